/*
 * Wraps the platform's default TLS socket factory, passing every socket-creation request to it and
 * then narrowing each resulting SSL socket to the TLSv1.1 and TLSv1.2 protocols. SelvoToInvoker
 * hands an instance to OkHttp as its sslSocketFactory. If this constructor throws, the invoker
 * keeps its plain client instead.
 */
package com.selvoto.services

import java.io.IOException
import java.net.InetAddress
import java.net.Socket
import java.security.KeyManagementException
import java.security.NoSuchAlgorithmException

import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory

class TLSSocketFactory @Throws(KeyManagementException::class, NoSuchAlgorithmException::class) constructor() : SSLSocketFactory() {
    /**
     * Set once in init from a freshly initialised TLS SSLContext. Passing null for the key
     * managers, trust managers and random source makes JSSE use its defaults.
     */
    var delegate: SSLSocketFactory

    // Restricts SSL sockets to TLS 1.1 and 1.2
    fun enableTLSOnSocket(socket: Socket): Socket {
        if (socket is SSLSocket) {
            // This replaces the socket's protocol list rather than adding to it, so any other
            // protocol the delegate would have enabled stays off. A name the socket does not
            // support makes the setter throw IllegalArgumentException.
            socket.enabledProtocols = arrayOf("TLSv1.1", "TLSv1.2")
        }
        return socket
    }

    override fun getDefaultCipherSuites(): Array<String> {
        return delegate.defaultCipherSuites
    }

    override fun getSupportedCipherSuites(): Array<String> {
        return delegate.supportedCipherSuites
    }

    @Throws(IOException::class)
    override fun createSocket(s: Socket?, host: String?, port: Int, autoClose: Boolean): Socket {
        return enableTLSOnSocket(delegate.createSocket(s, host, port, autoClose))
    }

    @Throws(IOException::class)
    override fun createSocket(host: String?, port: Int): Socket {
        return enableTLSOnSocket(delegate.createSocket(host, port))
    }

    @Throws(IOException::class)
    override fun createSocket(host: String?, port: Int, localHost: InetAddress?, localPort: Int): Socket {
        return enableTLSOnSocket(delegate.createSocket(host, port, localHost, localPort))
    }

    @Throws(IOException::class)
    override fun createSocket(host: InetAddress?, port: Int): Socket {
        return enableTLSOnSocket(delegate.createSocket(host, port))
    }

    @Throws(IOException::class)
    override fun createSocket(address: InetAddress?, port: Int, localAddress: InetAddress?, localPort: Int): Socket {
        return enableTLSOnSocket(delegate.createSocket(address, port, localAddress, localPort))
    }

    @Throws(IOException::class)
    override fun createSocket(): Socket {
        return enableTLSOnSocket(delegate.createSocket())
    }

    init {
        val context: SSLContext = SSLContext.getInstance("TLS")
        context.init(null, null, null)
        delegate = context.socketFactory
    }
}
