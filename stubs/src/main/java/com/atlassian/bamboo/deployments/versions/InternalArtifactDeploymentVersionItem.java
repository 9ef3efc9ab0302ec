// Stand-in for the host's version item that holds an artifact.
package com.atlassian.bamboo.deployments.versions;

import com.atlassian.bamboo.artifact.Artifact;

public interface InternalArtifactDeploymentVersionItem
{
    Artifact getArtifact();
}
