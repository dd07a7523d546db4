/*
 * Holds a single tag string for a deal search, null until set.
 */
package com.torbelio.android.jinnang.bean.search;

public class SearchDeal {
	private String tag;

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}
}
