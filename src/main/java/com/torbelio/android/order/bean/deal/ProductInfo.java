/*
 * Wraps a single id string, null until set.
 */
package com.torbelio.android.order.bean.deal;

public class ProductInfo {
	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
