package com.torbelio.android.hotel.bean.channel;

/**
 * How many coupons the signed-in user holds.
 */
public class UserCoupon {
	private int total;

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}
}
