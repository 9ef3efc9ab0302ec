// Stand-in for the host's trigger definition: its id, whether it is enabled, its plugin key, repositories and configuration map.
package com.atlassian.bamboo.trigger;

import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Unlike the host's trigger definition, this one carries no name, user description or trigger
 * condition configuration.
 */
public class TriggerDefinition
{
    private final long id;
    private final boolean enabled;
    private final String pluginKey;
    private final Set<Long> triggeringRepositories;
    private final Map<String, String> configuration;

    public TriggerDefinition(@NotNull final String pluginKey, @NotNull final Set<Long> triggeringRepositories, @NotNull final Map<String, String> configuration)
    {
        this(0, true, pluginKey, triggeringRepositories, configuration);
    }

    public TriggerDefinition(final long id, final boolean enabled, @NotNull final String pluginKey, @NotNull final Set<Long> triggeringRepositories,
                             @NotNull final Map<String, String> configuration)
    {
        this.id = id;
        this.enabled = enabled;
        this.pluginKey = pluginKey;
        this.triggeringRepositories = triggeringRepositories;
        this.configuration = configuration;
    }

    public long getId()
    {
        return id;
    }

    public boolean isEnabled()
    {
        return enabled;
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
