/*
 * No own fields; success or failure comes only from the inherited status.
 */
package com.torbelio.android.lastminute.response;

import java.io.Serializable;

/**
 * 意见反馈
 */
public class FeedbackResponse extends BaseResponse implements Serializable {

	private static final long serialVersionUID = -2832004729766949803L;

}
