package com.rentalor.http.task;

import com.rentalor.http.params.HttpTaskParams;

/**
 * An HttpTask under the name that the list frames use.
 */
public class HttpTaskExecutor extends HttpTask {

	public HttpTaskExecutor() {
	}

	public HttpTaskExecutor(HttpTaskParams params) {
		super(params);
	}
}
