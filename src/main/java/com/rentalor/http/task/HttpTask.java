package com.rentalor.http.task;

import android.os.Handler;
import android.os.Looper;

import com.rentalor.http.ApiBaseUrl;
import com.rentalor.http.params.HttpTaskParams;
import com.rentalor.http.task.listener.HttpTaskStringListener;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs one layer-B request off the main thread and reports to its listener on the main thread. The
 * body is parsed by the listener; a result that the listener lets be cached is kept under the
 * params' cache key, and a cache-only task answers from there. The URL goes to the base-URL setting.
 */
public class HttpTask {

    /** Failed code of a request that reached no server, or a cache-only task with nothing cached. */
    public static final int FAILED_NETWORK = -1;

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Map<String, String> CACHE = new HashMap<String, String>();

    private HttpTaskParams mParams;
    private HttpTaskStringListener mListener;
    private boolean mCacheOnly;
    private volatile boolean mRunning;
    private volatile boolean mAborted;
    private volatile HttpURLConnection mConnection;

    public HttpTask() {
    }

    public HttpTask(HttpTaskParams params) {
        mParams = params;
    }

    public void setParams(HttpTaskParams params) {
        mParams = params;
    }

    public void setListener(HttpTaskStringListener listener) {
        mListener = listener;
    }

    public void setCacheOnly(boolean cacheOnly) {
        mCacheOnly = cacheOnly;
    }

    public boolean isRunning() {
        return mRunning;
    }

    public void execute() {
        mRunning = true;
        mAborted = false;
        if (mListener != null) {
            mListener.onTaskPre();
        }
        final HttpTaskParams params = mParams;
        final HttpTaskStringListener listener = mListener;
        final boolean cacheOnly = mCacheOnly;
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                runTask(params, listener, cacheOnly);
            }
        });
    }

    public void abort() {
        if (!mRunning) {
            return;
        }
        mAborted = true;
        mRunning = false;
        HttpURLConnection conn = mConnection;
        if (conn != null) {
            conn.disconnect();
        }
        if (mListener != null) {
            mListener.onTaskAbort();
        }
    }

    @SuppressWarnings("unchecked")
    private void runTask(HttpTaskParams params, final HttpTaskStringListener listener, boolean cacheOnly) {
        int failedCode = FAILED_NETWORK;
        try {
            String key = params.getCacheKey();
            String body;
            if (cacheOnly) {
                synchronized (CACHE) {
                    body = CACHE.get(key);
                }
            } else {
                body = request(params, listener);
            }
            if (body != null && listener != null) {
                final Object result = listener.onTaskResponse(body);
                if (!cacheOnly && listener.onTaskSaveCache(result)) {
                    synchronized (CACHE) {
                        CACHE.put(key, body);
                    }
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onTaskSuccess(result);
                    }
                });
                return;
            }
        } catch (HttpStatusException e) {
            failedCode = e.status;
        } catch (Exception e) {
            failedCode = FAILED_NETWORK;
        }
        final int code = failedCode;
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onTaskFailed(code);
                }
            }
        });
    }

    private void post(final Runnable r) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (mAborted) {
                    return;
                }
                mRunning = false;
                r.run();
            }
        });
    }

    private String request(HttpTaskParams params, HttpTaskStringListener listener) throws IOException {
        String query = encode(params.getParams());
        String url = ApiBaseUrl.apply(params.getUrl());
        if (params.getMethod() == HttpTaskParams.METHOD_GET && !query.isEmpty()) {
            url += (url.indexOf('?') < 0 ? "?" : "&") + query;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        mConnection = conn;
        try {
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            if (params.getMethod() != HttpTaskParams.METHOD_GET) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                byte[] body;
                if (params.getMethod() == HttpTaskParams.METHOD_UPLOAD) {
                    String boundary = UUID.randomUUID().toString().replace("-", "");
                    conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                    body = multipart(boundary, params);
                } else {
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    body = query.getBytes("UTF-8");
                }
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            }
            int status = conn.getResponseCode();
            if (status < 200 || status >= 300) {
                throw new HttpStatusException(status);
            }
            if (listener != null) {
                List<Header> headers = new ArrayList<Header>();
                for (Map.Entry<String, List<String>> e : conn.getHeaderFields().entrySet()) {
                    if (e.getKey() != null) {
                        for (String v : e.getValue()) {
                            headers.add(new BasicHeader(e.getKey(), v));
                        }
                    }
                }
                listener.onTaskResponseHeader(headers);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                bytes.write(buf, 0, n);
            }
            in.close();
            return bytes.toString("UTF-8");
        } finally {
            conn.disconnect();
            mConnection = null;
        }
    }

    private static String encode(Map<String, String> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        return sb.toString();
    }

    private static byte[] multipart(String boundary, HttpTaskParams params) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<String, String> e : params.getParams().entrySet()) {
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n"
                    + e.getValue() + "\r\n").getBytes("UTF-8"));
        }
        for (Map.Entry<String, byte[]> e : params.getByteParams().entrySet()) {
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"; filename=\""
                    + e.getKey() + ".jpg\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
            out.write(e.getValue());
            out.write("\r\n".getBytes("UTF-8"));
        }
        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        return out.toByteArray();
    }

    private static class HttpStatusException extends IOException {
        final int status;

        HttpStatusException(int status) {
            super("http status " + status);
            this.status = status;
        }
    }
}
