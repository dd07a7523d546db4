/*
 * Checked exception with no extra state; each of its four constructors forwards its message and
 * cause arguments to Exception unchanged.
 */
package com.torbelio.android.lastminute.exception;

public class NoHttpDataException extends Exception {

	private static final long serialVersionUID = -4574369098476970103L;

	public NoHttpDataException() {
		super();
	}

	public NoHttpDataException(String detailMessage) {
		super(detailMessage);
	}

	public NoHttpDataException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public NoHttpDataException(Throwable throwable) {
		super(throwable);
	}

}
