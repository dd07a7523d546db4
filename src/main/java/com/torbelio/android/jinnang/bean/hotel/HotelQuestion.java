/*
 * One question with an id and its text content, Serializable so it can be passed in serialized
 * form.
 */
package com.torbelio.android.jinnang.bean.hotel;

import java.io.Serializable;

public class HotelQuestion implements Serializable {
	/**
	 * A fixed version id. Stored serialized forms read back only while it stays 1 and the fields
	 * stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String content;
	private String id;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
