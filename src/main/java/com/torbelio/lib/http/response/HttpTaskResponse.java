package com.torbelio.lib.http.response;

/**
 * The object a task fills with what the server answered; its subtype picks how the body is read.
 */
public interface HttpTaskResponse {
}
