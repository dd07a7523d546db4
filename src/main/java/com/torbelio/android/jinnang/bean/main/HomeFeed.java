/*
 * Wraps the list of HomeFeedItem entries under entry; the list is null until set.
 */
package com.torbelio.android.jinnang.bean.main;

import java.util.List;

public class HomeFeed {
	private List<HomeFeedItem> entry;

	public List<HomeFeedItem> getEntry() {
		return entry;
	}

	public void setEntry(List<HomeFeedItem> entry) {
		this.entry = entry;
	}
}
