// Stand-in for the host's tunnel ports: the server's tunnel port and the agent's local ends.
package com.atlassian.bamboo.agent.elastic.tunnel;

public interface ElasticAgentTunnelPorts
{
    int getTunnelPort();

    int getAgentSideHttpPort();

    int getAgentSideJmsPort();
}
