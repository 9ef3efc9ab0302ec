// Stand-in for the host's elastic agent settings.
package com.atlassian.bamboo.agent.elastic.server;

public interface ElasticConfiguration
{
    void setEnabled(boolean enabled);
}
