/*
 * Market home data: a list of hot discount strings and one sale item. Despite its name,
 * sale_discounts_list holds a single MainDealSaleListData.DataBean, not a list.
 */
package com.torbelio.android.jinnang.bean.main;

import java.util.List;

public class MarketHomeModel {
	private List<String> hot_discounts_list;
	private MainDealSaleListData.DataBean sale_discounts_list;

	public List<String> getHot_discounts_list() {
		return hot_discounts_list;
	}

	public void setHot_discounts_list(List<String> hot_discounts_list) {
		this.hot_discounts_list = hot_discounts_list;
	}

	public MainDealSaleListData.DataBean getSale_discounts_list() {
		return sale_discounts_list;
	}

	public void setSale_discounts_list(MainDealSaleListData.DataBean sale_discounts_list) {
		this.sale_discounts_list = sale_discounts_list;
	}
}
