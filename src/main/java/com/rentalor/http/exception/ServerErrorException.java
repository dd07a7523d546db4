package com.rentalor.http.exception;

import java.io.IOException;

/**
 * The server answered with an HTTP status that is not a success.
 */
public class ServerErrorException extends IOException {

	private final int mStatusCode;

	public ServerErrorException(int statusCode) {
		super("HTTP " + statusCode);
		mStatusCode = statusCode;
	}

	public int getStatusCode() {
		return mStatusCode;
	}
}
