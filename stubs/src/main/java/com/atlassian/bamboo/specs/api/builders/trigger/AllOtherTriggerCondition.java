// Stand-in for the specs library's plugin trigger condition: its configuration.
package com.atlassian.bamboo.specs.api.builders.trigger;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class AllOtherTriggerCondition extends TriggerCondition
{
    private final Map<String, String> configuration = new LinkedHashMap<>();

    public AllOtherTriggerCondition configuration(@NotNull final Map<String, String> configuration)
    {
        this.configuration.putAll(configuration);
        return this;
    }
}
