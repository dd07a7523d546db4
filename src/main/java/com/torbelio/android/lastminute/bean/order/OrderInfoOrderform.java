/*
 * Pairs an id string with a price string, keeping the price as text.
 */
package com.torbelio.android.lastminute.bean.order;

public class OrderInfoOrderform {
	private String id;
	private String price;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
