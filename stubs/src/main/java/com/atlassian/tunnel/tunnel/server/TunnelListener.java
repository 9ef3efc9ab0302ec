// Stand-in for the host's tunnel listener: told of each tunnel the server accepts.
package com.atlassian.tunnel.tunnel.server;

public interface TunnelListener
{
    void tunnelAccepted(int port);
}
