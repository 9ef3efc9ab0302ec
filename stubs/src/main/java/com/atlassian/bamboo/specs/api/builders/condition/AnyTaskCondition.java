// Stand-in for the specs library's plugin task condition: a module and its configuration.
package com.atlassian.bamboo.specs.api.builders.condition;

import com.atlassian.bamboo.specs.api.builders.AtlassianModule;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class AnyTaskCondition extends TaskCondition
{
    private final AtlassianModule atlassianModule;
    private final Map<String, String> configuration = new LinkedHashMap<>();

    public AnyTaskCondition(@NotNull final AtlassianModule atlassianModule)
    {
        this.atlassianModule = atlassianModule;
    }

    public AnyTaskCondition configuration(@NotNull final Map<String, String> configuration)
    {
        this.configuration.putAll(configuration);
        return this;
    }
}
