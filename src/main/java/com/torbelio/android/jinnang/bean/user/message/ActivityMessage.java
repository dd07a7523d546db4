package com.torbelio.android.jinnang.bean.user.message;

public class ActivityMessage {
	private CharSequence url;

	public CharSequence getUrl() {
		return url;
	}

	public void setUrl(CharSequence url) {
		this.url = url;
	}
}
