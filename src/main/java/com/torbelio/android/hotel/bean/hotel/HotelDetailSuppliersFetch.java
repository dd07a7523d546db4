package com.torbelio.android.hotel.bean.hotel;

import com.alibaba.fastjson.JSONObject;
import java.util.HashMap;
import java.util.List;

/**
 * The prices of a hotel detail's fetch: the suppliers' prices (under "supplier_price") and, for each supplier whose
 * rooms the app lists itself (channels), its rooms and recommended room (under the supplier's name).
 */
public class HotelDetailSuppliersFetch {
	private List<String> channels;
	private HashMap<String,JSONObject> qyerRoomPriceBeanHashMapJson;
	private HotelDetailSuppliersFetch.SupplierPriceBean supplier_price;

	public void setChannels(List<String> channels) {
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
		JSONObject json = supplier_priceJson == null ? null : supplier_priceJson.get("supplier_price");
		this.supplier_price = json == null ? null : json.toJavaObject(SupplierPriceBean.class);
	}

	/** The rooms of a supplier the app lists itself; null for another supplier or one not answered. */
	public GetQyerRoomBeanByChannelBean getQyerRoomBeanByChannel(String channel) {
		if (channels == null || !channels.contains(channel) || qyerRoomPriceBeanHashMapJson == null
				|| qyerRoomPriceBeanHashMapJson.get(channel) == null) {
			return null;
		}
		return qyerRoomPriceBeanHashMapJson.get(channel).toJavaObject(GetQyerRoomBeanByChannelBean.class);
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
