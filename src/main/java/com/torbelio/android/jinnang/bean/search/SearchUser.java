package com.torbelio.android.jinnang.bean.search;

import java.util.List;

public class SearchUser {
	private List<?> entry;

	public List<?> getEntry() {
		return entry;
	}

	public void setEntry(List<?> entry) {
		this.entry = entry;
	}
}
