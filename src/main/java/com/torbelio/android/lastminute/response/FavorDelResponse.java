/*
 * No payload; the inherited status and info carry the whole result.
 */
package com.torbelio.android.lastminute.response;

import java.io.Serializable;

/**
 * 删除收藏
 */
public class FavorDelResponse extends BaseResponse implements Serializable {

	private static final long serialVersionUID = 6373081144434993662L;

}
