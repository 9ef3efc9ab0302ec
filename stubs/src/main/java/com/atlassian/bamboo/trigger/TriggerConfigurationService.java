// Stand-in for the host's plan trigger service: adds and removes the triggers of plans.
package com.atlassian.bamboo.trigger;

import com.atlassian.bamboo.plan.PlanKey;
import com.atlassian.bamboo.plan.TriggerableInternalKeyImpl;

import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.quartz.SchedulerException;
import org.springframework.stereotype.Component;

@Component
public class TriggerConfigurationService
{
    private final TriggerScheduler triggerScheduler;

    public TriggerConfigurationService(final TriggerScheduler triggerScheduler)
    {
        this.triggerScheduler = triggerScheduler;
    }

    @NotNull
    public TriggerDefinition createTrigger(@NotNull final PlanKey planKey, @NotNull final TriggerModuleDescriptor descriptor, @Nullable final String name,
                                           final boolean enabled, @NotNull final Set<Long> triggeringRepositories, @NotNull final Map<String, String> configuration,
                                           @NotNull final Map<String, String> conditionConfiguration) throws SchedulerException
    {
        // The name and condition configuration are dropped here, while the host's service keeps
        // both on the trigger definition it creates.
        return triggerScheduler.addTrigger(new TriggerableInternalKeyImpl(planKey).getKey(), descriptor, enabled, triggeringRepositories, configuration);
    }

    public void deleteTrigger(@NotNull final PlanKey planKey, final long triggerId) throws SchedulerException
    {
        triggerScheduler.removeTrigger(new TriggerableInternalKeyImpl(planKey).getKey(), triggerId);
    }
}
