package com.torbelio.android.jinnang.bean.dest;

public class PoiCommentPhoto {
	private String id;
	private CharSequence url;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public CharSequence getUrl() {
		return url;
	}

	public void setUrl(CharSequence url) {
		this.url = url;
	}
}
