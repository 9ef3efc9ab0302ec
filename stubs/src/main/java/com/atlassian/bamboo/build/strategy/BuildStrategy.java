// Stand-in for the host's build strategy: the repositories it watches and its trigger configuration.
package com.atlassian.bamboo.build.strategy;

import com.atlassian.bamboo.deployments.environments.DeploymentTriggerBranchSelectionMode;
import com.atlassian.bamboo.plan.PlanKey;
import com.atlassian.bamboo.plan.PlanKeys;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class BuildStrategy
{
    public static final String TRIGGER_PLUGIN = "com.atlassian.bamboo.triggers.atlassian-bamboo-triggers:";

    private Set<Long> triggeringRepositories = new HashSet<>();

    @NotNull
    public abstract String getPluginKey();

    public abstract void toConfiguration(@NotNull Map<String, String> configuration);

    public abstract void fromConfiguration(@NotNull Map<String, String> configuration);

    @NotNull
    public Set<Long> getTriggeringRepositories()
    {
        return triggeringRepositories;
    }

    public void setTriggeringRepositories(@NotNull final Set<Long> triggeringRepositories)
    {
        this.triggeringRepositories = triggeringRepositories;
    }

    static void put(@NotNull final Map<String, String> configuration, @NotNull final String name, @Nullable final Object value)
    {
        if (value != null)
        {
            configuration.put(name, value instanceof Enum ? ((Enum<?>) value).name() : value.toString());
        }
    }

    @Nullable
    static PlanKey getPlanKey(@NotNull final Map<String, String> configuration, @NotNull final String name)
    {
        final String key = configuration.get(name);
        return key == null ? null : PlanKeys.getPlanKey(key);
    }

    @Nullable
    static DeploymentTriggerBranchSelectionMode getBranchSelectionMode(@NotNull final Map<String, String> configuration, @NotNull final String name)
    {
        final String mode = configuration.get(name);
        return mode == null ? null : DeploymentTriggerBranchSelectionMode.valueOf(mode);
    }
}
