package com.rentalor.http.response;

/**
 * A response that fills itself from the JSON body.
 */
public interface HttpTaskJsonResponse extends HttpTaskResponse {

	void setDataFromJson(String json);
}
