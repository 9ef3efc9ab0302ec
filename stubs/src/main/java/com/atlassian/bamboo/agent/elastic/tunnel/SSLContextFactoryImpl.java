// Stand-in for the host's SSL context factory: key and trust managers both come from the given key store.
package com.atlassian.bamboo.agent.elastic.tunnel;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SSLContextFactoryImpl implements SSLContextFactory
{
    private static final char[] KEY_PASSWORD = "bamboo".toCharArray();

    private final String keyManagerAlgorithm;
    private final String trustManagerAlgorithm;

    @Autowired
    public SSLContextFactoryImpl()
    {
        this(KeyManagerFactory.getDefaultAlgorithm(), TrustManagerFactory.getDefaultAlgorithm());
    }

    public SSLContextFactoryImpl(final String keyManagerAlgorithm, final String trustManagerAlgorithm)
    {
        this.keyManagerAlgorithm = keyManagerAlgorithm;
        this.trustManagerAlgorithm = trustManagerAlgorithm;
    }

    @Override
    public SSLContext newSSLContext(final KeyStore keyStore) throws UnrecoverableKeyException, NoSuchAlgorithmException, KeyStoreException, KeyManagementException
    {
        final KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(keyManagerAlgorithm);
        keyManagerFactory.init(keyStore, KEY_PASSWORD);
        final TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(trustManagerAlgorithm);
        trustManagerFactory.init(keyStore);
        final SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(keyManagerFactory.getKeyManagers(), trustManagerFactory.getTrustManagers(), null);
        return sslContext;
    }
}
