/*
 * Wraps a single int count, which is zero until set.
 */
package com.torbelio.android.lastminute.bean.order;

public class OrderUnpayCount {
	private int count;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
