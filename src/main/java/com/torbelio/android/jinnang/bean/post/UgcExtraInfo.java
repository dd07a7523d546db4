/*
 * Holds a content string and an icon string, each read and written through a plain getter and
 * setter.
 */
package com.torbelio.android.jinnang.bean.post;

public class UgcExtraInfo {
	private String content;
	private String icon;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}
}
