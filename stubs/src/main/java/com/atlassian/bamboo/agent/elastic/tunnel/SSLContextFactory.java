// Stand-in for the host's SSL context factory.
package com.atlassian.bamboo.agent.elastic.tunnel;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;

public interface SSLContextFactory
{
    SSLContext newSSLContext(KeyStore keyStore) throws UnrecoverableKeyException, NoSuchAlgorithmException, KeyStoreException, KeyManagementException;
}
