// Stand-in for the host's elastic agent tunnel manager.
package com.atlassian.bamboo.agent.elastic.tunnel;

import com.atlassian.aws.ec2.RemoteEC2Instance;
import com.atlassian.tunnel.tunnel.client.Tunnel;

import java.io.IOException;
import java.util.Collection;

public interface ElasticAgentTunnelManager
{
    Collection<Tunnel> startBambooTunnels(RemoteEC2Instance instance, int count) throws IOException;
}
