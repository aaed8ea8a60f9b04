/*
 * Builds SSL sockets from an SSLContext tied to one CertTrustManager, then narrows each new
 * socket's protocols and cipher suites before returning it. The two overloads that do real work
 * follow the same path: create the socket from the context's own factory, call
 * TlsSupport.applyProtocols, and keep only the suites TlsSupport prefers. If none of those are
 * enabled, they instead drop every suite containing one of TlsSupport's excluded parts. The other
 * overloads forward to the host-and-port one, and the suites left on the latest socket are stored
 * in a shared field that getSupportedCipherSuites reports.
 */
package tls;

import android.os.Build;
import android.support.v4.media.session.DebugLog;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import app.strings.StringDecoder;

public final class TlsSocketFactory extends SSLSocketFactory {

    /**
     * Assigned once in the constructor, and every socket comes from its factory, so all sockets
     * share the trust manager given there.
     */
    public SSLContext sslContext = null;
    /**
     * Overwritten by every socket created, so it reflects only the most recent one, and it is null
     * until the first socket is made.
     */
    public String[] supportedCipherSuites;

    public TlsSocketFactory(CertTrustManager trustManager, SecureRandom paramSecureRandom) throws KeyManagementException, NoSuchAlgorithmException {
        // The context protocol name chosen here depends on the API level, with API 29 as the
        // cut-off, the same split TlsSupport.applyProtocols uses.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { // Android 10+
            sslContext = SSLContext.getInstance(StringDecoder.decrypt("vKeD"));
        } else {
            sslContext = SSLContext.getInstance(StringDecoder.decrypt("vKe7"));
        }
        // Null key managers leave that choice to the installed providers, while server
        // certificates are judged by the given trust manager.
        sslContext.init(null, new X509TrustManager[]{trustManager}, paramSecureRandom);
    }

    @Override
    public String[] getSupportedCipherSuites() {
        // Before any socket is created this returns an empty array rather than null.
        return supportedCipherSuites != null ? supportedCipherSuites : new String[0];
    }

    @Override
    public String[] getDefaultCipherSuites() {
        // Always empty, whatever the sockets enable.
        return new String[0];
    }

    @Override
    public Socket createSocket(String paramString, int paramInt) throws IOException {
        DebugLog.d(StringDecoder.decrypt("vKe8"), StringDecoder.decrypt("vKel"));
        Socket socket = sslContext.getSocketFactory().createSocket(paramString, paramInt);

        // Suites are adjusted only for SSL sockets; any other socket is returned untouched.
        if (socket instanceof SSLSocket) {
            final SSLSocket sslSocket = (SSLSocket) socket;

            DebugLog.d(StringDecoder.decrypt("vKe8"), StringDecoder.decrypt("vKeG"));

            // Define os protocolos TLS habilitados
            TlsSupport.applyProtocols(sslSocket);

            DebugLog.d(StringDecoder.decrypt("vKe8"), StringDecoder.decrypt("vKey"));

            // Aplica primeiro os ciphers preferidos
            String[] enabledCiphers = sslSocket.getEnabledCipherSuites();
            // Kept in the socket's own order, not the preferred list's order. Example: enabled {A,
            // B, C} where upper-cased A and C appear in the preferred list gives {A, C}.
            List<String> preferredCiphers = new ArrayList<>();
            List<String> preferredCipherList = Arrays.asList(TlsSupport.preferredCipherSuites);
            
            for (String cipher : enabledCiphers) {
                // Only the socket's name is upper-cased, so a preferred entry matches only if it
                // is stored in upper case.
                if (preferredCipherList.contains(cipher.toUpperCase(Locale.ENGLISH))) {
                    preferredCiphers.add(cipher);
                }
            }

            if (!preferredCiphers.isEmpty()) {
                sslSocket.setEnabledCipherSuites(preferredCiphers.toArray(new String[preferredCiphers.size()]));
            } else { // Caso não houver ciphers preferidos, mantém só os que não contêm nenhuma das partes excluídas
                // Re-read because nothing was changed above, so the full enabled set is the
                // starting point.
                enabledCiphers = sslSocket.getEnabledCipherSuites();
                List<String> enabledList = new ArrayList<>();

                for (String anEnabledCipher : enabledCiphers) {
                    String anEnabledCipherU = anEnabledCipher.toUpperCase(Locale.ENGLISH);
                    boolean valid = true;

                    for (String tlsCipher : TlsSupport.excludedCipherParts) {
                        // This is a substring test on upper-cased names, so an excluded part found
                        // anywhere in a suite name, even mid-word, drops that suite.
                        if (anEnabledCipherU.contains((tlsCipher).toUpperCase(Locale.ENGLISH))) {
                            valid = false;
                            break;
                        }
                    }

                    if (valid) {
                        enabledList.add(anEnabledCipher);
                    }
                }

                // If every suite would be dropped, the socket keeps its current set rather than
                // being left with none.
                if (!enabledList.isEmpty()) {
                    sslSocket.setEnabledCipherSuites(enabledList.toArray(new String[enabledList.size()]));
                }
            }

            // Copied so the stored array is not the same array the socket returned.
            supportedCipherSuites = sslSocket.getEnabledCipherSuites().clone();
        }

        return socket;
    }

    @Override
    public Socket createSocket(String paramString, int paramInt1, InetAddress paramInetAddress, int paramInt2) throws IOException {
        // The local address and port are not used; the socket is created from host and port alone.
        return createSocket(paramString, paramInt1);
    }

    @Override
    public Socket createSocket(InetAddress paramInetAddress, int paramInt) throws IOException {
        // The address is turned into its textual IP form and passed on as the host.
        return createSocket(paramInetAddress.getHostAddress(), paramInt);
    }

    @Override
    public Socket createSocket(InetAddress paramInetAddress1, int paramInt1, InetAddress paramInetAddress2, int paramInt2) throws IOException {
        return createSocket(paramInetAddress1.getHostAddress(), paramInt1);
    }

    @Override
    public Socket createSocket(Socket paramSocket, String paramString, int paramInt, boolean paramBoolean) throws IOException {
        DebugLog.d(StringDecoder.decrypt("vKem"), StringDecoder.decrypt("vKed"));
        // Layers SSL over an already-connected socket; the boolean says whether closing the SSL
        // socket also closes the underlying one.
        Socket socket = sslContext.getSocketFactory().createSocket(paramSocket, paramString, paramInt, paramBoolean);

        if (socket instanceof SSLSocket) {
            final SSLSocket sslSocket = (SSLSocket) socket;

            DebugLog.d(StringDecoder.decrypt("vKem"), StringDecoder.decrypt("vKeX"));
            // From here the protocol and suite filtering repeats the host-and-port overload step
            // for step, so a change to one belongs in the other too.
            TlsSupport.applyProtocols(sslSocket);

            DebugLog.d(StringDecoder.decrypt("vKem"), StringDecoder.decrypt("vKeP"));

            // Ativa primeiro os ciphers preferidos
            String[] enabledCiphers = sslSocket.getEnabledCipherSuites();
            List<String> preferredCiphers = new ArrayList<>();
            List<String> preferredCipherList = Arrays.asList(TlsSupport.preferredCipherSuites);
            for (String cipher : enabledCiphers) {
                if (preferredCipherList.contains(cipher.toUpperCase(Locale.ENGLISH))) {
                    preferredCiphers.add(cipher);
                }
            }

            if (!preferredCiphers.isEmpty()) {
                sslSocket.setEnabledCipherSuites(preferredCiphers.toArray(new String[preferredCiphers.size()]));
            } else { // Caso não houver ciphers preferidos, mantém só os que não contêm nenhuma das partes excluídas
                enabledCiphers = sslSocket.getEnabledCipherSuites();
                List<String> enabledList = new ArrayList<>();

                for (String anEnabledCipher : enabledCiphers) {
                    String anEnabledCipherU = anEnabledCipher.toUpperCase(Locale.ENGLISH);
                    boolean valid = true;

                    for (String tlsCipher : TlsSupport.excludedCipherParts) {
                        if (anEnabledCipherU.contains((tlsCipher).toUpperCase(Locale.ENGLISH))) {
                            valid = false;
                            break;
                        }
                    }
                    if (valid) {
                        enabledList.add(anEnabledCipher);
                    }
                }

                if (!enabledList.isEmpty()) {
                    sslSocket.setEnabledCipherSuites(enabledList.toArray(new String[enabledList.size()]));
                }
            }

            // As in the other overload, this replaces the shared record with this socket's final
            // suites.
            supportedCipherSuites = sslSocket.getEnabledCipherSuites().clone();
        }

        return socket;
    }
}
