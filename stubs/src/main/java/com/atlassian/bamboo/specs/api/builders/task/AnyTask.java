// Stand-in for the specs library's plugin task: a module and its configuration.
package com.atlassian.bamboo.specs.api.builders.task;

import com.atlassian.bamboo.specs.api.builders.AtlassianModule;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class AnyTask extends Task<AnyTask>
{
    private final AtlassianModule atlassianModule;
    private final Map<String, String> configuration = new LinkedHashMap<>();

    public AnyTask(@NotNull final AtlassianModule atlassianModule)
    {
        this.atlassianModule = atlassianModule;
    }

    public AnyTask configuration(@NotNull final Map<String, String> configuration)
    {
        this.configuration.putAll(configuration);
        return this;
    }
}
