package com.rentalor.http.params;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What a layer-B task sends: the method (GET with the params in the query, form POST, or multipart
 * UPLOAD with the byte params as files), the URL, the params, and the key its answer is cached under.
 */
public class HttpTaskParams {

    public static final int METHOD_GET = 1;
    public static final int METHOD_POST = 2;
    public static final int METHOD_UPLOAD = 3;

    private final int method;
    private final String url;
    private final Map<String, String> params = new LinkedHashMap<String, String>();
    private final Map<String, byte[]> byteParams = new LinkedHashMap<String, byte[]>();
    private String cacheKey;

    public HttpTaskParams(int method, String url) {
        this.method = method;
        this.url = url;
    }

    public static HttpTaskParams newGet(String url) {
        return new HttpTaskParams(METHOD_GET, url);
    }

    public static HttpTaskParams newPost(String url) {
        return new HttpTaskParams(METHOD_POST, url);
    }

    public static HttpTaskParams newUpload(String url) {
        return new HttpTaskParams(METHOD_UPLOAD, url);
    }

    public HttpTaskParams addParam(String name, String value) {
        params.put(name, value == null ? "" : value);
        return this;
    }

    public HttpTaskParams addByteParam(String name, byte[] value) {
        byteParams.put(name, value);
        return this;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    /** The set key, else the URL with the params, so each distinct request has its own cache. */
    public String getCacheKey() {
        if (cacheKey != null) {
            return cacheKey;
        }
        StringBuilder sb = new StringBuilder(url);
        for (Map.Entry<String, String> e : params.entrySet()) {
            sb.append('|').append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }

    public int getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public Map<String, byte[]> getByteParams() {
        return byteParams;
    }
}
