// Stand-in for the host's release approval rule: what a version needs before it is deployed.
package com.atlassian.bamboo.deployments.environments;

public enum ReleaseApprovalPrerequisite
{
    APPROVED, NOT_BROKEN
}
