package com.torbelio.android.jinnang.bean.main;

public class PassportWarn {
	private CharSequence content;
	private CharSequence info_url;

	public CharSequence getContent() {
		return content;
	}

	public void setContent(CharSequence content) {
		this.content = content;
	}

	public CharSequence getInfo_url() {
		return info_url;
	}

	public void setInfo_url(CharSequence info_url) {
		this.info_url = info_url;
	}
}
