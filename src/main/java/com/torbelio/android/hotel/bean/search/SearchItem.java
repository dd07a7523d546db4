/*
 * Groups a list of string entries under a name with a history flag; getters return what the
 * setters stored, null or false until set.
 */
package com.torbelio.android.hotel.bean.search;

import java.util.List;

public class SearchItem {
	private List<String> entry;
	private boolean history;
	private String name;

	public void setEntry(List<String> entry) {
		this.entry = entry;
	}

	public void setHistory(boolean history) {
		this.history = history;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<String> getEntry() {
		return entry;
	}

	public boolean isHistory() {
		return history;
	}

	public String getName() {
		return name;
	}
}
