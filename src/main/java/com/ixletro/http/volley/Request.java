package com.ixletro.http.volley;

import com.ixletro.http.ResponseListener;

import java.util.Map;
import java.util.TreeMap;

/**
 * A request that JoyHttp launches: method, url, form/query params, headers, a tag to find it by, a cache key, and
 * the parse of the response body into T.
 */
public abstract class Request<T> {

    public enum Method {
        GET, POST
    }

    private final Method mMethod;
    private final String mOriginUrl;
    private Map<String, String> mParams;
    private Map<String, String> mHeaders;
    private Object mTag;
    private String mCacheKey;
    private ResponseListener<T> mListener;

    public Request(Method method, String url) {
        mMethod = method;
        mOriginUrl = url;
    }

    /** Turns the body of a successful http response into the result; a JoyError tells a server-defined failure. */
    public abstract T parseNetworkResponse(String body) throws Exception;

    public Method getMethod() {
        return mMethod;
    }

    /** The url as it was given. */
    public String getOriginUrl() {
        return mOriginUrl;
    }

    /** The url to call: for GET the params are appended as its query. */
    public String getUrl() {
        if (mMethod != Method.GET || mParams == null || mParams.isEmpty()) {
            return mOriginUrl;
        }
        String query = encode(mParams);
        return mOriginUrl + (mOriginUrl.contains("?") ? "&" : "?") + query;
    }

    public Map<String, String> getParams() {
        return mParams;
    }

    public void setParams(Map<String, String> params) {
        mParams = params;
    }

    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    public void setHeaders(Map<String, String> headers) {
        mHeaders = headers;
    }

    /** The tag set, or else the url as given. */
    public Object getTag() {
        return mTag == null ? mOriginUrl : mTag;
    }

    public void setTag(Object tag) {
        mTag = tag;
    }

    /** The method, url and sorted params: equal for equal requests. */
    public String getIdentifier() {
        return mMethod + " " + mOriginUrl + (mParams == null ? "" : " " + new TreeMap<>(mParams));
    }

    /** The key of the client cache: the one set, or else the identifier. */
    public String getCacheKey() {
        return mCacheKey == null || mCacheKey.isEmpty() ? getIdentifier() : mCacheKey;
    }

    public void setCacheKey(String cacheKey) {
        mCacheKey = cacheKey;
    }

    public ResponseListener<T> getListener() {
        return mListener;
    }

    public void setListener(ResponseListener<T> listener) {
        mListener = listener;
    }

    public static String encode(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey() == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(java.net.URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(java.net.URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
