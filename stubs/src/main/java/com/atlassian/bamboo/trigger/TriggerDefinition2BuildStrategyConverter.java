// Stand-in for the host's converter between build strategies and trigger definitions.
package com.atlassian.bamboo.trigger;

import com.atlassian.bamboo.build.strategy.AfterSuccessfulPlanTrigger;
import com.atlassian.bamboo.build.strategy.BuildStrategy;
import com.atlassian.bamboo.build.strategy.CronTriggerBuildStrategy;
import com.atlassian.bamboo.build.strategy.PollingBuildStrategy;
import com.atlassian.bamboo.build.strategy.SingleDailyBuildStrategy;
import com.atlassian.bamboo.build.strategy.StashBuildStrategy;
import com.atlassian.bamboo.build.strategy.TriggeredBuildStrategy;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;

public final class TriggerDefinition2BuildStrategyConverter
{
    private TriggerDefinition2BuildStrategyConverter()
    {
    }

    @NotNull
    public static TriggerDefinition buildStrategy2TriggerDefinition(@NotNull final BuildStrategy buildStrategy)
    {
        final Map<String, String> configuration = new HashMap<>();
        buildStrategy.toConfiguration(configuration);
        return new TriggerDefinition(buildStrategy.getPluginKey(), new HashSet<>(buildStrategy.getTriggeringRepositories()), configuration);
    }

    @NotNull
    public static BuildStrategy triggerDefinition2BuildStrategy(@NotNull final TriggerDefinition triggerDefinition)
    {
        final BuildStrategy buildStrategy = Stream.of(new CronTriggerBuildStrategy(), new SingleDailyBuildStrategy(), new PollingBuildStrategy(),
                                                      new AfterSuccessfulPlanTrigger(), new TriggeredBuildStrategy(), new StashBuildStrategy())
                .filter(strategy -> strategy.getPluginKey().equals(triggerDefinition.getPluginKey()))
                .findFirst()
                .orElseThrow(() -> new IllegalArgumentException("No build strategy for " + triggerDefinition.getPluginKey()));
        buildStrategy.setTriggeringRepositories(new HashSet<>(triggerDefinition.getTriggeringRepositories()));
        buildStrategy.fromConfiguration(triggerDefinition.getConfiguration());
        return buildStrategy;
    }
}
