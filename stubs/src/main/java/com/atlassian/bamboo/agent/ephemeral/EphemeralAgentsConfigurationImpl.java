// Stand-in for the host's ephemeral agent settings: whether ephemeral agents are on.
package com.atlassian.bamboo.agent.ephemeral;

public class EphemeralAgentsConfigurationImpl implements EphemeralAgentsConfiguration
{
    private final boolean enabled;

    public EphemeralAgentsConfigurationImpl(final boolean enabled)
    {
        this.enabled = enabled;
    }
}
