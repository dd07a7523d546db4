package com.torbelio.android.hotel.bean.biu;

import java.util.List;

public class TagDetail {
	private boolean activity;
	private String cover;
	private String desc;
	private String hotel_id;
	private String tag_id;
	private String tag_name;
	private String type;

	public boolean isActivity() {
		return activity;
	}

	public void setActivity(boolean activity) {
		this.activity = activity;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getHotel_id() {
		return hotel_id;
	}

	public void setHotel_id(String hotel_id) {
		this.hotel_id = hotel_id;
	}

	public String getTag_id() {
		return tag_id;
	}

	public void setTag_id(String tag_id) {
		this.tag_id = tag_id;
	}

	public String getTag_name() {
		return tag_name;
	}

	public void setTag_name(String tag_name) {
		this.tag_name = tag_name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public static class HotelInfoBean {
		private List<String> all_photos;

		public List<String> getAll_photos() {
			return all_photos;
		}

		public void setAll_photos(List<String> all_photos) {
			this.all_photos = all_photos;
		}
	}
}
