// Stand-in for the host's version status: the state a version was marked with.
package com.atlassian.bamboo.deployments.versions;

public record DeploymentVersionStatus(DeploymentVersionState versionState)
{
    public DeploymentVersionState getVersionState()
    {
        return versionState;
    }
}
