package com.torbelio.android.order.bean;

public class OrderSpecialInstruction {
	private CharSequence subtitle;
	private String url;

	public CharSequence getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(CharSequence subtitle) {
		this.subtitle = subtitle;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
