package com.torbelio.android.order.bean;

import java.util.List;

public class OrderPriceInfo {
	private List<OrderPrice> price;
	private OrderPriceInfo.TotalBean total;

	public List<OrderPrice> getPrice() {
		return price;
	}

	public void setPrice(List<OrderPrice> price) {
		this.price = price;
	}

	public OrderPriceInfo.TotalBean getTotal() {
		return total;
	}

	public void setTotal(OrderPriceInfo.TotalBean total) {
		this.total = total;
	}

	public static class TotalBean {
	}
}
