/*
 * Holds one deal's id, title, price and priceoff as strings. Neither price field is computed from
 * the other, and it is Serializable so that it can travel inside a PoiDetail.
 */
package com.torbelio.android.jinnang.bean.dest;

import java.io.Serializable;

public class PoiDeal implements Serializable {
	private String id;
	private String price;
	private String priceoff;
	private String title;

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

	public String getPriceoff() {
		return priceoff;
	}

	public void setPriceoff(String priceoff) {
		this.priceoff = priceoff;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
