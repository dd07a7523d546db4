package com.torbelio.android.jinnang.bean.post;

public class SearchUgcMore {
	private String title;
	private int type;

	public SearchUgcMore() {
	}

	public SearchUgcMore(String title, int type) {
		this.title = title;
		this.type = type;
	}
}
