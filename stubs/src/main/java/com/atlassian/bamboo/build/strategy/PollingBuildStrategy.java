// Stand-in for the host's polling build strategy: polls its repositories on a period or a cron expression.
package com.atlassian.bamboo.build.strategy;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class PollingBuildStrategy extends BuildStrategy
{
    private static final String POLLING_STRATEGY = "repository.change.poll.type";
    private static final String POLLING_CRON_EXPRESSION = "repository.change.poll.cronExpression";

    public enum PollingStrategy
    {
        CRON
    }

    private String pollingStrategy;
    private String pollingCronExpression;

    @NotNull
    @Override
    public String getPluginKey()
    {
        return TRIGGER_PLUGIN + "poll";
    }

    @Override
    public void toConfiguration(@NotNull final Map<String, String> configuration)
    {
        put(configuration, POLLING_STRATEGY, pollingStrategy);
        put(configuration, POLLING_CRON_EXPRESSION, pollingCronExpression);
    }

    @Override
    public void fromConfiguration(@NotNull final Map<String, String> configuration)
    {
        pollingStrategy = configuration.get(POLLING_STRATEGY);
        pollingCronExpression = configuration.get(POLLING_CRON_EXPRESSION);
    }

    public String getPollingStrategy()
    {
        return pollingStrategy;
    }

    public void setPollingStrategy(final String pollingStrategy)
    {
        this.pollingStrategy = pollingStrategy;
    }

    public String getPollingCronExpression()
    {
        return pollingCronExpression;
    }

    public void setPollingCronExpression(final String pollingCronExpression)
    {
        this.pollingCronExpression = pollingCronExpression;
    }
}
