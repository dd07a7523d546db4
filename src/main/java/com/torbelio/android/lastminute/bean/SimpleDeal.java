/*
 * Minimal deal record of id, price and title strings; the price is kept as text, so any arithmetic
 * on it needs parsing first.
 */
package com.torbelio.android.lastminute.bean;

public class SimpleDeal {
	private String id;
	private String price;
	private String title;

	public void setId(String id) {
		this.id = id;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
