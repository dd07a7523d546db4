package com.torbelio.android.jinnang.bean.post;

public class PostQyerPanoranaImageInfo {
	private String size;
	private String url;

	public void setSize(String size) {
		this.size = size;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
