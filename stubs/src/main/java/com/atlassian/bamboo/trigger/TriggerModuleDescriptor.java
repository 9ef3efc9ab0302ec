// Stand-in for the host's trigger module descriptor: a trigger module's complete key.
package com.atlassian.bamboo.trigger;

import org.jetbrains.annotations.NotNull;

public class TriggerModuleDescriptor
{
    private final String completeKey;

    public TriggerModuleDescriptor(@NotNull final String completeKey)
    {
        this.completeKey = completeKey;
    }

    @NotNull
    public String getCompleteKey()
    {
        return completeKey;
    }
}
