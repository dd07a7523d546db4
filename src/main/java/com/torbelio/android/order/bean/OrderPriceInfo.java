/*
 * Groups order prices: buy and price lists of OrderPrice, a total OrderPrice and a product title.
 * Each may be null until set, and the total is a separate object, not computed from the lists.
 */
package com.torbelio.android.order.bean;

import java.util.List;

public class OrderPriceInfo {
	private String _productTitle;
	private List<OrderPrice> buy;
	private List<OrderPrice> price;
	private OrderPrice total;

	public String get_productTitle() {
		return _productTitle;
	}

	public void set_productTitle(String _productTitle) {
		this._productTitle = _productTitle;
	}

	public List<OrderPrice> getBuy() {
		return buy;
	}

	public List<OrderPrice> getPrice() {
		return price;
	}

	public OrderPrice getTotal() {
		return total;
	}

	public void setBuy(List<OrderPrice> buy) {
		this.buy = buy;
	}

	public void setPrice(List<OrderPrice> price) {
		this.price = price;
	}

	public void setTotal(OrderPrice total) {
		this.total = total;
	}
}
