/*
 * No payload; the result is just the inherited status and info.
 */
package com.torbelio.android.lastminute.response;

import java.io.Serializable;

/**
 * 添加订阅
 */
public class SubscribeAddResponse extends BaseResponse implements Serializable {

	private static final long serialVersionUID = -8910755187369967039L;

}
