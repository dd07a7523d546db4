package com.torbelio.android.jinnang.bean.post;

public class PostActivityAward {
	private String key;
	private CharSequence title;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public CharSequence getTitle() {
		return title;
	}

	public void setTitle(CharSequence title) {
		this.title = title;
	}
}
