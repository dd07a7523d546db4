/*
 * Holds one past deal search term as its name.
 */
package com.torbelio.android.jinnang.bean.search;

public class SearchDealHistory {
	private String name;

	/**
	 * The no-argument form leaves name null; the other constructor sets it at once.
	 */
	public SearchDealHistory() {
	}

	public SearchDealHistory(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
