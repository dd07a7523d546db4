/*
 * Adds nothing to BaseResponse; status and info are its whole result.
 */
package com.torbelio.android.lastminute.response;

import java.io.Serializable;

public class CommonResultResponse extends BaseResponse implements Serializable {
	private static final long serialVersionUID = 1L;

	public CommonResultResponse() {
		super();
	}

}
