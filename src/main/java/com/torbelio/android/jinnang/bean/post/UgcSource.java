package com.torbelio.android.jinnang.bean.post;

public class UgcSource {
	private CharSequence url;

	public CharSequence getUrl() {
		return url;
	}

	public void setUrl(CharSequence url) {
		this.url = url;
	}
}
