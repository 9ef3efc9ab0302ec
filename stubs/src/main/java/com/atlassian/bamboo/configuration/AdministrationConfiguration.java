// Stand-in for the host's administration configuration: the server-wide settings.
package com.atlassian.bamboo.configuration;

import com.atlassian.bamboo.agent.elastic.server.ElasticConfiguration;
import com.atlassian.bamboo.agent.ephemeral.EphemeralAgentsConfiguration;

public class AdministrationConfiguration
{
    private ElasticConfiguration elasticConfig;
    private EphemeralAgentsConfiguration ephemeralAgentsConfiguration;

    public void setElasticConfig(final ElasticConfiguration elasticConfig)
    {
        this.elasticConfig = elasticConfig;
    }

    public void setEphemeralAgentsConfiguration(final EphemeralAgentsConfiguration ephemeralAgentsConfiguration)
    {
        this.ephemeralAgentsConfiguration = ephemeralAgentsConfiguration;
    }
}
