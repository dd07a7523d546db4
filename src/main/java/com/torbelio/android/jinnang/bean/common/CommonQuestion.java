/*
 * Holds one common-question entry: its content, a group name, an integer type and a URL.
 */
package com.torbelio.android.jinnang.bean.common;

public class CommonQuestion {
	private String content;
	private String group;
	/**
	 * An int, so an unset type reads as 0; the meaning of each value is not defined in this class.
	 */
	private int type;
	private String url;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
