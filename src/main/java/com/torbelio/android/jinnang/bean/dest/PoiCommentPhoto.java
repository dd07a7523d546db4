/*
 * Holds a comment photo's id and url as strings. It is Serializable so that it can travel inside a
 * PoiCommentItem.
 */
package com.torbelio.android.jinnang.bean.dest;

import java.io.Serializable;

public class PoiCommentPhoto implements Serializable {
	private String id;
	private String url;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
