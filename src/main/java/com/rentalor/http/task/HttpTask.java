/*
 * Runs one HttpTaskParams request on a shared thread pool and delivers its outcome to one listener
 * on the main thread. Each execute gets a new run number, and the worker keeps that number in a
 * thread-local. Header delivery, parsing and the posted success or failure are all dropped once
 * the task is stopped or a newer run has begun. The body comes from HttpTaskClient or, for a
 * cache-only task, from a file under the cache directory named by the MD5 of the cache key.
 */
package com.rentalor.http.task;

import android.os.Handler;
import android.os.Looper;

import com.rentalor.context.ExApplication;
import com.rentalor.http.exception.ServerErrorException;
import com.rentalor.http.params.HttpTaskParams;
import com.rentalor.http.task.listener.HttpTaskListener;
import com.rentalor.http.task.listener.HttpTaskStringListener;
import com.rentalor.util.IOUtil;
import com.rentalor.util.LogMgr;
import com.rentalor.util.MD5Util;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Headers;
import okhttp3.Response;

/**
 * Runs one HttpTaskParams request in the background and reports to its listener: onTaskPre at once, the parsing
 * (onTaskResponse) and the cache decision (onTaskSaveCache, the body is then kept under the params' cache key) on
 * the worker, the outcome on the main thread. A cache-only task reads the kept body instead of the network.
 * After abort or cancel no further callback comes.
 */
public class HttpTask {

	/** No connection or no answer. */
	public static final int FAILED_NETWORK = -1;
	/** The listener could not parse the response. */
	public static final int FAILED_RESPONSE = -2;
	/** A cache-only task found nothing kept. */
	public static final int FAILED_NO_CACHE = -3;

	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
	private static final Handler MAIN = new Handler(Looper.getMainLooper());
	/**
	 * Holds the run number of the task the current worker serves. It is set only during that run,
	 * so any other thread sees null and skips the run check.
	 */
	private static final ThreadLocal<Integer> WORKER_RUN = new ThreadLocal<>();

	private HttpTaskParams mParams;
	private HttpTaskListener<String, Object> mListener;
	private boolean mCacheOnly;
	private volatile boolean mRunning;
	private volatile boolean mStopped;
	/**
	 * Raised by each execute. For example, execute (run 1), cancel, then execute (run 2): the
	 * first worker's posted result carries 1, which no longer matches 2, so it is dropped even
	 * though execute cleared mStopped.
	 */
	private volatile int mRun;

	public HttpTask() {
	}

	public HttpTask(HttpTaskParams params) {
		mParams = params;
	}

	/** A task of the request that another task was built with. */
	public HttpTask(HttpTask task) {
		// Shares the other task's params object, so a parameter added through either task goes to
		// both.
		this(task.getHttpTaskParams());
	}

	public static HttpTask newGet(String url) {
		return new HttpTask(HttpTaskParams.newGet(url));
	}

	public static HttpTask newPost(String url) {
		return new HttpTask(HttpTaskParams.newPost(url));
	}

	public static HttpTask newMultipartPost(String url) {
		return new HttpTask(HttpTaskParams.newUpload(url));
	}

	public void setHttpTaskParams(HttpTaskParams params) {
		mParams = params;
	}

	public void setParams(HttpTaskParams params) {
		mParams = params;
	}

	public HttpTaskParams getHttpTaskParams() {
		return mParams;
	}

	public void addParam(String key, String value) {
		mParams.addParam(key, value);
	}

	public void addBytesParam(String key, byte[] value) {
		mParams.addByteParam(key, value);
	}

	public void setListener(HttpTaskStringListener<?> listener) {
		setTaskListener(listener);
	}

	public void setCallback(HttpTaskStringListener<?> listener) {
		setTaskListener(listener);
	}

	@SuppressWarnings("unchecked")
	public void setTaskListener(HttpTaskListener<String, ?> listener) {
		mListener = (HttpTaskListener<String, Object>) listener;
	}

	public void setCacheOnly(boolean cacheOnly) {
		mCacheOnly = cacheOnly;
	}

	public boolean isRunning() {
		return mRunning;
	}

