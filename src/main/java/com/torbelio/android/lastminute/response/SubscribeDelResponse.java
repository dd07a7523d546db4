/*
 * Adds no fields; callers read only the inherited status and info.
 */
package com.torbelio.android.lastminute.response;

import java.io.Serializable;

/**
 * 删除订阅
 */
public class SubscribeDelResponse extends BaseResponse implements Serializable {

	private static final long serialVersionUID = -7068409112427547367L;

}
