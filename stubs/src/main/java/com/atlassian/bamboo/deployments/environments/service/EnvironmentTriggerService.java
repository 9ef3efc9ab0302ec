// Stand-in for the host's environment trigger service: adds and removes the triggers of environments.
package com.atlassian.bamboo.deployments.environments.service;

import com.atlassian.bamboo.plan.TriggerableInternalKeyImpl;
import com.atlassian.bamboo.trigger.TriggerDefinition;
import com.atlassian.bamboo.trigger.TriggerModuleDescriptor;
import com.atlassian.bamboo.trigger.TriggerScheduler;

import java.util.Collections;
import java.util.Map;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.quartz.SchedulerException;
import org.springframework.stereotype.Component;

@Component
public class EnvironmentTriggerService
{
    private final EnvironmentService environmentService;
    private final TriggerScheduler triggerScheduler;

    public EnvironmentTriggerService(final EnvironmentService environmentService, final TriggerScheduler triggerScheduler)
    {
        this.environmentService = environmentService;
        this.triggerScheduler = triggerScheduler;
    }

    @NotNull
    public TriggerDefinition createEnvironmentTrigger(final long environmentId, @NotNull final TriggerModuleDescriptor descriptor, @Nullable final String name,
                                                      final boolean enabled, @NotNull final Map<String, String> configuration) throws SchedulerException
    {
        // The name argument is ignored in this stub, unlike Bamboo, which keeps it as the trigger
        // definition's name.
        return triggerScheduler.addTrigger(triggerableKey(environmentId), descriptor, enabled, Collections.emptySet(), configuration);
    }

    public void deleteEnvironmentTrigger(final long environmentId, final long triggerId) throws SchedulerException
    {
        triggerScheduler.removeTrigger(triggerableKey(environmentId), triggerId);
    }

    private String triggerableKey(final long environmentId)
    {
        return new TriggerableInternalKeyImpl(Objects.requireNonNull(environmentService.getEnvironment(environmentId), () -> "No environment " + environmentId))
                .getKey();
    }
}
