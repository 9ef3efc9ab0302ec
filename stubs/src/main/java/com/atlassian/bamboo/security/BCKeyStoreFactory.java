// Stand-in for the host's BouncyCastle key store factory: a fresh RSA key pair with a self-signed certificate.
package com.atlassian.bamboo.security;

import java.io.IOException;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.X500NameBuilder;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.springframework.stereotype.Component;

@Component
public class BCKeyStoreFactory implements KeyStoreFactory
{
    @Override
    public KeyStore generateKeyStore(final String alias, final String commonName, final char[] storePassword, final char[] keyPassword) throws GeneralSecurityException
    {
        final KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        final KeyPair keyPair = generator.generateKeyPair();
        final X500Name name = new X500NameBuilder(BCStyle.INSTANCE).addRDN(BCStyle.CN, commonName).build();
        final long now = System.currentTimeMillis();
        final JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(name, BigInteger.valueOf(now), new Date(now - TimeUnit.DAYS.toMillis(1)),
                                                                                    new Date(now + TimeUnit.DAYS.toMillis(3650)), name, keyPair.getPublic());
        try
        {
            final Certificate certificate = new JcaX509CertificateConverter().getCertificate(
                    builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(keyPair.getPrivate())));
            final KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null, storePassword);
            keyStore.setKeyEntry(alias, keyPair.getPrivate(), keyPassword, new Certificate[]{certificate});
            return keyStore;
        }
        catch (final OperatorCreationException | IOException e)
        {
            throw new GeneralSecurityException(e);
        }
    }
}
