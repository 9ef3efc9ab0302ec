// Stand-in for the host's elastic agent tunnel manager: opens TLS tunnels to an instance's tunnel port.
package com.atlassian.bamboo.agent.elastic.tunnel;

import com.atlassian.aws.ec2.RemoteEC2Instance;
import com.atlassian.tunnel.tunnel.client.Tunnel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public class ElasticAgentTunnelManagerImpl implements ElasticAgentTunnelManager
{
    private static boolean IS_HTTP_TUNNEL_ENABLED = true;

    private final SSLContext sslContext;
    private final ElasticAgentTunnelPorts ports;

    public ElasticAgentTunnelManagerImpl(final SSLContext sslContext, final ElasticAgentTunnelPorts ports)
    {
        this.sslContext = sslContext;
        this.ports = ports;
    }

    @Override
    public Collection<Tunnel> startBambooTunnels(final RemoteEC2Instance instance, final int count) throws IOException
    {
        final List<Tunnel> tunnels = new ArrayList<>();
        if (!IS_HTTP_TUNNEL_ENABLED)
        {
            return tunnels;
        }
        final String address = instance.getInstanceStatus().getAddress();
        for (int i = 0; i < count; i++)
        {
            final SSLSocket socket = (SSLSocket) sslContext.getSocketFactory().createSocket(address, ports.getTunnelPort());
            socket.startHandshake();
            tunnels.add(new Tunnel(socket));
        }
        return tunnels;
    }
}
