package com.torbelio.android.order.bean;

public class OrderPrice {
	private String id;
	private String price_num;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPrice_num() {
		return price_num;
	}

	public void setPrice_num(String price_num) {
		this.price_num = price_num;
	}
}
