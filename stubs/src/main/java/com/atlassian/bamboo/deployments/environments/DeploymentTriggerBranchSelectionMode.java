// Stand-in for the host's branch selection of a deployment trigger.
package com.atlassian.bamboo.deployments.environments;

public enum DeploymentTriggerBranchSelectionMode
{
    INHERITED
}
