package com.torbelio.android.jinnang.bean.post;

import com.torbelio.android.jinnang.adapter.post.ISearchUgcAllType;

/** A section title of the place search list (row type 1), with its hint. */
public class SearchUgcTitle implements ISearchUgcAllType {
	private String title;
	private String desc;
	private int type;

	public SearchUgcTitle(String title, String desc, int type) {
		this.title = title;
		this.desc = desc;
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	@Override
	public int getItemIType() {
		return 1;
	}
}
