/*
 * Adds no fields; its outcome is only the inherited status and info.
 */
package com.torbelio.android.lastminute.response;

import java.io.Serializable;

public class UnBindUidResponse extends BaseResponse implements Serializable {

	private static final long serialVersionUID = 3635118095116310843L;

}
