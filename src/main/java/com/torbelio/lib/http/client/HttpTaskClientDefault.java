/*
 * Runs one Apache HttpClient request per call on a freshly built DefaultHttpClient, whose
 * connection manager is shut down in finally, so no connection is reused between calls. The
 * helpers differ only in what they return: the raw response, the body as text, or the body as
 * bytes. Exceptions are passed on to the caller unchanged.
 */
package com.torbelio.lib.http.client;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

/**
 * 基于DefaultHttpClient的简单http访问，每次请求后关闭连接<br>
 * 本类只负责如何访问数据
 */
public class HttpTaskClientDefault {

	/**
	 * 返回 HttpResponse
	 * 
	 * @param request
	 * @return
	 * @throws Exception
	 */
	public static HttpResponse execute(HttpUriRequest request) throws Exception {
		HttpClient client = getDefaultHttpClient();
		try {
			// Returns the response object itself; the finally block shuts the client down before
			// the caller gets it.
			return client.execute(request);
		} catch (Exception e) {
			throw e;
		} finally {
			shutDown(client);
		}
	}

	/**
	 * 此方法只适用于较短的String返回 最后会自动关闭连接
	 * 
	 * @param request
	 * @return
	 * @throws Exception
	 */
	public static String executeText(HttpUriRequest request) throws Exception {
		HttpClient client = getDefaultHttpClient();
		try {
			HttpResponse response = client.execute(request);
			HttpEntity respEntity = response.getEntity();
			// The whole body is turned into one String in memory before shutDown runs.
			return EntityUtils.toString(respEntity);
		} catch (Exception e) {
			throw e;
		} finally {
			shutDown(client);
		}
	}

	/**
	 * 返回byte[]
	 * 
	 * @param request
	 * @return
	 * @throws Exception
	 */
	public static byte[] executeByteArray(HttpUriRequest request)
			throws Exception {
		HttpClient client = getDefaultHttpClient();
		try {
			HttpResponse response = client.execute(request);
			HttpEntity respEntity = response.getEntity();
			// The body is read fully into memory before the connection manager is shut down in
			// finally.
			byte[] b = EntityUtils.toByteArray(respEntity);
			respEntity.consumeContent();
			return b;
		} catch (Exception e) {
			throw e;
		} finally {
			shutDown(client);
		}
	}

	private static HttpClient getDefaultHttpClient() {

		// Connect and socket-read timeouts are both 30000 ms, so a stalled connect or read fails
		// after 30 seconds.
		HttpClient httpClient = new DefaultHttpClient();
		httpClient.getParams().setParameter(
				CoreConnectionPNames.CONNECTION_TIMEOUT, 30000);
		httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
				30000);
		return httpClient;
	}

	private static void shutDown(HttpClient client) {
		if (client != null) {
			client.getConnectionManager().shutdown();
		}
	}

}
