/*
 * Holds one request together with the response object that HttpQueueTask fills for it; both can be
 * replaced through setters before the queue runs.
 */
package com.torbelio.lib.http.task;

import com.torbelio.lib.http.request.HttpTaskRequest;
import com.torbelio.lib.http.response.HttpTaskResponse;

public class HttpQueueTaskEntity {
	private HttpTaskRequest request;
	private HttpTaskResponse response;

	public HttpQueueTaskEntity(HttpTaskRequest request, HttpTaskResponse resp) {
		// The response should be an empty instance of the wanted body type, since HttpQueueTask
		// picks the client call from it.
		this.request = request;
		this.response = resp;
	}

	public HttpTaskRequest getRequest() {
		return request;
	}

	public void setRequest(HttpTaskRequest request) {
		this.request = request;
	}

	public HttpTaskResponse getResponse() {
		return response;
	}

	public void setResponse(HttpTaskResponse response) {
		this.response = response;
	}

}
