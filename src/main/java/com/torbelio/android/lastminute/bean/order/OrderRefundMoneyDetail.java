/*
 * Describes one refund money entry with date, time, name and amount as strings. Setters store
 * values untouched and each getter normalizes through StringUtil.nullToEmpty, so amount is display
 * text and must be parsed before any arithmetic.
 */
package com.torbelio.android.lastminute.bean.order;

import com.rentalor.util.StringUtil;

/**
 * 退款详情实体类
 * 
 */
public class OrderRefundMoneyDetail {
	private String date = "";
	private String time = "";
	private String name = "";
	private String amount = "";

	public String getDate() {
		return StringUtil.nullToEmpty(date);
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTime() {
		return StringUtil.nullToEmpty(time);
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getName() {
		return StringUtil.nullToEmpty(name);
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAmount() {
		return StringUtil.nullToEmpty(amount);
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

}
