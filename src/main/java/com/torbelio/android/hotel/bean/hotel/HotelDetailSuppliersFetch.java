package com.torbelio.android.hotel.bean.hotel;

import com.alibaba.fastjson.JSONObject;
import java.util.HashMap;
import java.util.List;

public class HotelDetailSuppliersFetch {
	private String channels;
	private HashMap<String,JSONObject> qyerRoomPriceBeanHashMapJson;
	private HotelDetailSuppliersFetch.SupplierPriceBean supplier_price;
	private HashMap<String,JSONObject> supplier_priceJson;

	public void setChannels(String channels) {
		this.channels = channels;
	}

	public void setQyerRoomPriceBeanHashMapJson(HashMap<String,JSONObject> qyerRoomPriceBeanHashMapJson) {
		this.qyerRoomPriceBeanHashMapJson = qyerRoomPriceBeanHashMapJson;
	}

	public HotelDetailSuppliersFetch.SupplierPriceBean getSupplier_price() {
		return supplier_price;
	}

	public void setSupplier_price(HotelDetailSuppliersFetch.SupplierPriceBean supplier_price) {
		this.supplier_price = supplier_price;
	}

	public void setSupplier_priceJson(HashMap<String,JSONObject> supplier_priceJson) {
		this.supplier_priceJson = supplier_priceJson;
	}

	public static class SupplierPriceBean {
		private List<Supplier> firstHotelSuppliers;

		public List<Supplier> getFirstHotelSuppliers() {
			return firstHotelSuppliers;
		}

		public void setFirstHotelSuppliers(List<Supplier> firstHotelSuppliers) {
			this.firstHotelSuppliers = firstHotelSuppliers;
		}
	}

	public static class GetQyerRoomBeanByChannelBean {
		private List<HotelDetailRoomBean> price_list;
		private HotelDetailRoomBean recommend;

		public List<HotelDetailRoomBean> getPrice_list() {
			return price_list;
		}

		public void setPrice_list(List<HotelDetailRoomBean> price_list) {
			this.price_list = price_list;
		}

		public HotelDetailRoomBean getRecommend() {
			return recommend;
		}

		public void setRecommend(HotelDetailRoomBean recommend) {
			this.recommend = recommend;
		}
	}
}
