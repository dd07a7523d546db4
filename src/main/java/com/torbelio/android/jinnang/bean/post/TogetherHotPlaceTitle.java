package com.torbelio.android.jinnang.bean.post;

import com.torbelio.android.jinnang.adapter.post.IHotPlaceAdapterType;

/** A section title of the hot-place list (row type 1). */
public class TogetherHotPlaceTitle implements IHotPlaceAdapterType {
	private String title;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public int getType() {
		return 1;
	}
}
