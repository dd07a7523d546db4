/*
 * Holds three message counters as raw strings and exposes each one as an int. Setters store the
 * text unchanged and each getter parses it on every read, so text that is not a number is accepted
 * when set and reads back as 0.
 */
package com.torbelio.android.lastminute.bean.message;

public class MessageStatus {
	private  String ordermsgs = "";
	private  String bookmsgs = "";
	private  String couponmsgs = "";
	
	/**
	 * Any parse failure is swallowed and yields 0. That covers null, "", " 3" (parseInt does not
	 * trim) and "2147483648" (overflow), while "12" yields 12; getBookmsgs and getCouponmsgs
	 * follow the same pattern.
	 */
	public int getOrdermsgs() {
		int i = 0;
		try {
			i = Integer.parseInt(ordermsgs);
		} catch (Exception e) {
		}
		return i;
	}
	public void setOrdermsgs(String ordermsgs) {
		this.ordermsgs = ordermsgs;
	}
	public int getBookmsgs() {
		int i = 0;
		try {
			i = Integer.parseInt(bookmsgs);
		} catch (Exception e) {
		}
		return i;
	}
	public void setBookmsgs(String bookmsgs) {
		this.bookmsgs = bookmsgs;
	}
	public int getCouponmsgs() {
		int i = 0;
		try {
			i = Integer.parseInt(couponmsgs);
		} catch (Exception e) {
		}
		return i;
	}
	public void setCouponmsgs(String couponmsgs) {
		this.couponmsgs = couponmsgs;
	}

	
}
