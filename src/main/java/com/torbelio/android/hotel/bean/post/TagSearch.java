/*
 * Holds a tag search result as a list named hotel of items, each a set of string ids (city,
 * country, hotel and its own) and a name. getHotel returns the stored list itself, null until
 * setHotel runs.
 */
package com.torbelio.android.hotel.bean.post;

import java.util.List;

public class TagSearch {
	private List<TagSearch.TagSearchItem> hotel;

	public List<TagSearch.TagSearchItem> getHotel() {
		return hotel;
	}

	public void setHotel(List<TagSearch.TagSearchItem> hotel) {
		this.hotel = hotel;
	}

	/**
	 * Static, so items can be created without a TagSearch instance.
	 */
	public static class TagSearchItem {
		private String city_id;
		private String country_id;
		private String hotel_id;
		private String id;
		private String name;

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

		public String getHotel_id() {
			return hotel_id;
		}

		public void setHotel_id(String hotel_id) {
			this.hotel_id = hotel_id;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}
}
