package com.rentalor.http.task;

import com.rentalor.http.params.HttpTaskParams;

/**
 * An HttpTask whose listener gives a result of type T (used by the sign-in flows).
 */
public class CAsyncTask<T> extends HttpTask {

	public CAsyncTask(HttpTaskParams params) {
		super(params);
	}
}
