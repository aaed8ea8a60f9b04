/*
 * Builds an SSLSocketFactory whose trust decisions rest on a KeyStore filled from a certificate
 * bundle supplied by NativeBridge, plus an optional extra certificate read as bytes from
 * NativePrefs. createSocketFactory picks a TLS protocol and then calls createTrustManagers. That
 * method loads the cached KeyStore, builds trust managers from it with the platform default
 * algorithm, and wraps the first X509 one in a delegating wrapper. Built KeyStores are cached in a
 * static map keyed by name, and the loaders are synchronized on the class to guard it. Any failure
 * while building the factory yields null rather than an exception.
 */
package net.ralmero.certs;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509ExtendedTrustManager;
import javax.net.ssl.X509TrustManager;

import app.nativebridge.NativeBridge;
import app.util6.NativePrefs;
import app.strings.StringDecoder;

public class TlsTrustFactory {

    /**
     * Wraps a plain X509TrustManager and passes every check to it, so the wrapped manager's accept
     * or reject decision stands; createTrustManagers uses it only when no extended manager is
     * offered.
     */
    static class LoggingTrustManager implements X509TrustManager {
        private X509TrustManager orig;

        LoggingTrustManager(X509TrustManager orig) {
            this.orig = orig;
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            this.orig.checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            // Reads the leaf's subject name without keeping it; the null checks mean a null chain
            // or null leaf reaches the wrapped manager instead of failing here.
            if (chain != null && chain[0] != null) {
                chain[0].getSubjectDN().toString();
            }

            // The catch rethrows the same exception unchanged, so a rejected chain still fails the
            // handshake.
            try {
                this.orig.checkServerTrusted(chain, authType);
            } catch (CertificateException e) {
                throw e;
            }
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }

    /**
     * The extended variant passes the Socket or SSLEngine on to the delegate, so checks the
     * delegate makes against the connection, such as endpoint identification configured on it,
     * still run.
     */
    static class LoggingExtendedTrustManager extends X509ExtendedTrustManager {
        private X509ExtendedTrustManager orig;

        LoggingExtendedTrustManager(X509ExtendedTrustManager orig) {
            this.orig = orig;
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            this.orig.checkClientTrusted(chain, authType);
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType, Socket socket)
                throws CertificateException {
            this.orig.checkClientTrusted(chain, authType, socket);
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType, SSLEngine engine)
                throws CertificateException {
            this.orig.checkClientTrusted(chain, authType, engine);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            if (chain != null && chain[0] != null) {
                chain[0].getSubjectDN().toString();
            }

            try {
                this.orig.checkServerTrusted(chain, authType);
            } catch (CertificateException e) {
                throw e;
            }
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType, Socket socket)
                throws CertificateException {
            // Resolves the peer host name and discards it; InetAddress.getHostName may perform a
            // reverse DNS lookup.
            if (socket != null && socket.getInetAddress() != null) {
                socket.getInetAddress().getHostName();
            }
            if (chain != null && chain[0] != null) {
                chain[0].getSubjectDN().toString();
            }

            try {
                this.orig.checkServerTrusted(chain, authType, socket);
            } catch (CertificateException e) {
                throw e;
            }
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType, SSLEngine engine)
                throws CertificateException {
            // getPeerHost returns the host hint given when the engine was created, possibly null;
            // the value is discarded.
            if (engine != null) {
                engine.getPeerHost();
            }
            if (chain != null && chain[0] != null) {
                chain[0].getSubjectDN().toString();
            }

            try {
                this.orig.checkServerTrusted(chain, authType, engine);
            } catch (CertificateException e) {
                throw e;
            }
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }

    /**
     * Cache of built stores: the default store under defaultKeyName(), and single-certificate
     * stores under the preference key they were loaded from; read and written only inside the
     * synchronized loaders.
     */
    private static HashMap<String, KeyStore> keystoreMap = new HashMap<>();

    private static String customCertAlias() {
        return StringDecoder.decode("vwkQ");
    }

    private static Certificate loadCertificate(String key) throws CertificateException, IOException {
        // Null means nothing is stored under key, which callers treat as "no optional
        // certificate"; otherwise the bytes must hold one X.509 certificate.
        byte[] arr = NativePrefs.getBytesOrDefault(key, null);
        if (arr == null) {
            return null;
        }
        try (InputStream is = new ByteArrayInputStream(arr)) {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            return cf.generateCertificate(is);
        }
    }

