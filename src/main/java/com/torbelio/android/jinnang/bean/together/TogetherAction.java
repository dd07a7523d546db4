/*
 * Stores a cover, a title and a url for one item, and implements IMainPostItem so it can share a
 * list with other post item types.
 */
package com.torbelio.android.jinnang.bean.together;

import com.torbelio.android.jinnang.bean.main.IMainPostItem;

/**
 * The together activity that heads the together tab's feed (view type 42).
 */
public class TogetherAction implements IMainPostItem {
	private String cover;
	private String title;
	private String url;

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public int getItemIType() {
		// A list that mixes IMainPostItem types tells its rows apart by this code, so it must stay
		// distinct from theirs.
		return 42;
	}
}
