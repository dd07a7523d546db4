package com.rentalor.http.task.listener;

import org.apache.http.Header;

import java.util.List;

/**
 * Listener of a task whose body is read as text and turned into T by onTaskResponse (on the worker
 * thread); the other calls come on the main thread.
 */
public interface HttpTaskStringListener<T> {

    void onTaskPre();

    default void onTaskResponseHeader(List<Header> headerList) {
    }

    T onTaskResponse(String result) throws Exception;

    /** Whether the result may be stored as the cache of the task's params. */
    boolean onTaskSaveCache(T result);

    void onTaskSuccess(T result);

    void onTaskFailed(int failedCode);

    void onTaskAbort();
}