    private static List<Certificate> loadCertificateBundle() throws IOException {
        // Rewrites the bundle text with a regex replacement before parsing; the pattern and the
        // replacement both come from StringDecoder.
        String certs = NativeBridge.getCertificateBundle();
        certs = certs.replaceAll(StringDecoder.decode("vwkO"), StringDecoder.decode("vwk6"));

        List<Certificate> r = new ArrayList<Certificate>();
        // getBytes uses the platform default charset, which leaves ASCII PEM text intact.
        byte certificateData[] = certs.getBytes();
        try (InputStream is = new ByteArrayInputStream(certificateData)) {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");

            // Each generateCertificate call consumes one certificate from the shared stream, so a
            // bundle of three PEM certificates yields three entries; the exception at end of data
            // ends the loop, and a malformed entry also ends it, keeping those parsed before it.
            while (true) {
                Certificate cert = cf.generateCertificate(is);
                if (cert == null) {
                    break;
                }
                r.add(cert);
            }
        } catch (CertificateException e) {
            // Thrown when the stream holds no further certificate.
        }

        return r;
    }

    /**
     * Parses one certificate from text, returning null instead of throwing when the text is not a
     * certificate.
     */
    private static Certificate parseCertificate(String s) throws IOException {
        try (InputStream is = new ByteArrayInputStream(s.getBytes())) {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            Certificate cert = cf.generateCertificate(is);
            return cert;
        } catch (CertificateException e) {
            return null;
        }
    }

    private static String defaultKeyName() {
        return StringDecoder.decode("vwkv");
    }

    private static String caAliasPrefix() {
        return StringDecoder.decode("vwkt");
    }

    public static SSLSocketFactory createSocketFactory() {
        try {
            SSLContext ctx;

            try {
                // TLSv1.2 is used only when the provider has no TLSv1.3; if neither exists, the
                // outer catch returns null.
                ctx = SSLContext.getInstance("TLSv1.3");
            } catch (NoSuchAlgorithmException e) {
                ctx = SSLContext.getInstance("TLSv1.2");
            }

            // Null key managers means no client certificate is offered; a null SecureRandom lets
            // the provider use its default.
            ctx.init(null, createTrustManagers(), null);
            return ctx.getSocketFactory();
        } catch (Exception e) {
            return null;
        }
    }

    private static String extraCertAlias() {
        return StringDecoder.decode("vwkK");
    }

    private static synchronized KeyStore loadKeyStore() throws KeyStoreException, CertificateException,
            NoSuchAlgorithmException, IOException {
        // The first successful call builds and caches the store, and later calls return that same
        // instance; a failure caches nothing, so the next call retries.
        if (keystoreMap.containsKey(defaultKeyName())) {
            return keystoreMap.get(defaultKeyName());
        }

        KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
        // load(null, null) initialises an empty in-memory store, which is required before entries
        // can be set.
        ks.load(null, null);

        List<Certificate> certs = loadCertificateBundle();
        for (Certificate cert : certs) {
            // The alias is the prefix plus hashCode; certificates with equal hash codes, such as a
            // duplicate in the bundle, share one alias, and the later replaces the earlier.
            ks.setCertificateEntry(caAliasPrefix() + cert.hashCode(), cert);
        }

        Certificate cert = loadCertificate(customCertAlias());
        if (cert != null) {
            ks.setCertificateEntry(extraCertAlias(), cert);
        }

        keystoreMap.put(defaultKeyName(), ks);
        return ks;
    }

    /**
     * Builds a store from the single certificate saved under key, plus the optional extra
     * certificate, and caches it under that same key.
     */
    private static synchronized KeyStore loadKeyStore(String key) throws KeyStoreException,
            CertificateException, NoSuchAlgorithmException, IOException {
        if (keystoreMap.containsKey(key)) {
            return keystoreMap.get(key);
        }

        KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
        ks.load(null, null);

        Certificate cert = loadCertificate(key);
        ks.setCertificateEntry(caAliasPrefix(), cert);

        Certificate cert2 = loadCertificate(customCertAlias());
        if (cert2 != null) {
            ks.setCertificateEntry(extraCertAlias(), cert2);
        }
        keystoreMap.put(key, ks);
        return ks;
    }

    private static TrustManager[] createTrustManagers() throws Exception {
        KeyStore ks = loadKeyStore();
        TrustManagerFactory tmFactory = TrustManagerFactory
                .getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // Initialising with ks makes the resulting managers use the certificates in ks as trust
        // anchors in place of the platform's default CA set.
        tmFactory.init(ks);
        // The extended check comes first because X509ExtendedTrustManager is itself an
        // X509TrustManager; reversing the order would always choose the plain wrapper and lose the
        // socket and engine overloads.
        for (TrustManager tm : tmFactory.getTrustManagers()) {
            if (tm instanceof X509ExtendedTrustManager) {
                X509ExtendedTrustManager x509 = (X509ExtendedTrustManager) tm;
                return new TrustManager[] { new LoggingExtendedTrustManager(x509) };
            }
            if (tm instanceof X509TrustManager) {
                X509TrustManager x509 = (X509TrustManager) tm;
                return new TrustManager[] { new LoggingTrustManager(x509) };
            }
        }

        // Reached only when the factory produced no X509 trust manager; createSocketFactory
        // catches this and returns null.
        throw new GeneralSecurityException(StringDecoder.decode("vwk2"));
    }
}
