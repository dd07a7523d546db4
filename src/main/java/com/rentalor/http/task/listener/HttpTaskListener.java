package com.rentalor.http.task.listener;

/**
 * Callbacks of a task: onTaskPre on the caller's thread before it starts; onTaskResponse (parses the raw response
 * into the result) and onTaskSaveCache (whether to keep the response in the cache) on the worker thread;
 * onTaskSuccess, onTaskFailed and onTaskAbort on the main thread.
 */
public interface HttpTaskListener<R, T> {

	void onTaskPre();

	T onTaskResponse(R response) throws Exception;

	boolean onTaskSaveCache(T result);

	void onTaskSuccess(T result);

	void onTaskFailed(int failedCode);

	void onTaskAbort();
}
