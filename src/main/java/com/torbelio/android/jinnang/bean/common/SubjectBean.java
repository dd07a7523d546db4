/*
 * Holds a URL and an unknowType flag; the flag defaults to false and changes only through its
 * setter.
 */
package com.torbelio.android.jinnang.bean.common;

public class SubjectBean {
	private boolean unknowType;
	private String url;

	public boolean isUnknowType() {
		return unknowType;
	}

	public void setUnknowType(boolean unknowType) {
		this.unknowType = unknowType;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
