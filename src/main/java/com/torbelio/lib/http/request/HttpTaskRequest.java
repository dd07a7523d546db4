/*
 * Collects the method code, URL and parameters of one request through chainable adders. Both
 * parameter collections stay null until their first add, so getParams and getByteParams return
 * null for a request that has none.
 */
package com.torbelio.lib.http.request;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One request of the HttpTask layer: the method (0 GET with the params in the query, 1 form POST,
 * 2 multipart POST with the byte params as files), the URL and the params.
 */
public class HttpTaskRequest {

    public static final int METHOD_GET = 0;
    public static final int METHOD_POST = 1;
    public static final int METHOD_UPLOAD = 2;

    private final int method;
    private final String url;
    private List<NameValuePair> params;
    private Map<String, byte[]> byteParams;

    /**
     * Any int is accepted; isGetMethod is true only for 0, so any other value, such as 2, is not a
     * GET to it.
     */
    public HttpTaskRequest(int method, String url) {
        this.method = method;
        this.url = url;
    }

    public static HttpTaskRequest newGet(String url) {
        return new HttpTaskRequest(METHOD_GET, url);
    }

    public static HttpTaskRequest newPost(String url) {
        return new HttpTaskRequest(METHOD_POST, url);
    }

    public static HttpTaskRequest newUpload(String url) {
        return new HttpTaskRequest(METHOD_UPLOAD, url);
    }

    public HttpTaskRequest addParam(String name, String value) {
        if (params == null) {
            params = new ArrayList<NameValuePair>();
        }
        // Duplicate names are kept as separate pairs, in the order they were added.
        params.add(new BasicNameValuePair(name, value));
        return this;
    }

    public HttpTaskRequest addByteParam(String name, byte[] data) {
        if (byteParams == null) {
            byteParams = new LinkedHashMap<String, byte[]>();
        }
        // A repeated name replaces the earlier bytes, and the LinkedHashMap keeps the order in
        // which each name was first added.
        byteParams.put(name, data);
        return this;
    }

    public int getMethod() {
        return method;
    }

    public boolean isGetMethod() {
        return method == METHOD_GET;
    }

    public String getUrl() {
        return url;
    }

    public List<NameValuePair> getParams() {
        return params;
    }

    public Map<String, byte[]> getByteParams() {
        return byteParams;
    }
}
