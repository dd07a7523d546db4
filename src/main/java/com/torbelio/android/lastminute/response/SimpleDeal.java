/*
 * A trimmed deal of id, price and title. Only the id has a getter; the price and title are only
 * set.
 */
package com.torbelio.android.lastminute.response;

public class SimpleDeal {
	private String id;
	private String price;
	private String title;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
