/*
 * SSLSocketFactory decorator. Cipher-suite queries pass straight to the wrapped factory. Each
 * createSocket overload delegates and then runs the new socket through patch, which limits its
 * enabled protocols to the TLS_V12_ONLY list. A client using this factory therefore offers only
 * those versions on every TLS connection.
 */
package com.galdarix.library.okhttp.api;

import android.util.Log;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class Tls12SocketFactory extends SSLSocketFactory {

    /**
     * patch enables exactly these two protocol names.
     */
    private static final String[] TLS_V12_ONLY = {"TLSv1.2", "TLSv1.1"};

    final SSLSocketFactory delegate;

    public Tls12SocketFactory(SSLSocketFactory base) {
        this.delegate = base;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        return patch(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return patch(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return patch(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return patch(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return patch(delegate.createSocket(address, port, localAddress, localPort));
    }

    /**
     * Only SSLSocket instances are changed; any other Socket is returned untouched. If
     * setEnabledProtocols rejects the list, for example because a version is unsupported, the
     * failure is logged and the socket keeps its previous protocols rather than failing the
     * connection.
     */
    private Socket patch(Socket s) {
        try {
            if (s instanceof SSLSocket) {
                ((SSLSocket) s).setEnabledProtocols(TLS_V12_ONLY);
            }
        } catch (Exception e) {
            Log.i("Tls12SocketFactory", "try support TLSv1.2 fail!!");
            e.printStackTrace();
        }
        return s;
    }
}
