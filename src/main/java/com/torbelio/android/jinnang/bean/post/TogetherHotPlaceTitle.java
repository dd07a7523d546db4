package com.torbelio.android.jinnang.bean.post;

public class TogetherHotPlaceTitle {
	private String title;

	public void setTitle(String title) {
		this.title = title;
	}
}
