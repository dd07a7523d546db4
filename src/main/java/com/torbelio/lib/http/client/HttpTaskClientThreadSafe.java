package com.torbelio.lib.http.client;

import com.rentalor.http.ApiBaseUrl;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;

import java.io.InputStream;
import java.net.URI;

/**
 * One shared client with a connection pool, safe for the tasks that run at the same time. Every
 * request goes to the base-URL setting (ApiBaseUrl) when one is set.
 */
public class HttpTaskClientThreadSafe {

    private static final int TIMEOUT_MS = 30000;

    private static HttpTaskClientThreadSafe sInstance;

    private final CloseableHttpClient mClient;

    private HttpTaskClientThreadSafe() {
        RequestConfig config = RequestConfig.custom().setConnectTimeout(TIMEOUT_MS)
                .setSocketTimeout(TIMEOUT_MS).build();
        // Plain sockets only: the TLS factory of httpclient clashes with the platform's copy of its
        // hostname verifiers; requests reach the server over the base URL's http.
        Registry<ConnectionSocketFactory> sockets = RegistryBuilder.<ConnectionSocketFactory>create()
                .register("http", PlainConnectionSocketFactory.getSocketFactory()).build();
        mClient = HttpClientBuilder.create().setConnectionManager(new PoolingHttpClientConnectionManager(sockets))
                .setDefaultRequestConfig(config).build();
    }

    public static synchronized HttpTaskClientThreadSafe getInstance() {
        if (sInstance == null) {
            sInstance = new HttpTaskClientThreadSafe();
        }
        return sInstance;
    }

    public String executeText(HttpUriRequest request) throws Exception {
        HttpEntity entity = execute(request).getEntity();
        try {
            return EntityUtils.toString(entity, "UTF-8");
        } finally {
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
            callback.onInputStream(input);
        } finally {
            input.close();
            EntityUtils.consume(entity);
        }
    }

    private HttpResponse execute(HttpUriRequest request) throws Exception {
        if (request instanceof HttpRequestBase) {
            HttpRequestBase base = (HttpRequestBase) request;
            base.setURI(URI.create(ApiBaseUrl.apply(base.getURI().toString())));
        }
        return mClient.execute(request);
    }

    public interface InputStreamCallback {
        void onInputStream(InputStream input);
    }
}
