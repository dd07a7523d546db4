/*
 * Wraps a list of DealCollection entries, kept as the passed object and null until set.
 */
package com.torbelio.android.jinnang.bean.main;

import java.util.List;

public class DealCollections {
	private List<DealCollection> collections;

	public List<DealCollection> getCollections() {
		return collections;
	}

	public void setCollections(List<DealCollection> collections) {
		this.collections = collections;
	}
}
