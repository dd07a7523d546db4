/*
 * Holds one page of coupon results: a total count, the CouponInfo list, and the page number and
 * rows.
 */
package com.torbelio.android.lastminute.bean.coupon;

import java.util.List;

public class CouponResult {
	private int count;
	/**
	 * Null until setList runs, because no default list is created.
	 */
	private List<CouponInfo> list;
	private int page;
	private int rows;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public List<CouponInfo> getList() {
		return list;
	}

	public void setList(List<CouponInfo> list) {
		this.list = list;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setRows(int rows) {
		this.rows = rows;
	}
}
