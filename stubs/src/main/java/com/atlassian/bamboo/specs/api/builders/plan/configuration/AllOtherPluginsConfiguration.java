// Stand-in for the specs library's configuration of the other plugins: a plain map.
package com.atlassian.bamboo.specs.api.builders.plan.configuration;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class AllOtherPluginsConfiguration extends PluginConfiguration
{
    private final Map<String, Object> configuration = new LinkedHashMap<>();

    public AllOtherPluginsConfiguration configuration(@NotNull final Map<String, Object> configuration)
    {
        this.configuration.putAll(configuration);
        return this;
    }
}
