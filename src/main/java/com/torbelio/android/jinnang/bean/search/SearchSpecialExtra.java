/*
 * Holds a keyword with its content and url as three strings. It is Serializable with a fixed
 * serialVersionUID of 1, so stored forms stay readable across compatible changes.
 */
package com.torbelio.android.jinnang.bean.search;

import java.io.Serializable;

public class SearchSpecialExtra implements Serializable {
	private static final long serialVersionUID = 1L;
	private String content;
	private String keyword;
	private String url;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
