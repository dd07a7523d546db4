/*
 * Wraps a list of OrderPrice entries; the list is null until set and is returned as the same
 * reference.
 */
package com.torbelio.android.lastminute.bean.order;

import java.util.List;

public class OrderPriceList{

	private List<OrderPrice> price_list;

	public List<OrderPrice> getPrice_list() {
		return price_list;
	}

	public void setPrice_list(List<OrderPrice> price_list) {
		this.price_list = price_list;
	}
	
	
}
