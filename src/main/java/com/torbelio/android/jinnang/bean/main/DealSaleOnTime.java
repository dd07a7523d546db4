/*
 * Holds one list value, stored as a single String rather than as a collection.
 */
package com.torbelio.android.jinnang.bean.main;

public class DealSaleOnTime {
	private String list;

	public String getList() {
		return list;
	}

	public void setList(String list) {
		this.list = list;
	}
}
