package com.torbelio.android.hotel.bean;

import com.torbelio.android.hotel.bean.product.Product;
import java.util.List;

public class HotelDetailFetch {
	private HotelDetailFetch.BasicInfoBean basic_info;
	private HotelNearbyBean hotelNearby;
	private HotelDetailFetch.HotelPostBean hotel_post;
	private String needFetchHotelChannel;
	private HotelDetailSelectionInfo selection;

	public HotelDetailFetch.BasicInfoBean getBasic_info() {
		return basic_info;
	}

	public void setBasic_info(HotelDetailFetch.BasicInfoBean basic_info) {
		this.basic_info = basic_info;
	}

	public HotelNearbyBean getHotelNearby() {
		return hotelNearby;
	}

	public void setHotelNearby(HotelNearbyBean hotelNearby) {
		this.hotelNearby = hotelNearby;
	}

	public HotelDetailFetch.HotelPostBean getHotel_post() {
		return hotel_post;
	}

	public void setHotel_post(HotelDetailFetch.HotelPostBean hotel_post) {
		this.hotel_post = hotel_post;
	}

	public String getNeedFetchHotelChannel() {
		return needFetchHotelChannel;
	}

	public void setNeedFetchHotelChannel(String needFetchHotelChannel) {
		this.needFetchHotelChannel = needFetchHotelChannel;
	}

	public HotelDetailSelectionInfo getSelection() {
		return selection;
	}

	public void setSelection(HotelDetailSelectionInfo selection) {
		this.selection = selection;
	}

	public static class BasicInfoBean extends HotelDetailBasicInfo {
		private String biu_tagid;
		private String check_in;
		private String check_out;
		private String city_id;
		private String country_id;
		private String decorate_year;
		private String hotel_city_id;
		private List<Product> hp_list;
		private boolean newPageOpenPlanList;
		private String open_year;
		private List<String> policy;
		private String recent_desc;

		public String getBiu_tagid() {
			return biu_tagid;
		}

		public void setBiu_tagid(String biu_tagid) {
			this.biu_tagid = biu_tagid;
		}

		public String getCheck_in() {
			return check_in;
		}

		public void setCheck_in(String check_in) {
			this.check_in = check_in;
		}

		public String getCheck_out() {
			return check_out;
		}

		public void setCheck_out(String check_out) {
			this.check_out = check_out;
		}

		public String getCity_id() {
			return city_id;
		}

		public void setCity_id(String city_id) {
			this.city_id = city_id;
		}

		public String getCountry_id() {
			return country_id;
		}

		public void setCountry_id(String country_id) {
			this.country_id = country_id;
		}

		public String getDecorate_year() {
			return decorate_year;
		}

		public void setDecorate_year(String decorate_year) {
			this.decorate_year = decorate_year;
		}

		public String getHotel_city_id() {
			return hotel_city_id;
		}

		public void setHotel_city_id(String hotel_city_id) {
			this.hotel_city_id = hotel_city_id;
		}

		public List<Product> getHp_list() {
			return hp_list;
		}

		public void setHp_list(List<Product> hp_list) {
			this.hp_list = hp_list;
		}

		public boolean isNewPageOpenPlanList() {
			return newPageOpenPlanList;
		}

		public void setNewPageOpenPlanList(boolean newPageOpenPlanList) {
			this.newPageOpenPlanList = newPageOpenPlanList;
		}

		public String getOpen_year() {
			return open_year;
		}

		public void setOpen_year(String open_year) {
			this.open_year = open_year;
		}

		public List<String> getPolicy() {
			return policy;
		}

		public void setPolicy(List<String> policy) {
			this.policy = policy;
		}

		public String getRecent_desc() {
			return recent_desc;
		}

		public void setRecent_desc(String recent_desc) {
			this.recent_desc = recent_desc;
		}
	}

	public static class HotelPostBean {
		private List<String> list;
		private String total;

		public List<String> getList() {
			return list;
		}

		public void setList(List<String> list) {
			this.list = list;
		}

		public String getTotal() {
			return total;
		}

		public void setTotal(String total) {
			this.total = total;
		}
	}
}
