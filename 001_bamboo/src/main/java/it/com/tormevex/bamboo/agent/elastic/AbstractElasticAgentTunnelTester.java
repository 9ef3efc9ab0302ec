/*
 * Integration test base that runs a TLS tunnel server and its client in one JVM and checks that
 * the elastic agent tunnel manager opens the requested number of tunnels to it. A subclass
 * supplies the key store and SSL context factories. The test generates a key store and builds
 * server and client SSL contexts from it. It then starts the server on a daemon thread and asks
 * the manager for two tunnels to a mock EC2 instance. A shared AtomicInteger counts server-side
 * accepts, and the test polls it until it reaches two, then closes the tunnels, stops the server
 * thread and waits for the executor to end.
 */
package it.com.tormevex.bamboo.agent.elastic;

import com.atlassian.aws.ec2.RemoteEC2Instance;
import com.atlassian.bamboo.agent.elastic.tunnel.DefaultElasticAgentTunnelManagerFactory;
import com.atlassian.bamboo.agent.elastic.tunnel.ElasticAgentTunnelManager;
import com.atlassian.bamboo.agent.elastic.tunnel.ElasticAgentTunnelManagerImpl;
import com.atlassian.bamboo.agent.elastic.tunnel.ElasticAgentTunnelPorts;
import com.atlassian.bamboo.agent.elastic.tunnel.SSLContextFactory;
import com.atlassian.bamboo.amq.BambooBrokerService;
import com.atlassian.bamboo.security.KeyStoreFactory;
import com.atlassian.tunnel.tunnel.client.Tunnel;
import com.atlassian.tunnel.tunnel.server.TunnelListener;
import com.atlassian.tunnel.tunnel.server.TunnelServer;

import it.com.tormevex.bamboo.agent.elastic.mocks.MockRemoteEC2Instance;

import java.lang.reflect.Field;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.Collection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.SSLContext;

import org.junit.Test;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

public abstract class AbstractElasticAgentTunnelTester
{

    private final KeyStoreFactory keyStoreFactory;
    private final SSLContextFactory sslContextFactory;
    /**
     * Mockito mock whose only stubbed call returns the JMS tunnel endpoint; every other call gets
     * Mockito's default answer.
     */
    private BambooBrokerService brokerService;
    /**
     * Fixed ports read by both the tunnel server (tunnel port) and the tunnel manager, so both
     * sides agree without outside configuration.
     */
    private final ElasticAgentTunnelPorts elasticAgentTunnelPorts = new ElasticAgentTunnelPorts()
    {
        @Override
        public int getTunnelPort() {return 50111;}

        @Override
        public int getAgentSideHttpPort() {return 50112;}

        @Override
        public int getAgentSideJmsPort() {return 50113;}
    };
    /**
     * Set by setupKeystore and null until then, so createTunnelServer and the client SSL context
     * must be built after it.
     */
    private KeyStore keyStore;

    private static final String DEFAULT_AGENT_BASE_URL = "http://localhost:6990/bamboo";
    /**
     * Upper bound used by awaitShutdown, separate from the 30-second wait for accepts.
     */
    private static final int SHUTDOWN_TIME_SECONDS = 50;


    public AbstractElasticAgentTunnelTester(
            KeyStoreFactory keyStoreFactory,
            SSLContextFactory sslContextFactory
    ) throws URISyntaxException
    {
        this.keyStoreFactory = keyStoreFactory;
        this.sslContextFactory = sslContextFactory;
        brokerService = mock(BambooBrokerService.class);
        // The URI constructor can throw URISyntaxException, which is why the constructor declares
        // it.
        when(brokerService.getEndpointForJmsTunnel()).thenReturn(new URI("jms://localhost:50114/"));
    }



    private void assertHttpTunnelEnabled() throws Exception
    {
        // Reads a private static flag of the manager implementation by reflection;
        // getBoolean(null) works because the field is static, and a renamed or removed field makes
        // the test error with NoSuchFieldException instead of failing the assertion.
        Field tunnelEnabledField = ElasticAgentTunnelManagerImpl.class.getDeclaredField("IS_HTTP_TUNNEL_ENABLED");
        tunnelEnabledField.setAccessible(true);
        assertTrue(tunnelEnabledField.getBoolean(null));
    }

