/*
 * Wraps a list of SubIconList entries; the list is kept as passed and starts null.
 */
package com.torbelio.android.jinnang.bean.main;

import java.util.List;

public class DealSubIconList {
	private List<SubIconList> subIconLists;

	public List<SubIconList> getSubIconLists() {
		return subIconLists;
	}

	public void setSubIconLists(List<SubIconList> subIconLists) {
		this.subIconLists = subIconLists;
	}
}
