/*
 * Checked exception that carries an integer error code alongside the usual message and cause.
 * setErrorCode returns the same instance, so a code can be attached inline when throwing; the
 * cause-only constructor leaves the code at 0 until set.
 */
package com.torbelio.android.lastminute.exception;

public class ApiException extends Exception {

	private static final long serialVersionUID = -430954895097103947L;

	private int error_code;

	public ApiException(int error_code) {
		super();
		this.error_code = error_code;
	}

	public ApiException(int error_code, String detailMessage) {
		super(detailMessage);
		this.error_code = error_code;
	}

	public ApiException(int error_code, String detailMessage,
			Throwable throwable) {
		super(detailMessage, throwable);
		this.error_code = error_code;
	}

	public ApiException(Throwable throwable) {
		super(throwable);
	}

	public ApiException setErrorCode(int errorCode) {
		this.error_code = errorCode;
		return this;
	}

	public int getErrorCode() {
		return error_code;
	}
}
