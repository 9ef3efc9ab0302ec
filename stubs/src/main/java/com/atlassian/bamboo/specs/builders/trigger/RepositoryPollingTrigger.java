// Stand-in for the specs library's trigger that polls the repositories on a period or a cron expression.
package com.atlassian.bamboo.specs.builders.trigger;

import com.atlassian.bamboo.specs.api.builders.trigger.RepositoryBasedTrigger;

import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

public class RepositoryPollingTrigger extends RepositoryBasedTrigger<RepositoryPollingTrigger>
{
    private Long pollingPeriodSeconds;
    private String cronExpression;

    public RepositoryPollingTrigger pollEvery(final int every, @NotNull final TimeUnit timeUnit)
    {
        pollingPeriodSeconds = timeUnit.toSeconds(every);
        return this;
    }

    public RepositoryPollingTrigger pollWithCronExpression(final String cronExpression)
    {
        this.cronExpression = cronExpression;
        return this;
    }
}
