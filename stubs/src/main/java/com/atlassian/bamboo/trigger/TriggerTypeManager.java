// Stand-in for the host's trigger types: the modules of the built-in trigger plugin.
package com.atlassian.bamboo.trigger;

import com.atlassian.bamboo.build.strategy.BuildStrategy;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.springframework.stereotype.Component;

@Component
public class TriggerTypeManager
{
    @Nullable
    public TriggerModuleDescriptor getTriggerDescriptor(@NotNull final String completeModuleKey)
    {
        return completeModuleKey.startsWith(BuildStrategy.TRIGGER_PLUGIN) ? new TriggerModuleDescriptor(completeModuleKey) : null;
    }
}