    private TunnelServer createTunnelServer(final AtomicInteger acceptCount)
            throws UnrecoverableKeyException, NoSuchAlgorithmException, KeyStoreException, KeyManagementException
    {
        // Built from the shared keyStore, so setupKeystore must already have run.
        final SSLContext sslContext = sslContextFactory.newSSLContext(keyStore);
        return new TunnelServer(
                elasticAgentTunnelPorts.getTunnelPort(),
                sslContext.getServerSocketFactory(),
                new TunnelListener()
                {
                    @Override
                    public void tunnelAccepted(final int port)
                    {
                        // Runs on whatever thread the server calls it from; the atomic counter
                        // makes each increment visible to the polling test thread.
                        acceptCount.incrementAndGet();
                    }
                });
    }

    private ExecutorService startTunnelServer(final TunnelServer server) throws Exception
    {
        final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory()
        {
            @Override
            public Thread newThread(final Runnable r)
            {
                final Thread thread = new Thread(r, TunnelServer.class.getName());
                // Daemon, so a server thread that ignores interruption does not keep the JVM alive
                // after the tests.
                thread.setDaemon(true);
                return thread;
            }
        });
        // The server runs as a Runnable on the single worker thread; shutdownNow later interrupts
        // that thread.
        executor.execute(
                server
        );
        return executor;
    }

    private void setupKeystore() throws Exception
    {
        final char[] pass = "bamboo".toCharArray();
        // The same char array is passed for both password arguments.
        keyStore = keyStoreFactory.generateKeyStore("somekey", "http://localhost:6990/bamboo/agentServer/", pass, pass);
    }

    private void waitForAtomicIntegerToReachValue(
            final int expected,
            final AtomicInteger actual,
            final int timeoutSeconds
    ) throws InterruptedException
    {
        // Checks up to timeoutSeconds times, one second apart, so 30 means at most 30 checks. The
        // comparison is exact: a count that passes the target, e.g. 3 when 2 is expected, never
        // matches and ends in fail.
        for (int ii = 0; ii < timeoutSeconds; ii++)
        {
            if (actual.get() == expected)
            {
                return;
            }
            Thread.sleep(1000);
        }
        fail("Timeout reached waiting for expected value");
    }

    @Test
    public void testEstablishLocalTunnel() throws Exception
    {
        assertHttpTunnelEnabled();
        setupKeystore();
        final AtomicInteger acceptCount = new AtomicInteger(0);
        // Declared outside the try so awaitShutdown can still use it after try-with-resources has
        // closed the server.
        final ExecutorService tunnelServerExecutor;
        try (TunnelServer tunnelServer = createTunnelServer(acceptCount))
        {
            tunnelServerExecutor = startTunnelServer(tunnelServer);
            final SSLContext sslContext = sslContextFactory.newSSLContext(keyStore);

            final ElasticAgentTunnelManager tunnelManager =
                    DefaultElasticAgentTunnelManagerFactory.INSTANCE.create(
                            new URL(DEFAULT_AGENT_BASE_URL),
                            sslContext,
                            brokerService,
                            elasticAgentTunnelPorts
                    );

            final RemoteEC2Instance ec2Instance = new MockRemoteEC2Instance();

            // Asks for two tunnels; each one the server accepts bumps acceptCount, which is why 2
            // is awaited next.
            final Collection<Tunnel> tunnels = tunnelManager.startBambooTunnels(ec2Instance, 2);
            try
            {
                waitForAtomicIntegerToReachValue(2, acceptCount, 30);
            }
            finally
            {
                // In finally, so the tunnels close and the server thread is interrupted even when
                // the wait times out.
                tunnels.forEach(Tunnel::close);
                tunnelServerExecutor.shutdownNow();
            }
        }
        // Runs after the server has been closed, so the executor's thread has both the interrupt
        // and the closed server to end on.
        awaitShutdown(tunnelServerExecutor, "Tunnel server");
    }

    private static void awaitShutdown(ExecutorService executorService, String name) throws InterruptedException {
        // When the thread is still running after 50 seconds, fails with a message such as "The
        // Tunnel server did not shutdown properly, waited 50 seconds.".
        if (!executorService.awaitTermination(SHUTDOWN_TIME_SECONDS, TimeUnit.SECONDS))
        {
            fail(String.format("The %s did not shutdown properly, waited %s seconds.", name,
                    SHUTDOWN_TIME_SECONDS));
        }
    }
}
