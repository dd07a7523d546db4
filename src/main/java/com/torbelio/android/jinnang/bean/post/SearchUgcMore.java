/*
 * Holds the title and an int type of the "more" row. The no-argument constructor leaves the title
 * null and the type 0.
 */
package com.torbelio.android.jinnang.bean.post;

import com.torbelio.android.jinnang.adapter.post.ISearchUgcAllType;

public class SearchUgcMore implements ISearchUgcAllType {
	private String title;
	private int type;

	public SearchUgcMore() {
	}

	public SearchUgcMore(String title, int type) {
		this.title = title;
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	/** The "more" row of the place search list. */
	@Override
	public int getItemIType() {
		return 3;
	}
}
