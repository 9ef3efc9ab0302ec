// Stand-in for the host's remote trigger strategy: builds when one of the allowed addresses calls.
package com.atlassian.bamboo.build.strategy;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class TriggeredBuildStrategy extends BuildStrategy
{
    private static final String TRIGGER_IP_ADDRESSES = "repository.change.trigger.triggerIpAddress";

    private String triggerIpAddresses;

    @NotNull
    @Override
    public String getPluginKey()
    {
        return TRIGGER_PLUGIN + "remote";
    }

    @Override
    public void toConfiguration(@NotNull final Map<String, String> configuration)
    {
        put(configuration, TRIGGER_IP_ADDRESSES, triggerIpAddresses);
    }

    @Override
    public void fromConfiguration(@NotNull final Map<String, String> configuration)
    {
        triggerIpAddresses = configuration.get(TRIGGER_IP_ADDRESSES);
    }

    public void setTriggerIpAddresses(final String triggerIpAddresses)
    {
        this.triggerIpAddresses = triggerIpAddresses;
    }

    @NotNull
    public String[] getAllowedTriggerIpAddresses()
    {
        return triggerIpAddresses == null ? new String[0] : triggerIpAddresses.trim().split("\\s*,\\s*");
    }
}
