/*
 * Builds the TLS pieces for HTTPS calls from the platform defaults: getTrustManager loads the
 * system's trusted certificates and picks the first X509 manager, getSSLSocketFactory wraps that
 * manager in a new TLS context and hands out its socket factory, and the host name check is the
 * one HttpsURLConnection uses by default. Each call to the first two builds new objects rather
 * than reusing earlier ones.
 */
package com.zalbelix.biz.cp.market_new.net;

import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.KeyStoreException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * The TLS settings of the shop platform's client: the system's trusted certificates and host
 * name check.
 */
public class SSLSocketClient {

    public static SSLSocketFactory getSSLSocketFactory() {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            // A null SecureRandom lets the context use its default source of randomness.
            context.init(null, new TrustManager[]{getTrustManager()}, null);
            return context.getSocketFactory();
        } catch (Exception e) {
            // Any failure to build the context, including the checked exceptions from
            // getTrustManager, comes out unchecked, so callers need no try block.
            throw new IllegalStateException(e);
        }
    }

    public static X509TrustManager getTrustManager() throws NoSuchAlgorithmException, KeyStoreException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory load the system's default trusted certificates.
        factory.init((KeyStore) null);
        for (TrustManager tm : factory.getTrustManagers()) {
            if (tm instanceof X509TrustManager) {
                return (X509TrustManager) tm;
            }
        }
        throw new IllegalStateException("no X509TrustManager");
    }

    public static HostnameVerifier getHostnameVerifier() {
        return HttpsURLConnection.getDefaultHostnameVerifier();
    }
}
