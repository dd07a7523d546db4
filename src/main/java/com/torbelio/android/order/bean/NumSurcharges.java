/*
 * Holds a surcharge id, its price as text and the list of component keys it is tied to; callers
 * parse the price themselves.
 */
package com.torbelio.android.order.bean;

import java.util.List;

public class NumSurcharges {
	private List<String> compon_keys;
	private String id;
	private String price;

	public List<String> getCompon_keys() {
		return compon_keys;
	}

	public void setCompon_keys(List<String> compon_keys) {
		this.compon_keys = compon_keys;
	}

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
