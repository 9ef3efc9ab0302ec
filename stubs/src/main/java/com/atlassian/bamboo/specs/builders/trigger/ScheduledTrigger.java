// Stand-in for the specs library's trigger that fires on a cron expression.
package com.atlassian.bamboo.specs.builders.trigger;

import com.atlassian.bamboo.specs.api.builders.trigger.Trigger;

public class ScheduledTrigger extends Trigger<ScheduledTrigger>
{
    private String cronExpression;

    public ScheduledTrigger cronExpression(final String cronExpression)
    {
        this.cronExpression = cronExpression;
        return this;
    }
}