	/**
	 * A call while a run is live is ignored. onTaskPre fires on the caller's thread before the
	 * worker is queued.
	 */
	public void execute() {
		if (mRunning) {
			return;
		}
		mRunning = true;
		mStopped = false;
		final int run = ++mRun;
		if (mListener != null) {
			mListener.onTaskPre();
		}
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				WORKER_RUN.set(run);
				try {
					runInBackground();
				} finally {
					// Cleared because pool threads are reused by other tasks.
					WORKER_RUN.remove();
				}
			}
		});
	}

	/** Stops the task; the listener hears onTaskAbort. */
	public void abort() {
		// Only a running task is aborted. cancel sets mStopped first, so any result already posted
		// is dropped, and then onTaskAbort is called directly.
		if (mRunning) {
			cancel();
			if (mListener != null) {
				mListener.onTaskAbort();
			}
		}
	}

	/** Stops the task without telling the listener. */
	public void cancel() {
		mStopped = true;
		mRunning = false;
	}

	void runInBackground() {
		final HttpTaskListener<String, Object> listener = mListener;
		String body;
		try {
			if (mCacheOnly) {
				body = readCache(mParams.getCacheKey());
				if (body == null) {
					postFailed(FAILED_NO_CACHE);
					return;
				}
			} else {
				body = fetch(listener);
			}
		} catch (ServerErrorException e) {
			postFailed(e.getStatusCode());
			return;
		} catch (IOException e) {
			LogMgr.w("HttpTask", e.toString());
			postFailed(FAILED_NETWORK);
			return;
		}
		// With no listener or a stale run, nothing is parsed, and finish(null, false) only clears
		// mRunning.
		if (listener == null || isStale()) {
			finish(null, false);
			return;
		}
		final Object result;
		try {
			result = listener.onTaskResponse(body);
			// A body read from the cache is never written back. The file is written before success
			// is posted, so a cache-only task started from onTaskSuccess can read it.
			if (!mCacheOnly && listener.onTaskSaveCache(result)) {
				writeCache(mParams.getCacheKey(), body);
			}
		} catch (Exception e) {
			LogMgr.w("HttpTask", e.toString());
			postFailed(FAILED_RESPONSE);
			return;
		}
		finish(result, true);
	}

	private String fetch(HttpTaskListener<String, Object> listener) throws IOException {
		try (Response response = HttpTaskClient.getDefault().execute(mParams)) {
			if (listener instanceof HttpTaskStringListener && !isStale()) {
				((HttpTaskStringListener<Object>) listener).onTaskResponseHeader(toHeaders(response.headers()));
			}
			return response.body().string();
		}
	}

	private boolean isStale() {
		Integer run = WORKER_RUN.get();
		return mStopped || (run != null && run != mRun);
	}

	private static List<Header> toHeaders(Headers headers) {
		List<Header> list = new ArrayList<>();
		for (int i = 0; i < headers.size(); i++) {
			list.add(new BasicHeader(headers.name(i), headers.value(i)));
		}
		return list;
	}

	/**
	 * The run number is read on the worker, where the thread-local is set, and compared on the
	 * main thread. A cancelled or superseded run therefore leaves the newer run's state untouched.
	 */
	private void postFailed(final int failedCode) {
		final Integer run = WORKER_RUN.get();
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				if (!mStopped && (run == null || run == mRun)) {
					mRunning = false;
					if (mListener != null) {
						mListener.onTaskFailed(failedCode);
					}
				}
			}
		});
	}

	private void finish(final Object result, final boolean success) {
		final Integer run = WORKER_RUN.get();
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				if (!mStopped && (run == null || run == mRun)) {
					mRunning = false;
					if (success) {
						mListener.onTaskSuccess(result);
					}
				}
			}
		});
	}

	/**
	 * Hashing gives a file name of fixed form whatever characters the key holds. It needs
	 * ExApplication.onCreate to have set the context.
	 */
	static File cacheFile(String cacheKey) {
		return new File(new File(ExApplication.getContext().getCacheDir(), "httptask"), MD5Util.md5(cacheKey));
	}

	private static String readCache(String cacheKey) {
		File file = cacheFile(cacheKey);
		try {
			return file.exists() ? new String(java.nio.file.Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
		} catch (IOException e) {
			// An unreadable file counts as no cache, so a cache-only task fails with
			// FAILED_NO_CACHE.
			return null;
		}
	}

	private static void writeCache(String cacheKey, String body) {
		File file = cacheFile(cacheKey);
		file.getParentFile().mkdirs();
		try {
			java.nio.file.Files.write(file.toPath(), body.getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			// A partly written file is deleted so that a later read cannot return a cut-off body.
			IOUtil.deleteFile(file);
		}
	}
}
