package com.torbelio.android.jinnang.bean.main;

import java.util.List;

public class MarketHomeModel {
	private List<String> hot_discounts_list;
	private String sale_discounts_list;

	public List<String> getHot_discounts_list() {
		return hot_discounts_list;
	}

	public void setHot_discounts_list(List<String> hot_discounts_list) {
		this.hot_discounts_list = hot_discounts_list;
	}

	public String getSale_discounts_list() {
		return sale_discounts_list;
	}

	public void setSale_discounts_list(String sale_discounts_list) {
		this.sale_discounts_list = sale_discounts_list;
	}
}
