// Stand-in for the host's key of what a trigger belongs to: a plan's key, or an environment's id.
package com.atlassian.bamboo.plan;

import com.atlassian.bamboo.deployments.environments.Environment;

import org.jetbrains.annotations.NotNull;

public class TriggerableInternalKeyImpl
{
    private final String key;

    public TriggerableInternalKeyImpl(@NotNull final PlanKey planKey)
    {
        key = planKey.getKey();
    }

    public TriggerableInternalKeyImpl(@NotNull final Environment environment)
    {
        key = String.valueOf(environment.getId());
    }

    @NotNull
    public String getKey()
    {
        return key;
    }
}
