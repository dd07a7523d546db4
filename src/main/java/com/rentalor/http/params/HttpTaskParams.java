package com.rentalor.http.params;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One request of the HttpTask layer: method (1 GET, 2 POST form, 3 UPLOAD multipart), URL, form parameters, byte
 * parts of an upload and the key under which its response may be cached.
 */
public class HttpTaskParams {

	public static final int METHOD_GET = 1;
	public static final int METHOD_POST = 2;
	public static final int METHOD_UPLOAD = 3;

	private final int mMethod;
	private final String mUrl;
	private final List<NameValuePair> mParams = new ArrayList<>();
	private final Map<String, byte[]> mByteParams = new LinkedHashMap<>();
	private String mCacheKey;

	public HttpTaskParams(int method, String url) {
		mMethod = method;
		mUrl = url;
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

	public HttpTaskParams addParam(String key, String value) {
		mParams.add(new BasicNameValuePair(key, value == null ? "" : value));
		return this;
	}

	public void addParams(List<? extends NameValuePair> params) {
		mParams.addAll(params);
	}

	public HttpTaskParams addByteParam(String key, byte[] value) {
		mByteParams.put(key, value);
		return this;
	}

	public void setCacheKey(String cacheKey) {
		mCacheKey = cacheKey;
	}

	/** The cache key that was set, else the URL. */
	public String getCacheKey() {
		return mCacheKey == null ? mUrl : mCacheKey;
	}

	public int getMethod() {
		return mMethod;
	}

	public String getUrl() {
		return mUrl;
	}

	public List<NameValuePair> getParams() {
		return mParams;
	}

	public Map<String, byte[]> getByteParams() {
		return mByteParams;
	}
}
