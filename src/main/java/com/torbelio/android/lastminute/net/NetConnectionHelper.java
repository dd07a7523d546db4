/*
 * Performs blocking HTTP GET and POST requests through HttpURLConnection and reports each outcome
 * as a Response that holds a status code and the body text. It also tells what kind of network is
 * active through ConnectivityManager. httpGet and httpPost both hand off to httpRequest, which
 * normalizes the URL and builds a URL-encoded parameter string from the request's map. That string
 * goes into the URL for GET and into the body for POST, and the reply body is read up to a size
 * cap. getNetworkState uses the application context and is logged before every request. getAPN
 * keeps one static APNWrapper that each call overwrites.
 */
package com.torbelio.android.lastminute.net;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.Uri;
import android.text.TextUtils;

import com.torbelio.android.lastminute.QyerApplication;
import com.torbelio.android.lastminute.utils.LogA;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class NetConnectionHelper {

	/**
	 * These four strings are the only values getNetworkState returns; isConnectToNetwork compares
	 * against NETWORK_STATE_NOTHING.
	 */
	public static final String NETWORK_STATE_WIFI = "network_state_wifi";
	public static final String NETWORK_STATE_MOBILE = "network_state_mobile";
	public static final String NETWORK_STATE_OTHER = "network_state_other";
	public static final String NETWORK_STATE_NOTHING = "network_state_nothing";

	private static final String DEFAULT_CHARSET = "utf-8";

	private static final String HTTP_PREFIX = "http://";
	private static final String HTTP_METHOD_POST = "POST";
	private static final String HTTP_METHOD_GET = "GET";

	private static final int DEFAULT_CONNECT_TIMEOUT = 10 * 1000;
	private static final int DEFAULT_READ_TIMEOUT = 20 * 1000;
	/**
	 * Compared with the number of characters read so far, not bytes. Reading stops after the first
	 * line that pushes the total past 500000, so the kept body can exceed the cap by up to one
	 * line.
	 */
	private static final int MAX_FETCHSIZE = 500 * 1000;

	static final Uri PREFERRED_APN_URI = Uri.parse("content://telephony/carriers/preferapn");
	/**
	 * A single instance reused by every getAPN call, so wrappers returned by earlier calls see the
	 * fields written by later calls.
	 */
	private static APNWrapper wrapper;

	private static class APNWrapper {
		public String apn;
		public String name;
		public String host;
		public int port;

		public String getApn() {
			return apn;
		}

		public String getName() {
			return name;
		}

		public int getPort() {
			return port;
		}

		public String getProxy() {
			return host;
		}
	}

	/**
	 * A Response built from data alone keeps code HTTP_DEFAULT (-1), so isOK is false and isError
	 * is true. httpRequest uses that form for an invalid URL, an invalid method and a caught
	 * exception, with the message as data.
	 */
	public static class Response {
		public static final int HTTP_DEFAULT = -1;
		public static final int HTTP_OK = 0;
		public static final int HTTP_TIMEOUT = 1;
		public static final int HTTP_ERROR = 2;
		public static final int HTTP_DATA_NULL = 3;

		private int code = HTTP_DEFAULT;
		private String data = null;

		public boolean isOK() {
			return code == HTTP_OK;
		}

		public boolean isDataNull() {
			return code == HTTP_DATA_NULL;
		}

		public boolean isTimeOut() {
			return code == HTTP_TIMEOUT;
		}

		public boolean isError() {
			// True for every code other than HTTP_OK, including HTTP_TIMEOUT and HTTP_DATA_NULL,
			// so callers that treat those cases apart must test for them before this.
			return !isOK();
		}

		public Response() {

		}

		public Response(int code) {
			this.code = code;
		}

		public int getCode() {
			return code;
		}

		public Response(int code, String data) {
			this.code = code;
			this.data = data;
		}

		public Response(String data) {
			this.data = data;
		}

		public String getData() {
			return data;
		}
	}

	/**
	 * 携带参数进行http请求
	 * 
	 * @param netParams
	 *            要访问的url及请求的参数
	 * @param sMethod
	 *            http方法(POST或GET)
	 */
	private static Response httpRequest(NetRequestParams netParams, String sMethod) {
		String targetUrl = netParams.getActionUrl();
		Map<String, String> paramsMap = netParams.getParam();

		StringBuffer sbParams = new StringBuffer();
		HttpURLConnection urlConn = null;
		BufferedInputStream is = null;

		// A null or blank URL returns a code -1 Response without touching the network.
		if (targetUrl == null || targetUrl.trim().length() == 0) {
			return new Response("invalid targetUrl : " + targetUrl);
		}

		targetUrl = targetUrl.trim();

		if (!targetUrl.toLowerCase().startsWith(HTTP_PREFIX)) {
			targetUrl = HTTP_PREFIX + targetUrl;
		}

		String method = null;
		// The method is uppercased, so "post" and "get" are accepted; null or any other verb
		// returns a code -1 Response before connecting.
		if (sMethod != null) {
			method = sMethod.toUpperCase();
		}

		if (method == null || (!method.equals(HTTP_METHOD_POST) && !method.equals(HTTP_METHOD_GET))) {
			return new Response("invalid http method : " + method);
		}

		String baseUrl;
		// The URL is cut at the first "?", and baseUrl keeps only the part before it; the
		// parameters sent come from the map below.
		int index = targetUrl.indexOf("?");
		if (index != -1) {
			baseUrl = targetUrl.substring(0, index);
			String paramStr = targetUrl.substring(index + 1);
		} else {
			baseUrl = targetUrl;
		}

		if (paramsMap != null) {
			// Each entry becomes key=value& with only the value URL-encoded. A null value is
			// appended by StringBuffer as the text "null", giving "key=null".
			for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
				sbParams.append(entry.getKey());
				sbParams.append("=");
				sbParams.append(encodeParam(entry.getValue()));
				sbParams.append("&");
			}
		}

		String strParams = new String(sbParams);
		// 去掉末尾的"&"(无参数时没有)
		int lastAmpIndex = strParams.lastIndexOf("&");
		if (lastAmpIndex != -1) {
			strParams = strParams.substring(0, lastAmpIndex);
		}

		// With no parameters, fullUrl equals baseUrl and gets no "?".
		String fullUrl = baseUrl + (strParams.trim().length() == 0 ? "" : "?" + strParams);

		LogA.d("----post url:" + fullUrl);

		StringBuffer result = new StringBuffer(10000);
		Response response = null;
		try {
			URL destURL;
			// POST connects to baseUrl and sends the parameters as the body; GET sends them in
			// fullUrl.
			if (method.equals(HTTP_METHOD_POST)) {
				destURL = new URL(baseUrl);
			} else {
				destURL = new URL(fullUrl);
			}

			LogA.d("network state:" + NetConnectionHelper.getNetworkState());
			urlConn = (HttpURLConnection) destURL.openConnection();

			// 设置http请求
			urlConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + DEFAULT_CHARSET);
			urlConn.setRequestProperty("set-cookie", "");
			// doOutput must be true before getOutputStream is called, or HttpURLConnection throws,
			// so it is enabled only for POST.
			urlConn.setDoOutput(method.equals(HTTP_METHOD_POST));
			urlConn.setDoInput(true);
			urlConn.setAllowUserInteraction(false);
			urlConn.setUseCaches(false);
			urlConn.setRequestMethod(method);
			urlConn.setConnectTimeout(DEFAULT_CONNECT_TIMEOUT);
			urlConn.setReadTimeout(DEFAULT_READ_TIMEOUT);
			if (method.equals(HTTP_METHOD_POST)) {
				// The body is written and the writer closed before getResponseCode, so the full
				// request is sent before the reply is read.
				OutputStream os = urlConn.getOutputStream();
				OutputStreamWriter osw = new OutputStreamWriter(os, DEFAULT_CHARSET);
				osw.write(strParams);
				osw.flush();
				osw.close();
			}
			int responseCode = urlConn.getResponseCode();
			// Status 408 and 504 return HTTP_TIMEOUT before reading. For any status of 400 or
			// above, getInputStream throws, and that case ends in the general catch below.
			if (responseCode == HttpURLConnection.HTTP_CLIENT_TIMEOUT || responseCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
				LogA.d("HTTP_TIMEOUT :");
				return new Response(Response.HTTP_TIMEOUT);
			}
			is = new BufferedInputStream(urlConn.getInputStream());
			BufferedReader br = new BufferedReader(new InputStreamReader(is, DEFAULT_CHARSET));

			String temp = null;
			// readLine drops line terminators, so a multi-line body is joined with no newlines
			// between the lines.
			while ((temp = br.readLine()) != null) {
				result.append(temp);
				if (result.length() > MAX_FETCHSIZE) {
					break;
				}
			}

			LogA.d("----reponse data:" + result.toString());

			// Only statuses whose body could be read get here. A 200 with an empty body becomes
			// HTTP_DATA_NULL, and a readable non-200 status, such as 204, becomes HTTP_ERROR.
			switch (urlConn.getResponseCode()) {
				case HttpURLConnection.HTTP_OK: {
					String resultString = result.toString().toString();
					if (resultString == null || resultString.length() == 0) {
						response = new Response(Response.HTTP_DATA_NULL);
					} else {
						response = new Response(Response.HTTP_OK, result.toString());
					}
					break;
				}
				case HttpURLConnection.HTTP_CLIENT_TIMEOUT:
				case HttpURLConnection.HTTP_GATEWAY_TIMEOUT: {// time out
					LogA.d("HTTP_TIMEOUT :");
					response = new Response(Response.HTTP_TIMEOUT);
					break;
				}
				default: {
					LogA.d("HTTP_ERROR :");
					response = new Response(Response.HTTP_ERROR);
					break;
				}
			}
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			LogA.d("SocketTimeoutException :");
			response = new Response(Response.HTTP_TIMEOUT);
		} catch (Exception e) {
			e.printStackTrace();
			LogA.d("Exception :" + e.toString());
			response = new Response(e.toString());
		} finally {
			// The finally block also runs on the early timeout return, where is is still null but
			// the connection is still disconnected.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (urlConn != null) {
				urlConn.disconnect();
			}
		}

		return response;
	}

	/**
	 * post方式访问网络 参数附在Http的body里
	 * 
	 * @param netParams
	 *            url及参数键值对
	 */
	public static Response httpPost(NetRequestParams netParams) {
		return httpRequest(netParams, HTTP_METHOD_POST);
	}

	/**
	 * get方式访问网络 参数附在Http url之后
	 * 
	 * @param netParams
	 *            url及参数键值对
	 */
	public static Response httpGet(NetRequestParams netParams) {
		return httpRequest(netParams, HTTP_METHOD_GET);
	}

	/**
	 * 获取网络状况
	 */
	public static String getNetworkState() {
		Context c = QyerApplication.getContext();
		ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// A null or unavailable active network maps to NOTHING. A type other than mobile or Wi-Fi,
		// such as Ethernet, maps to OTHER.
		if (info != null && info.isAvailable()) {
			if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
				return NETWORK_STATE_MOBILE;

			} else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
				return NETWORK_STATE_WIFI;
			} else {
				return NETWORK_STATE_OTHER;
			}

		} else {
			return NETWORK_STATE_NOTHING;
		}
	}

	public static boolean isConnectToNetwork() {
		// True for the mobile, Wi-Fi and other states.
		return !getNetworkState().equals(NETWORK_STATE_NOTHING);
	}

	private static String encodeParam(String value) {
		// A null value passes through unencoded. If UTF-8 is reported unsupported, the raw value
		// is returned as is.
		if (value == null) {
			return null;
		}
		try {
			return URLEncoder.encode(value, DEFAULT_CHARSET);
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	// 处理cmwap app apn proxy 的地址
	private static APNWrapper getAPN() {
		ContentResolver cr = QyerApplication.getContext().getContentResolver();
		String[] projection = { "name", "apn", "proxy", "port" };
		Cursor cursor = cr.query(PREFERRED_APN_URI, projection, null, null, null);
		// On an empty cursor, moveToFirst fails and isAfterLast is true, which the branch below
		// turns into "N/A" for name and apn.
		cursor.moveToFirst();
		if (wrapper == null) {
			wrapper = new APNWrapper();
		}

		if (cursor.isAfterLast()) {
			wrapper.name = "N/A";
			wrapper.apn = "N/A";
		} else {
			// Null columns become "" and other values are trimmed.
			wrapper.name = cursor.getString(0) == null ? "" : cursor.getString(0).trim();
			wrapper.apn = cursor.getString(1) == null ? "" : cursor.getString(1).trim();
		}

		// Host and port come from the android.net.Proxy defaults, not from the cursor's proxy and
		// port columns. An empty host becomes "" and a non-positive port becomes 80.
		wrapper.host = Proxy.getDefaultHost();
		wrapper.host = TextUtils.isEmpty(wrapper.host) ? "" : wrapper.host;

		wrapper.port = Proxy.getDefaultPort();
		wrapper.port = wrapper.port > 0 ? wrapper.port : 80;

		cursor.close();
		return wrapper;
	}
}
