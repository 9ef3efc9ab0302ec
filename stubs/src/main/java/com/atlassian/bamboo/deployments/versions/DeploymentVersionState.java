// Stand-in for the host's version states.
package com.atlassian.bamboo.deployments.versions;

public enum DeploymentVersionState
{
    INCOMPLETE
}
