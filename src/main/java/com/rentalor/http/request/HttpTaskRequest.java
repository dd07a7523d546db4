/*
 * newPost builds a form POST from an existing pair list. A null list gives a POST with no form
 * parameters.
 */
package com.rentalor.http.request;

import com.rentalor.http.params.HttpTaskParams;

import org.apache.http.NameValuePair;

import java.util.List;

/**
 * A request built from a ready list of form pairs.
 */
public class HttpTaskRequest extends HttpTaskParams {

	public HttpTaskRequest(int method, String url) {
		super(method, url);
	}

	public static HttpTaskRequest newPost(String url, List<? extends NameValuePair> params) {
		HttpTaskRequest request = new HttpTaskRequest(METHOD_POST, url);
		if (params != null) {
			request.addParams(params);
		}
		return request;
	}
}
