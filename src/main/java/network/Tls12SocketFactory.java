/*
 * Wraps the default TLS socket factory so that each SSL socket it creates is limited to TLS 1.2.
 * The constructor builds the delegate. Each createSocket overload forwards its arguments to the
 * delegate and passes the new socket through enableTls12. The cipher-suite queries are forwarded
 * unchanged.
 */
package network;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public final class Tls12SocketFactory extends SSLSocketFactory {

    public final SSLSocketFactory delegate;

    public Tls12SocketFactory() throws KeyManagementException, NoSuchAlgorithmException {
        // Null key managers, trust managers and random source make the context fall back to the
        // platform defaults.
        SSLContext instance = SSLContext.getInstance("TLS");
        instance.init(null, null, null);
        this.delegate = instance.getSocketFactory();
    }

    // Restricts SSL sockets to TLS 1.2.
    public static Socket enableTls12(Socket socket) {
        // Non-SSL sockets are returned untouched. Replacing the enabled list turns off every other
        // protocol on this socket, both older ones and TLS 1.3.
        if (socket instanceof SSLSocket) {
            ((SSLSocket) socket).setEnabledProtocols(new String[]{"TLSv1.2"});
        }
        return socket;
    }

    /**
     * Returns an unconnected socket, so the protocol limit is in place before any handshake.
     */
    public Socket createSocket() throws IOException {
        return enableTls12(this.delegate.createSocket());
    }

    public String[] getDefaultCipherSuites() {
        return this.delegate.getDefaultCipherSuites();
    }

    public String[] getSupportedCipherSuites() {
        return this.delegate.getSupportedCipherSuites();
    }

    public Socket createSocket(String str, int i) throws IOException {
        return enableTls12(this.delegate.createSocket(str, i));
    }

    public Socket createSocket(String str, int i, InetAddress inetAddress, int i2) throws IOException {
        return enableTls12(this.delegate.createSocket(str, i, inetAddress, i2));
    }

    public Socket createSocket(InetAddress inetAddress, int i) throws IOException {
        return enableTls12(this.delegate.createSocket(inetAddress, i));
    }

    public Socket createSocket(InetAddress inetAddress, int i, InetAddress inetAddress2, int i2) throws IOException {
        return enableTls12(this.delegate.createSocket(inetAddress, i, inetAddress2, i2));
    }

    /**
     * Layers TLS over an already connected socket; z decides whether closing the TLS socket also
     * closes the underlying one.
     */
    public Socket createSocket(Socket socket, String str, int i, boolean z) throws IOException {
        return enableTls12(this.delegate.createSocket(socket, str, i, z));
    }
}
