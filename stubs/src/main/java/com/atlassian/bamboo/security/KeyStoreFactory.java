// Stand-in for the host's key store factory.
package com.atlassian.bamboo.security;

import java.security.GeneralSecurityException;
import java.security.KeyStore;

public interface KeyStoreFactory
{
    KeyStore generateKeyStore(String alias, String commonName, char[] storePassword, char[] keyPassword) throws GeneralSecurityException;
}
