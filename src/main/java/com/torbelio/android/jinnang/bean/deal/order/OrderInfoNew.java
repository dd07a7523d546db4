package com.torbelio.android.jinnang.bean.deal.order;

/**
 * Extends the shared OrderInfoNew with a refundable flag that defaults to false and has only a
 * setter here.
 */
public class OrderInfoNew extends com.torbelio.android.lastminute.bean.order.OrderInfoNew {
	private boolean refundable;

	public void setRefundable(boolean refundable) {
		this.refundable = refundable;
	}
}
