/*
 * Pairs a key with a title, both strings, through plain getters and setters.
 */
package com.torbelio.android.jinnang.bean.post;

public class PostActivityAward {
	private String key;
	private String title;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
