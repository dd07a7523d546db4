/*
 * Runs one HTTP request on an AsyncTask worker and delivers the filled response object to the UI
 * thread. execute(request, emptyResp) must be the entry point, because it creates the HttpGet or
 * HttpPost that setDataToHttpRequest later casts and fills from the request's method code. The
 * type of the response decides whether the body is read as JSON text, plain text, bytes or a
 * stream, and onPostInBackground sees the result on the worker thread. Failures are kept in
 * mTaskException and routed to onPostException instead of onPostResponse, and abort stops both the
 * request in flight and the task.
 */
package com.torbelio.lib.http.task;

import android.os.AsyncTask;

import com.torbelio.lib.http.client.HttpTaskClientThreadSafe;
import com.torbelio.lib.http.request.HttpTaskRequest;
import com.torbelio.lib.http.response.HttpTaskByteResponse;
import com.torbelio.lib.http.response.HttpTaskJsonResponse;
import com.torbelio.lib.http.response.HttpTaskResponse;
import com.torbelio.lib.http.response.HttpTaskStreamResponse;
import com.torbelio.lib.http.response.HttpTaskTextResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;

/**
 * 
 * AsyncTask中的doInBackground(Params... params)是一个可变长参数，所以我们在返回多种类型的参数，
 * 比如你定义的Result是String类型，但是你其实需要返回其他类型参数，这个时候，我们就可以用Object[] 再次强转即可
 */
public class HttpTask<T extends HttpTaskResponse> extends
		AsyncTask<Object, Void, T> {

	private HttpUriRequest mHttpRequest;
	/**
	 * Set on the worker thread and read in onPostExecute; exceptions raised after cancellation are
	 * not stored.
	 */
	private Exception mTaskException;

	/**
	 * http请求发送
	 * */
	@SuppressWarnings("unchecked")
	@Override
	protected T doInBackground(Object... params) {
		T resp = null;
		try {
			/* 首先将http封装的相关参数设置到mHttpRequest */
			setDataToHttpRequest((HttpTaskRequest) params[0]);
			// The second argument is the caller's empty response instance, cast unchecked to T and
			// filled in place.
			resp = ((T) params[1]);
			if (resp instanceof HttpTaskJsonResponse) {
				String respText = HttpTaskClientThreadSafe.getInstance()
						.executeText(mHttpRequest);
				((HttpTaskJsonResponse) resp).setDataFromJson(respText);
			} else if (resp instanceof HttpTaskTextResponse) {
				String respText = HttpTaskClientThreadSafe.getInstance()
						.executeText(mHttpRequest);
				((HttpTaskTextResponse) resp).setDataFromText(respText);
			} else if (resp instanceof HttpTaskByteResponse) {
				byte[] bytes = HttpTaskClientThreadSafe.getInstance()
						.executeByteArray(mHttpRequest);
				((HttpTaskByteResponse) resp).setDataFromBytes(bytes);
			} else if (resp instanceof HttpTaskStreamResponse) {
				// Copied to a final local so the anonymous callback can reach it.
				final T response = resp;
				HttpTaskClientThreadSafe.getInstance().executeInputStream(
						mHttpRequest,
						new HttpTaskClientThreadSafe.InputStreamCallback() {
							@Override
							public void onInputStream(InputStream input) {
								((HttpTaskStreamResponse) response)
										.setDataFromStream(input);
							}
						});
			}
			// Runs on the worker after the body has been stored; an exception here also counts as
			// a failure and nulls the result.
			onPostInBackground(resp);
		} catch (Exception e) {
			e.printStackTrace();
			// Not recorded after cancel; AsyncTask then calls onCancelled rather than
			// onPostExecute.
			if (!isCancelled()) {
				mTaskException = e;
			}
			resp = null;
		}
		return resp;
	}

	private void setDataToHttpRequest(HttpTaskRequest request)
			throws IOException {
		if (request.getMethod() == 0) {
			// The casts rely on execute having built an HttpGet or HttpPost that matches this
			// method code.
			HttpGet httpGet = (HttpGet) mHttpRequest;
			httpGet.setURI(URI.create(HttpTaskUtil.wrapGetUrl(
					request.getUrl(), request.getParams())));
		} else if (request.getMethod() == 1) {
			HttpPost httpPost = (HttpPost) mHttpRequest;
			httpPost.setURI(URI.create(request.getUrl()));
			httpPost.setHeader("Charset", "UTF-8");
			httpPost.setHeader("Content-Type",
					"application/x-www-form-urlencoded");
			if (request.getParams() != null) {
				httpPost.setEntity(new UrlEncodedFormEntity(request.getParams(),
						"UTF-8"));
			}
		} else {
			HttpPost httpPost = (HttpPost) mHttpRequest;
			httpPost.setURI(URI.create(request.getUrl()));
			String trunk = HttpTaskUtil.getBoundry();
			httpPost.setHeader("Content-Type", "multipart/form-data; boundary="
					+ trunk);
			// Form fields are written before the uploaded byte parts, each framed with the same
			// boundary as the header.
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			if (request.getParams() != null) {
				byte[] paramData = HttpTaskUtil.getParamsBytes(trunk,
						request.getParams());
				bout.write(paramData);
			}
			if (request.getByteParams() != null) {
				byte[] uploadData = HttpTaskUtil.getUploadBytes(trunk,
						request.getByteParams());
				bout.write(uploadData);
			}
			httpPost.setEntity(new ByteArrayEntity(bout.toByteArray()));
		}
	}

	/**
	 * @see {@link #doInBackground(Object...)}
	 * */
	protected void onPostInBackground(T resp) {
	}

	@Override
	protected final void onPostExecute(T result) {
		// On success onPostResponse gets the filled response; otherwise onPostException gets the
		// stored exception, which is then cleared.
		if (mTaskException == null) {
			onPostResponse(result);
		} else {
			onPostException(mTaskException);
			mTaskException = null;
		}
	}

	protected void onPostResponse(T resp) {
	}

	protected void onPostException(Exception e) {
	}

	/**
	 * 
	 * request取消，强行终止，进行关闭连接
	 */
	public final void abort(boolean mayInterruptIfRunning) {
		try {
			if (mHttpRequest != null) {
				// The live request is aborted before cancelling so a blocking read on the worker
				// fails at once.
				mHttpRequest.abort();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.cancel(mayInterruptIfRunning);
	}

	public boolean isRunning() {
		return getStatus() != Status.FINISHED;
	}

	public void execute(HttpTaskRequest request, T emptyResp) {
		// The empty request object is chosen here because setDataToHttpRequest only fills it;
		// AsyncTask.execute allows one run per instance, so each request needs a new HttpTask.
		if (request.isGetMethod()) {
			mHttpRequest = new HttpGet();
		} else {
			mHttpRequest = new HttpPost();
		}
		super.execute(request, emptyResp);
	}

}
