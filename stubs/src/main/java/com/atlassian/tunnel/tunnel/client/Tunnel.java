// Stand-in for the host's tunnel client: one open TLS connection to the tunnel server.
package com.atlassian.tunnel.tunnel.client;

import java.io.IOException;
import java.net.Socket;

public class Tunnel
{
    private final Socket socket;

    public Tunnel(final Socket socket)
    {
        this.socket = socket;
    }

    public void close()
    {
        try
        {
            socket.close();
        }
        catch (final IOException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
