// Stand-in for the host's trigger definition: the trigger's plugin key, repositories and configuration map.
package com.atlassian.bamboo.trigger;

import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class TriggerDefinition
{
    private final String pluginKey;
    private final Set<Long> triggeringRepositories;
    private final Map<String, String> configuration;

    public TriggerDefinition(@NotNull final String pluginKey, @NotNull final Set<Long> triggeringRepositories, @NotNull final Map<String, String> configuration)
    {
        this.pluginKey = pluginKey;
        this.triggeringRepositories = triggeringRepositories;
        this.configuration = configuration;
    }

    @NotNull
    public String getPluginKey()
    {
        return pluginKey;
    }

    @NotNull
    public Set<Long> getTriggeringRepositories()
    {
        return triggeringRepositories;
    }

    @NotNull
    public Map<String, String> getConfiguration()
    {
        return configuration;
    }
}
