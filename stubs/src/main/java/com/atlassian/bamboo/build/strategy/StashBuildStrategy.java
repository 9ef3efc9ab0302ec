// Stand-in for the host's repository-push strategy: builds when a watched repository tells of a push.
package com.atlassian.bamboo.build.strategy;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class StashBuildStrategy extends BuildStrategy
{
    @NotNull
    @Override
    public String getPluginKey()
    {
        return TRIGGER_PLUGIN + "stashTrigger";
    }

    @Override
    public void toConfiguration(@NotNull final Map<String, String> configuration)
    {
    }

    @Override
    public void fromConfiguration(@NotNull final Map<String, String> configuration)
    {
    }
}
