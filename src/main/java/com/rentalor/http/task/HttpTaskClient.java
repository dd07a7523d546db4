package com.rentalor.http.task;

import com.rentalor.http.ApiBaseUrl;
import com.rentalor.http.exception.ServerErrorException;
import com.rentalor.http.params.HttpTaskParams;

import org.apache.http.NameValuePair;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends HttpTaskParams over HTTP (each URL through ApiBaseUrl): GET with the parameters in the query, POST as a
 * form, UPLOAD as multipart with the byte parts. A status that is not a success throws ServerErrorException.
 * One client may serve many threads.
 */
public class HttpTaskClient {

	public static final int DEFAULT_TIMEOUT_MS = 20000;

	private static HttpTaskClient sDefault;

	private final OkHttpClient mClient;

	public HttpTaskClient(int timeoutMs) {
		mClient = new OkHttpClient.Builder()
				.connectTimeout(timeoutMs, TimeUnit.MILLISECONDS)
				.readTimeout(timeoutMs, TimeUnit.MILLISECONDS)
				.writeTimeout(timeoutMs, TimeUnit.MILLISECONDS)
				.build();
	}

	public static HttpTaskClient newThreadSafeHttpClient(int timeoutMs) {
		return new HttpTaskClient(timeoutMs);
	}

	static synchronized HttpTaskClient getDefault() {
		if (sDefault == null) {
			sDefault = new HttpTaskClient(DEFAULT_TIMEOUT_MS);
		}
		return sDefault;
	}

	/** Runs the request; the caller closes the response. */
	public Response execute(HttpTaskParams params) throws IOException {
		Response response = mClient.newCall(buildRequest(params)).execute();
		if (!response.isSuccessful()) {
			response.close();
			throw new ServerErrorException(response.code());
		}
		return response;
	}

	static Request buildRequest(HttpTaskParams params) throws IOException {
		HttpUrl url = HttpUrl.parse(ApiBaseUrl.apply(params.getUrl()));
		if (url == null) {
			throw new IOException("bad url: " + params.getUrl());
		}
		Request.Builder builder = new Request.Builder();
		switch (params.getMethod()) {
			case HttpTaskParams.METHOD_POST: {
				FormBody.Builder form = new FormBody.Builder();
				for (NameValuePair pair : params.getParams()) {
					form.add(pair.getName(), pair.getValue());
				}
				builder.url(url).post(form.build());
				break;
			}
			case HttpTaskParams.METHOD_UPLOAD: {
				MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
				for (NameValuePair pair : params.getParams()) {
					multipart.addFormDataPart(pair.getName(), pair.getValue());
				}
				for (Map.Entry<String, byte[]> part : params.getByteParams().entrySet()) {
					multipart.addFormDataPart(part.getKey(), part.getKey(),
							RequestBody.create(MediaType.parse("application/octet-stream"), part.getValue()));
				}
				builder.url(url).post(multipart.build());
				break;
			}
			default: {
				HttpUrl.Builder urlBuilder = url.newBuilder();
				for (NameValuePair pair : params.getParams()) {
					urlBuilder.addQueryParameter(pair.getName(), pair.getValue());
				}
				builder.url(urlBuilder.build()).get();
				break;
			}
		}
		HttpUrl named = HttpUrl.parse(params.getUrl());
		if (ApiBaseUrl.get() != null && named != null) {
			// The host the code names, which the base URL replaced: a server standing in for several hosts routes by it.
			builder.header("X-Named-Host", named.host());
		}
		return builder.build();
	}

	public void shutdown() {
		mClient.dispatcher().executorService().shutdown();
		mClient.connectionPool().evictAll();
	}
}
