/*
 * Holds the cipher-suite and protocol lists that TlsSocketFactory applies to each socket it
 * creates; the array entries are decoded by StringDecoder once, when the class is first loaded.
 */
package tls;

import android.os.Build;

import javax.net.ssl.SSLSocket;

import app.strings.StringDecoder;

public abstract class TlsSupport {

    /**
     * Compared by exact equality with upper-cased suite names, so entries count only in upper
     * case.
     */
    public static final String[] preferredCipherSuites = {
            StringDecoder.decrypt("vKec"), StringDecoder.decrypt("vKeU"),
            StringDecoder.decrypt("vKef"), StringDecoder.decrypt("vKeY"),
            StringDecoder.decrypt("vKeN"), StringDecoder.decrypt("vKen"),
            StringDecoder.decrypt("vKeu"), StringDecoder.decrypt("vKer")
    };

    /**
     * Matched as substrings, case-insensitively, and consulted only when no preferred suite is
     * enabled.
     */
    public static final String[] excludedCipherParts = {
            StringDecoder.decrypt("vKeZ"), StringDecoder.decrypt("vKeJ"),
            StringDecoder.decrypt("vKeo"), StringDecoder.decrypt("vKeI"),
            StringDecoder.decrypt("vKek"), StringDecoder.decrypt("vKe9"),
            StringDecoder.decrypt("vKe1"), StringDecoder.decrypt("vKeB"),
            StringDecoder.decrypt("vKeg"), StringDecoder.decrypt("vKe0"),
            StringDecoder.decrypt("vKez"), StringDecoder.decrypt("vKes"),
            StringDecoder.decrypt("vKeM"), StringDecoder.decrypt("vKeH"),
            StringDecoder.decrypt("vKe5"), StringDecoder.decrypt("vKea")
    };

    /**
     * Volatile, so a value set on one thread is seen by readers on other threads.
     */
    public static volatile CertTrustManager trustManager;

    public static void applyProtocols(SSLSocket sslSocket) {
        // API 29 and above get two protocols, earlier versions only the second of them; the two
        // checks exclude each other, so exactly one call runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            sslSocket.setEnabledProtocols(new String[]{StringDecoder.decrypt("vKeb"), StringDecoder.decrypt("vKeS")});
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            sslSocket.setEnabledProtocols(new String[]{StringDecoder.decrypt("vKeS")});
        }
    }
}
