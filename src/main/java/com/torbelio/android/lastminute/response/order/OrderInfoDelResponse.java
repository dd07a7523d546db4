/*
 * Adds no fields or parsing of its own; all its content comes from the base response.
 */
package com.torbelio.android.lastminute.response.order;

import com.torbelio.android.lastminute.response.BaseResponse;

import java.io.Serializable;

public class OrderInfoDelResponse extends BaseResponse implements Serializable {

	private static final long serialVersionUID = -4269757774793763199L;

}
