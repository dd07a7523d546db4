package com.torbelio.android.lastminute.bean;

public class RecommendApp {
	private String link;

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}
}
