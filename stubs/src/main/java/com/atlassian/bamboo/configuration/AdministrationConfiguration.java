// Stand-in for the host's administration configuration: the server-wide settings.
package com.atlassian.bamboo.configuration;

import com.atlassian.bamboo.agent.elastic.server.ElasticConfiguration;
import com.atlassian.bamboo.agent.ephemeral.EphemeralAgentsConfiguration;
import com.atlassian.bamboo.deployments.expiry.DeploymentExpiryConfig;

public class AdministrationConfiguration
{
    private ElasticConfiguration elasticConfig;
    private EphemeralAgentsConfiguration ephemeralAgentsConfiguration;
    private DeploymentExpiryConfig deploymentExpiryConfig;
    private boolean deploymentExpiryEnabled;

    public void setElasticConfig(final ElasticConfiguration elasticConfig)
    {
        this.elasticConfig = elasticConfig;
    }

    public void setEphemeralAgentsConfiguration(final EphemeralAgentsConfiguration ephemeralAgentsConfiguration)
    {
        this.ephemeralAgentsConfiguration = ephemeralAgentsConfiguration;
    }

    public DeploymentExpiryConfig getDeploymentExpiryConfig()
    {
        return deploymentExpiryConfig;
    }

    public void setDeploymentExpiryConfig(final DeploymentExpiryConfig deploymentExpiryConfig)
    {
        this.deploymentExpiryConfig = deploymentExpiryConfig;
    }

    public boolean isDeploymentExpiryEnabled()
    {
        return deploymentExpiryEnabled;
    }

    public void setDeploymentExpiryEnabled(final boolean deploymentExpiryEnabled)
    {
        this.deploymentExpiryEnabled = deploymentExpiryEnabled;
    }
}
