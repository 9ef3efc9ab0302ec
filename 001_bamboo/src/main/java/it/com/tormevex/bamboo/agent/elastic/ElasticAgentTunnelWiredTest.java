/*
 * Runs the shared tunnel test under a Spring-aware runner. The key store and SSL context factories
 * arrive as imported components through constructor injection instead of being built here, so the
 * same test body checks the container's own implementations.
 */
package it.com.tormevex.bamboo.agent.elastic;

import com.atlassian.bamboo.agent.elastic.tunnel.SSLContextFactory;
import com.atlassian.bamboo.security.KeyStoreFactory;
import com.atlassian.functest.junit.SpringAwareJUnit4ClassRunner;
import com.atlassian.plugin.spring.scanner.annotation.imports.ComponentImport;

import java.net.URISyntaxException;

import javax.inject.Inject;

import org.junit.runner.RunWith;

@RunWith (SpringAwareJUnit4ClassRunner.class)
public class ElasticAgentTunnelWiredTest extends AbstractElasticAgentTunnelTester
{
    @Inject
    public ElasticAgentTunnelWiredTest(
            @ComponentImport KeyStoreFactory keyStoreFactory,
            @ComponentImport SSLContextFactory sslContextFactory
    ) throws URISyntaxException
    {
        super(keyStoreFactory, sslContextFactory);
    }
}
