package com.rentalor.http.task.listener;

import org.apache.http.Header;

import java.util.List;

/**
 * A task listener that parses the response body text; it may also read the response headers (worker thread).
 */
public interface HttpTaskStringListener<T> extends HttpTaskListener<String, T> {

	default void onTaskResponseHeader(List<Header> headers) {
	}
}
