/*
 * Wraps a list of MarketSaleEntity sales, which is null until setSales is called.
 */
package com.torbelio.android.jinnang.bean.main;

import java.util.List;

public class DealMarketPromo {
	private List<MarketSaleEntity> sales;

	public List<MarketSaleEntity> getSales() {
		return sales;
	}

	public void setSales(List<MarketSaleEntity> sales) {
		this.sales = sales;
	}
}
