/*
 * An IHotelProduct holding a Product list; the no-arg constructor leaves it null.
 */
package com.torbelio.android.hotel.bean.product;

import java.util.List;

public class MoreFooter implements IHotelProduct {
	private List<Product> list;

	public MoreFooter() {
	}

	public MoreFooter(List<Product> list) {
		this.list = list;
	}
}
