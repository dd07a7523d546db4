/*
 * Sends a list of request/response pairs one after another on an AsyncTask worker thread. Each
 * HttpTaskRequest becomes a GET, form POST or multipart POST, and its response object is filled
 * through HttpTaskClientThreadSafe. After each request the worker calls onPostInBackground, then
 * publishes (index, response, exception) so the UI thread gets onPostResponse or onPostException;
 * a failed request does not stop the ones after it. Cancellation is checked before each request
 * and before each callback, and abort also aborts the request in flight through the shared
 * mHttpRequest field.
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
import java.util.List;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;

/**
 * 
 * AsyncTask中的doInBackground(Params... params)是一个可变长参数，所以我们在返回多种类型的参数，
 * 比如你定义的Result是String类型，但是你其实需要返回其他类型参数，这个时候，我们就可以用Object[], 再次强转即可
 */
public class HttpQueueTask extends AsyncTask<Object, Object, Void> {

	/**
	 * Volatile because abort reads it from the calling thread while the worker replaces it for
	 * each request.
	 */
	private volatile HttpUriRequest mHttpRequest;
	/**
	 * Queue length recorded by executeTaskQueue; stays 0 when a null list is passed.
	 */
	private int size;

	/**
	 * 依次发送队列中的http请求
	 * */
	@Override
	protected Void doInBackground(Object... params) {
		// The list comes as the first varargs element; a null or empty list ends the loop at once.
		List<HttpQueueTaskEntity> requests = (List<HttpQueueTaskEntity>) params[0];
		if (requests == null || requests.size() == 0) {
			return null;
		}
		for (int i = 0; i < requests.size(); i++) {
			if (isCancelled()) {
				break;
			}
			// ex stays null on success; onProgressUpdate takes a null third value as the success
			// path.
			Exception ex = null;
			HttpQueueTaskEntity entity = requests.get(i);
			try {
				sendRequest(entity.getRequest(), entity.getResponse());
				if (!isCancelled()) {
					onPostInBackground(i, entity.getResponse());
				}
			} catch (Exception e) {
				e.printStackTrace();
				ex = e;
			}

			// Progress is published after a failure too, so each index gets at most one UI
			// callback, and none once the task is cancelled.
			if (!isCancelled()) {
				publishProgress(i, entity.getResponse(), ex);
			}
		}
		return null;
	}

	private void sendRequest(HttpTaskRequest request, HttpTaskResponse resp)
			throws Exception {
		/* 首先将http封装的相关参数设置到mHttpRequest */
		setParamsToHttpRequest(request);
		// A cancel that arrived while the request was being built aborts it before it is sent, so
		// the failure lands in the catch in doInBackground.
		if (isCancelled()) {
			mHttpRequest.abort();
		}

		// The response type picks the client call; a response of any other type leaves the request
		// unsent and the response unchanged.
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
			HttpTaskClientThreadSafe.getInstance().executeInputStream(
					mHttpRequest,
					new HttpTaskClientThreadSafe.InputStreamCallback() {
						@Override
						public void onInputStream(InputStream input) {
							((HttpTaskStreamResponse) resp).setDataFromStream(input);
						}
					});
		}
	}

	private void setParamsToHttpRequest(HttpTaskRequest request)
			throws IOException {
		// Method code 0 builds a GET with the params appended to the URL, 1 builds a URL-encoded
		// form POST, and any other value builds a multipart POST.
		if (request.getMethod() == 0) {
			HttpGet httpGet = new HttpGet();
			httpGet.setURI(URI.create(HttpTaskUtil.wrapGetUrl(
					request.getUrl(), request.getParams())));
			mHttpRequest = httpGet;
		} else if (request.getMethod() == 1) {
			HttpPost httpPost = new HttpPost();
			httpPost.setURI(URI.create(request.getUrl()));

			httpPost.setHeader("Charset", "UTF-8");
			httpPost.setHeader("Content-Type",
					"application/x-www-form-urlencoded");
			if (request.getParams() != null) {
				httpPost.setEntity(new UrlEncodedFormEntity(request.getParams(),
						"UTF-8"));
			}
			mHttpRequest = httpPost;

		} else {
			HttpPost httpPost = new HttpPost();
			httpPost.setURI(URI.create(request.getUrl()));

			// The same boundary string goes into the header and into every part, so both use this
			// one value.
			String trunk = HttpTaskUtil.getBoundry();
			httpPost.setHeader("Content-Type", "multipart/form-data; boundary="
					+ trunk);

			/* 顺序：先参数后文件 */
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
			mHttpRequest = httpPost;
		}

	}

	@Override
	protected final void onProgressUpdate(Object... values) {
		if (values == null || values.length == 0) {
			return;
		}
		// Index 2 holds the exception: null means success, and the response at index 1 goes to
		// onPostResponse with its queue position.
		if (values[2] == null) {
			onPostResponse((Integer) values[0], (HttpTaskResponse) values[1]);
		} else {
			onPostException((Integer) values[0], (Exception) values[2]);
		}
	}

	public int getQueueSize() {
		return size;
	}

	/**
	 * 由{@link AsyncTask#onProgressUpdate(Object...)}回调
	 * */
	protected void onPostResponse(int position, HttpTaskResponse resp) {

	}

	protected void onPostException(int position, Exception e) {
	}

	protected void onPostInBackground(int position, HttpTaskResponse resp) {
	}

	protected void onPostResponseCompleted() {
	}

	/**
	 * AsyncTask skips onPostExecute for a cancelled task, so onPostResponseCompleted is not called
	 * after abort.
	 */
	@Override
	protected final void onPostExecute(Void result) {
		onPostResponseCompleted();
	}

	/**
	 * 
	 * request取消，强行终止，进行关闭连接
	 */
	public final void abort(boolean mayInterruptIfRunning) {
		// The request is aborted as well because cancel() alone doesn't stop a blocking HTTP read.
		// Abort makes that read fail at once.
		this.cancel(mayInterruptIfRunning);
		try {
			if (mHttpRequest != null) {
				mHttpRequest.abort();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isRunning() {
		// True while PENDING or RUNNING, including a cancelled task that has not finished yet.
		return getStatus() != Status.FINISHED;
	}

	public void executeTaskQueue(List<HttpQueueTaskEntity> request) {
		if (request != null) {
			// The size is recorded before the list is handed to AsyncTask.execute, which allows
			// only one run per instance.
			size = request.size();
		}
		super.execute(request);
	}
}
