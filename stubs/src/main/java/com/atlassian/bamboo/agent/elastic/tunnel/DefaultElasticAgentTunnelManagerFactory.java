// Stand-in for the host's tunnel manager factory.
package com.atlassian.bamboo.agent.elastic.tunnel;

import com.atlassian.bamboo.amq.BambooBrokerService;

import java.net.URL;

import javax.net.ssl.SSLContext;

public enum DefaultElasticAgentTunnelManagerFactory
{
    INSTANCE;

    public ElasticAgentTunnelManager create(final URL agentBaseUrl, final SSLContext sslContext, final BambooBrokerService brokerService, final ElasticAgentTunnelPorts ports)
    {
        return new ElasticAgentTunnelManagerImpl(sslContext, ports);
    }
}
