package com.torbelio.android.jinnang.bean.bbs;

public class ArticleReply {
	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
