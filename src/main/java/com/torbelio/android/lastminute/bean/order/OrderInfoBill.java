/*
 * Serializable holder pairing a bill id with a price, both kept as strings. The setters store them
 * as given and the getters pass them through StringUtil.nullToEmpty. The price is never parsed or
 * checked here.
 */
package com.torbelio.android.lastminute.bean.order;

import com.rentalor.util.StringUtil;

import java.io.Serializable;

public class OrderInfoBill implements Serializable {
	private static final long serialVersionUID = 1L;
	private String price = "";
	private String bill_id = "";
	
	public String getPrice() {
		return StringUtil.nullToEmpty(price);
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getBill_id() {
		return StringUtil.nullToEmpty(bill_id);
	}
	public void setBill_id(String bill_id) {
		this.bill_id = bill_id;
	}
	
}
