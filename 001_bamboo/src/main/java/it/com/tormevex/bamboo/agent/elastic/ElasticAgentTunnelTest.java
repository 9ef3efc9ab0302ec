/*
 * Runs the shared tunnel test with factories built directly: a BC key store factory and an SSL
 * context factory that uses the JVM's default key manager and trust manager algorithms.
 */
package it.com.tormevex.bamboo.agent.elastic;

import com.atlassian.bamboo.agent.elastic.tunnel.SSLContextFactoryImpl;
import com.atlassian.bamboo.security.BCKeyStoreFactory;

import java.net.URISyntaxException;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.TrustManagerFactory;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class ElasticAgentTunnelTest extends AbstractElasticAgentTunnelTester
{
    public ElasticAgentTunnelTest() throws URISyntaxException
    {
        super(
                new BCKeyStoreFactory(),
                new SSLContextFactoryImpl(
                    KeyManagerFactory.getDefaultAlgorithm(),
                    TrustManagerFactory.getDefaultAlgorithm()
                )
        );
        // Adds a console appender to the root logger on each construction and sets
        // BCKeyStoreFactory's logger to INFO.
        BasicConfigurator.configure();
        Logger.getLogger(BCKeyStoreFactory.class).setLevel(Level.INFO);
    }
}
