/*
 * Holds an order's price breakdown as two lists of OrderPrice entries, buy and price, plus one
 * OrderPrice total; the getters return the stored references and nothing is computed here.
 */
package com.torbelio.android.lastminute.bean.order.versiontwo;

import com.torbelio.android.lastminute.bean.order.OrderPrice;

import java.util.List;

public class OrderPriceInfo{

	private List<OrderPrice> buy;
	private List<OrderPrice> price;
	private OrderPrice total;

	public List<OrderPrice> getBuy()
	{
		return buy;
	}

	public void setBuy(List<OrderPrice> buy)
	{
		this.buy = buy;
	}

	public List<OrderPrice> getPrice()
	{
		return price;
	}

	public void setPrice(List<OrderPrice> price)
	{
		this.price = price;
	}

	public OrderPrice getTotal()
	{
		return total;
	}

	public void setTotal(OrderPrice total)
	{
		this.total = total;
	}
}
