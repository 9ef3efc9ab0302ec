// Stand-in for the host's elastic agent settings: whether elastic agents are on.
package com.atlassian.bamboo.agent.elastic.server;

public class ElasticConfigurationImpl implements ElasticConfiguration
{
    private boolean enabled;

    @Override
    public void setEnabled(final boolean enabled)
    {
        this.enabled = enabled;
    }
}
