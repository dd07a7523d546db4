package com.rentalor.http.response;

/**
 * What an HttpTask hands to its host on success (the host casts it to the response it asked for).
 */
public interface HttpTaskResponse {
}
