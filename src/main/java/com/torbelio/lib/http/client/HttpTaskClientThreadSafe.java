/*
 * Builds one CloseableHttpClient with a pooled connection manager, shared through a lazily created
 * instance, and reads each response as text, as bytes or as a stream handed to a callback. Each
 * read ends by consuming the entity, which returns the connection to the pool. Before sending, the
 * URI of an HttpRequestBase is replaced by what ApiBaseUrl.apply returns for it. https goes
 * through a nested socket factory that layers TLS over a plain connection and then checks the
 * certificate's host name.
 */
package com.torbelio.lib.http.client;

import com.rentalor.http.ApiBaseUrl;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.conn.socket.LayeredConnectionSocketFactory;
import org.apache.http.conn.ssl.DefaultHostnameVerifier;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * One shared client with a connection pool, safe for the tasks that run at the same time. Every
 * request goes to the base-URL setting (ApiBaseUrl) when one is set.
 */
public class HttpTaskClientThreadSafe {

    /**
     * Used for both the connect timeout and the socket read timeout, 30 seconds each.
     */
    private static final int TIMEOUT_MS = 30000;

    private static HttpTaskClientThreadSafe sInstance;

    private final CloseableHttpClient mClient;

    private HttpTaskClientThreadSafe() {
        RequestConfig config = RequestConfig.custom().setConnectTimeout(TIMEOUT_MS)
                .setSocketTimeout(TIMEOUT_MS).build();
        // httpclient's own TLS factory clashes with the platform's copy of its hostname verifiers (it
        // fails to load), so https takes TlsSocketFactory: the default SSL context and host name check.
        Registry<ConnectionSocketFactory> sockets = RegistryBuilder.<ConnectionSocketFactory>create()
                .register("http", PlainConnectionSocketFactory.getSocketFactory())
                .register("https", new TlsSocketFactory()).build();
        mClient = HttpClientBuilder.create().setConnectionManager(new PoolingHttpClientConnectionManager(sockets))
                .setDefaultRequestConfig(config).build();
    }

    /**
     * Synchronized so two threads asking at once cannot each build their own client and pool.
     */
    public static synchronized HttpTaskClientThreadSafe getInstance() {
        if (sInstance == null) {
            sInstance = new HttpTaskClientThreadSafe();
        }
        return sInstance;
    }

    public String executeText(HttpUriRequest request) throws Exception {
        HttpEntity entity = execute(request).getEntity();
        try {
            // UTF-8 applies only when the response's Content-Type names no charset.
            return EntityUtils.toString(entity, "UTF-8");
        } finally {
            // Consumed in finally so the pooled connection is released even when reading fails.
            EntityUtils.consume(entity);
        }
    }

    public byte[] executeByteArray(HttpUriRequest request) throws Exception {
        HttpEntity entity = execute(request).getEntity();
        try {
            return EntityUtils.toByteArray(entity);
        } finally {
            EntityUtils.consume(entity);
        }
    }

    public void executeInputStream(HttpUriRequest request, InputStreamCallback callback) throws Exception {
        HttpEntity entity = execute(request).getEntity();
        InputStream input = entity.getContent();
        try {
            // The stream is usable only inside the callback; it is closed and the entity consumed
            // as soon as onInputStream returns or throws.
            callback.onInputStream(input);
        } finally {
            input.close();
            EntityUtils.consume(entity);
        }
    }

    private HttpResponse execute(HttpUriRequest request) throws Exception {
        if (request instanceof HttpRequestBase) {
            HttpRequestBase base = (HttpRequestBase) request;
            // Only an HttpRequestBase can have its URI reset, and other request types are sent to
            // their own URI unchanged; URI.create throws IllegalArgumentException if the returned
            // string is not a valid URI.
            base.setURI(URI.create(ApiBaseUrl.apply(base.getURI().toString())));
        }
        return mClient.execute(request);
    }

    public interface InputStreamCallback {
        void onInputStream(InputStream input);
    }

    /** TLS over a plain connection: a socket of the default SSL context whose certificate must name the host. */
    private static class TlsSocketFactory extends PlainConnectionSocketFactory implements LayeredConnectionSocketFactory {

        @Override
        public Socket connectSocket(int connectTimeout, Socket socket, HttpHost host, InetSocketAddress remoteAddress,
                InetSocketAddress localAddress, HttpContext context) throws IOException {
            socket.setSoTimeout(connectTimeout); // the handshake waits no longer than the connection
            Socket plain = super.connectSocket(connectTimeout, socket, host, remoteAddress, localAddress, context);
            // The TLS layer is given the host name, not the resolved address, so the certificate
            // is checked against the name the request asked for.
            return createLayeredSocket(plain, host.getHostName(), remoteAddress.getPort(), context);
        }

        @Override
        public Socket createLayeredSocket(Socket socket, String target, int port, HttpContext context) throws IOException {
            // The last argument, true, means closing the TLS socket also closes the plain socket
            // beneath it.
            SSLSocket tls = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault()).createSocket(socket, target, port, true);
            // The handshake runs here so the session and its certificate exist before the host
            // name check.
            tls.startHandshake();
            // On a mismatch the socket is closed before the throw, so the failed connection is not
            // left open.
            if (!new DefaultHostnameVerifier().verify(target, tls.getSession())) {
                tls.close();
                throw new SSLPeerUnverifiedException("Certificate does not match the host " + target);
            }
            return tls;
        }
    }
}
