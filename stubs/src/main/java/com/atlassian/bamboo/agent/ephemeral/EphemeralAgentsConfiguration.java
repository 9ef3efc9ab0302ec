// Stand-in for the host's ephemeral agent settings.
package com.atlassian.bamboo.agent.ephemeral;

public interface EphemeralAgentsConfiguration
{
}
