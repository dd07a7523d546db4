/*
 * Holds count and list, both typed as String; list here is not a collection.
 */
package com.torbelio.android.jinnang.bean.deal;

public class CouponResult {
	private String count;
	private String list;

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getList() {
		return list;
	}

	public void setList(String list) {
		this.list = list;
	}
}
