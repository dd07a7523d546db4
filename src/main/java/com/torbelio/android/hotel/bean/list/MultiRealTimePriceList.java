package com.torbelio.android.hotel.bean.list;

import java.util.List;

public class MultiRealTimePriceList {
	private List<MultiRealTimePriceList.PriceListBean> price_list;

	public List<MultiRealTimePriceList.PriceListBean> getPrice_list() {
		return price_list;
	}

	public void setPrice_list(List<MultiRealTimePriceList.PriceListBean> price_list) {
		this.price_list = price_list;
	}

	public static class PriceListBean {
	}
}
