// Stand-in for the host's plugin controller: turning a plugin off takes its triggers off the scheduler, turning it on puts them back.
package com.atlassian.plugin;

import com.atlassian.bamboo.trigger.TriggerScheduler;

import org.jetbrains.annotations.NotNull;
import org.quartz.SchedulerException;
import org.springframework.stereotype.Component;

@Component
public class PluginController
{
    private final TriggerScheduler triggerScheduler;

    public PluginController(final TriggerScheduler triggerScheduler)
    {
        this.triggerScheduler = triggerScheduler;
    }

    public void disablePlugin(@NotNull final String pluginKey) throws SchedulerException
    {
        triggerScheduler.setPluginEnabled(pluginKey, false);
    }

    public void enablePlugins(@NotNull final String... pluginKeys) throws SchedulerException
    {
        for (final String pluginKey : pluginKeys)
        {
            triggerScheduler.setPluginEnabled(pluginKey, true);
        }
    }
}
