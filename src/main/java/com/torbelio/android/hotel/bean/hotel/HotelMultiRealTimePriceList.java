/*
 * Holds real-time prices for several hotels at once, each entry pairing a hotel id with that
 * hotel's list of Supplier offers. price_list stays null until set.
 */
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

	/**
	 * One hotel's offers, matched to the hotel by hotel_id.
	 */
	public static class PriceListBean {
		private String hotel_id;
		private List<Supplier> list;

		public String getHotel_id() {
			return hotel_id;
		}

		public void setHotel_id(String hotel_id) {
			this.hotel_id = hotel_id;
		}

		public List<Supplier> getList() {
			return list;
		}

		public void setList(List<Supplier> list) {
			this.list = list;
		}
	}
}
