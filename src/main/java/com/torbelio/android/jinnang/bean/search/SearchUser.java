/*
 * Wraps the user search results as a list of Friend entries, null until set.
 */
package com.torbelio.android.jinnang.bean.search;

import com.torbelio.android.jinnang.bean.user.Friend;

import java.util.List;

public class SearchUser {
	private List<Friend> entry;

	public List<Friend> getEntry() {
		return entry;
	}

	public void setEntry(List<Friend> entry) {
		this.entry = entry;
	}
}
