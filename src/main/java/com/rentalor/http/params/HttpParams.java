package com.rentalor.http.params;

/**
 * The request parameters under the name that the account helpers use; the same as HttpTaskParams.
 */
public class HttpParams extends HttpTaskParams {

	public HttpParams(int method, String url) {
		super(method, url);
	}
}
