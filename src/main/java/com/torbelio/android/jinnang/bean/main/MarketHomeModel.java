package com.torbelio.android.jinnang.bean.main;

import java.util.Collection;

public class MarketHomeModel {
	private Collection<?> hot_discounts_list;
	private String sale_discounts_list;

	public Collection<?> getHot_discounts_list() {
		return hot_discounts_list;
	}

	public void setHot_discounts_list(Collection<?> hot_discounts_list) {
		this.hot_discounts_list = hot_discounts_list;
	}

	public String getSale_discounts_list() {
		return sale_discounts_list;
	}

	public void setSale_discounts_list(String sale_discounts_list) {
		this.sale_discounts_list = sale_discounts_list;
	}
}
