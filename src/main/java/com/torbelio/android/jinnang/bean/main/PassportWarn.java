/*
 * A warning text and a link to its details, info_url, both held as plain strings.
 */
package com.torbelio.android.jinnang.bean.main;

public class PassportWarn {
	private String content;
	private String info_url;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getInfo_url() {
		return info_url;
	}

	public void setInfo_url(String info_url) {
		this.info_url = info_url;
	}
}
