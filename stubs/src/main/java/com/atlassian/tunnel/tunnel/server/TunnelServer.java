// Stand-in for the host's tunnel server: accepts TLS connections on its port until closed or interrupted.
package com.atlassian.tunnel.tunnel.server;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ServerSocketFactory;
import javax.net.ssl.SSLSocket;

public class TunnelServer implements Runnable, AutoCloseable
{
    private final ServerSocket serverSocket;
    private final TunnelListener listener;
    private final List<Socket> accepted = new CopyOnWriteArrayList<>();

    public TunnelServer(final int port, final ServerSocketFactory serverSocketFactory, final TunnelListener listener)
    {
        this.listener = listener;
        try
        {
            serverSocket = serverSocketFactory.createServerSocket();
            serverSocket.setReuseAddress(true);
            serverSocket.bind(new InetSocketAddress(port));
        }
        catch (final IOException e)
        {
            throw new IllegalStateException("Cannot listen on port " + port, e);
        }
    }

    @Override
    public void run()
    {
        while (!Thread.currentThread().isInterrupted() && !serverSocket.isClosed())
        {
            try
            {
                final SSLSocket socket = (SSLSocket) serverSocket.accept();
                accepted.add(socket);
                socket.startHandshake();
                listener.tunnelAccepted(socket.getPort());
            }
            catch (final IOException e)
            {
                if (serverSocket.isClosed())
                {
                    return;
                }
            }
        }
    }

    @Override
    public void close() throws IOException
    {
        serverSocket.close();
        for (final Socket socket : accepted)
        {
            socket.close();
        }
    }
}
