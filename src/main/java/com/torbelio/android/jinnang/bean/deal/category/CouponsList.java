/*
 * Wraps a list of Coupons, held by reference and null until set.
 */
package com.torbelio.android.jinnang.bean.deal.category;

import java.util.List;

public class CouponsList {
	private List<Coupons> list;

	public List<Coupons> getList() {
		return list;
	}

	public void setList(List<Coupons> list) {
		this.list = list;
	}
}
