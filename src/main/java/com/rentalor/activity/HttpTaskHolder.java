/*
 * Keys HttpTasks by an int id in a SparseArray. Starting an id aborts and drops that id's previous
 * task first. A finished task stays in the array until it is replaced or aborted, so isRunning
 * asks the task itself. The JSON variant wraps the Host in a string listener that fills the given
 * response object.
 */
package com.rentalor.activity;

import android.util.SparseArray;

import com.rentalor.http.params.HttpTaskParams;
import com.rentalor.http.response.HttpTaskJsonResponse;
import com.rentalor.http.response.HttpTaskResponse;
import com.rentalor.http.task.HttpTask;
import com.rentalor.http.task.listener.HttpTaskStringListener;

/**
 * The HttpTasks of one screen, one per "what" id: a new task of an id replaces (aborts) the running one; the screen
 * aborts all when it goes. Tasks with a response object report to the screen's onHttpTask* callbacks.
 */
class HttpTaskHolder {

	interface Host {

		void onHttpTaskPre(int what);

		void onHttpTaskSuccess(int what, HttpTaskResponse resp);

		void onHttpTaskFailed(int what, int failedCode);
	}

	private final SparseArray<HttpTask> mTasks = new SparseArray<>();

	void execute(int what, HttpTaskParams params, HttpTaskStringListener<?> listener) {
		// Clears the old task of this id, so at most one task per id is ever stored.
		abort(what);
		HttpTask task = new HttpTask(params);
		task.setListener(listener);
		// Stored before execute, so isRunning and abort can reach the task once it has started.
		mTasks.put(what, task);
		task.execute();
	}

	void execute(final int what, HttpTaskParams params, final HttpTaskJsonResponse response, final Host host) {
		execute(what, params, new HttpTaskStringListener<HttpTaskJsonResponse>() {
			@Override
			public void onTaskPre() {
				host.onHttpTaskPre(what);
			}

			@Override
			public HttpTaskJsonResponse onTaskResponse(String body) {
				// The same response object is filled and returned on each call.
				response.setDataFromJson(body);
				return response;
			}

			@Override
			public boolean onTaskSaveCache(HttpTaskJsonResponse result) {
				return false;
			}

			@Override
			public void onTaskSuccess(HttpTaskJsonResponse result) {
				host.onHttpTaskSuccess(what, result);
			}

			@Override
			public void onTaskFailed(int failedCode) {
				host.onHttpTaskFailed(what, failedCode);
			}

			@Override
			public void onTaskAbort() {
			}
		});
	}

	boolean isRunning(int what) {
		HttpTask task = mTasks.get(what);
		return task != null && task.isRunning();
	}

	void abort(int what) {
		HttpTask task = mTasks.get(what);
		if (task != null) {
			task.abort();
			mTasks.remove(what);
		}
	}

	void abortAll() {
		// The loop aborts the tasks without changing the array, so stepping by index stays valid.
		// The clear comes afterwards.
		for (int i = 0; i < mTasks.size(); i++) {
			mTasks.valueAt(i).abort();
		}
		mTasks.clear();
	}
}
