/*
 * Adds no fields; the inherited status and info are its whole result.
 */
package com.torbelio.android.lastminute.response;

import java.io.Serializable;

public class BindUidResponse extends BaseResponse implements Serializable {

	private static final long serialVersionUID = -3083619528692625847L;

}
