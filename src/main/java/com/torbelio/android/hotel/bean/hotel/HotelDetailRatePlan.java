/*
 * Models one rate plan row (type 17) under a room: its name, price, url, filter labels and a
 * no-room flag. It also holds a list of grouped plans, each pairing a rate plan id with its own
 * url. All members are plain getters and setters.
 */
package com.torbelio.android.hotel.bean.hotel;

import com.torbelio.android.hotel.bean.IMainHotelItem;

import java.util.List;

public class HotelDetailRatePlan implements IMainHotelItem {
	/**
	 * True marks the plan as having no room; it stays false until set_isNoRoom is called.
	 */
	private boolean _isNoRoom;
	private List<String> filter;
	private String name;
	private List<HotelDetailRatePlan.RateplanGroupItem> group_rate_plan;
	private String price;
	private String url;

	public boolean is_isNoRoom() {
		return _isNoRoom;
	}

	public void set_isNoRoom(boolean _isNoRoom) {
		this._isNoRoom = _isNoRoom;
	}

	public List<String> getFilter() {
		return filter;
	}

	public void setFilter(List<String> filter) {
		this.filter = filter;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getItemIType() {
		return 17;
	}

	public List<HotelDetailRatePlan.RateplanGroupItem> getGroup_rate_plan() {
		return group_rate_plan;
	}

	public void setGroup_rate_plan(List<HotelDetailRatePlan.RateplanGroupItem> group_rate_plan) {
		this.group_rate_plan = group_rate_plan;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * One member of a grouped plan, holding just its id and url, with no behaviour.
	 */
	public static class RateplanGroupItem {
		private String rate_plan_id;
		private String url;

		public String getRate_plan_id() {
			return rate_plan_id;
		}

		public void setRate_plan_id(String rate_plan_id) {
			this.rate_plan_id = rate_plan_id;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}
}
