// Stand-in for the host's named deployment version.
package com.atlassian.bamboo.deployments.versions;

public interface InternalDeploymentVersion
{
    String getName();
}
