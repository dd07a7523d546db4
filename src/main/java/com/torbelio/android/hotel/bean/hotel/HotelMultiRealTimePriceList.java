package com.torbelio.android.hotel.bean.hotel;

import java.util.List;

public class HotelMultiRealTimePriceList {
	private List<HotelMultiRealTimePriceList.PriceListBean> price_list;

	public List<HotelMultiRealTimePriceList.PriceListBean> getPrice_list() {
		return price_list;
	}

	public void setPrice_list(List<HotelMultiRealTimePriceList.PriceListBean> price_list) {
		this.price_list = price_list;
	}

	public static class PriceListBean {
	}
}
