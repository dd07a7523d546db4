/*
 * Serializable holder that pairs an int id with a url string, using plain accessors.
 */
package com.torbelio.android.lastminute.bean;

import java.io.Serializable;

public class NotifyLocal implements Serializable {
	/**
	 * A fixed version id, so adding or removing fields does not by itself make older serialized
	 * forms unreadable.
	 */
	private static final long serialVersionUID = 1L;
	private int id;
	private String url;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
