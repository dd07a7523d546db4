package com.torbelio.android.order.bean.coupon;

public class CouponInfo {
	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
