// Stand-in for the specs library's deployment trigger that fires on a cron expression.
package com.atlassian.bamboo.specs.builders.trigger;

import com.atlassian.bamboo.specs.api.builders.trigger.Trigger;

public class ScheduledDeploymentTrigger extends Trigger<ScheduledDeploymentTrigger>
{
    private String cronExpression;
    private String artifactBranch;
    private boolean skipIfLatestVersionAlreadyDeployed;

    public ScheduledDeploymentTrigger cronExpression(final String cronExpression)
    {
        this.cronExpression = cronExpression;
        return this;
    }

    public ScheduledDeploymentTrigger artifactBranch(final String artifactBranch)
    {
        this.artifactBranch = artifactBranch;
        return this;
    }

    public ScheduledDeploymentTrigger skipIfLatestVersionAlreadyDeployed(final boolean skipIfLatestVersionAlreadyDeployed)
    {
        this.skipIfLatestVersionAlreadyDeployed = skipIfLatestVersionAlreadyDeployed;
        return this;
    }
}
