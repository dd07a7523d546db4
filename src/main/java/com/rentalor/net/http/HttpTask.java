package com.rentalor.net.http;

/**
 * Runs the request of a com.rentalor.http.task.HttpTask (as the share screens build it) with its own listener.
 */
public class HttpTask extends com.rentalor.http.task.HttpTask {

	public HttpTask(com.rentalor.http.task.HttpTask task) {
		super(task);
	}
}
