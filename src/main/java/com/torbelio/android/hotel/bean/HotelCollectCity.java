/*
 * Holds a list of city entries, each an id, a display name and a selected flag that is kept on the
 * entry itself.
 */
package com.torbelio.android.hotel.bean;

import java.util.List;

public class HotelCollectCity {
	private List<HotelCollectCity.FavHotelCityItem> list;

	public List<HotelCollectCity.FavHotelCityItem> getList() {
		return list;
	}

	public void setList(List<HotelCollectCity.FavHotelCityItem> list) {
		this.list = list;
	}

	public static class FavHotelCityItem {
		private String city_id;
		private String cityname;
		/**
		 * The flag lives on the entry, so flipping it changes the same object that every holder of
		 * the list sees.
		 */
		private boolean selected;

		public String getCity_id() {
			return city_id;
		}

		public void setCity_id(String city_id) {
			this.city_id = city_id;
		}

		public String getCityname() {
			return cityname;
		}

		public boolean isSelected() {
			return selected;
		}

		public void setCityname(String cityname) {
			this.cityname = cityname;
		}

		public void setSelected(boolean selected) {
			this.selected = selected;
		}
	}
}
