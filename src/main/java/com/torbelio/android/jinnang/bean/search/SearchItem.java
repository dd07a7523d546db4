/*
 * Holds a named group of string entries and a flag that marks the group as history.
 */
package com.torbelio.android.jinnang.bean.search;

import java.util.List;

public class SearchItem {
	private List<String> entry;
	/**
	 * A primitive boolean, so it reads as false when never set.
	 */
	private boolean history;
	private String name;

	public List<String> getEntry() {
		return entry;
	}

	public void setEntry(List<String> entry) {
		this.entry = entry;
	}

	public boolean isHistory() {
		return history;
	}

	public void setHistory(boolean history) {
		this.history = history;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
