/*
 * Groups four sections, citylist, recommends, allhotel and cityhotel, each a small wrapper around
 * a field named list; only citylist has typed entries, while the others hold plain strings.
 */
package com.torbelio.android.jinnang.bean.user;

import java.util.List;

public class UserFavHotelPage {
	private UserFavHotelPage.AllhotelBean allhotel;
	private UserFavHotelPage.CityhotelBean cityhotel;
	private UserFavHotelPage.CitylistBean citylist;
	private UserFavHotelPage.RecommendsBean recommends;

	public UserFavHotelPage.AllhotelBean getAllhotel() {
		return allhotel;
	}

	public void setAllhotel(UserFavHotelPage.AllhotelBean allhotel) {
		this.allhotel = allhotel;
	}

	public UserFavHotelPage.CityhotelBean getCityhotel() {
		return cityhotel;
	}

	public void setCityhotel(UserFavHotelPage.CityhotelBean cityhotel) {
		this.cityhotel = cityhotel;
	}

	public UserFavHotelPage.CitylistBean getCitylist() {
		return citylist;
	}

	public void setCitylist(UserFavHotelPage.CitylistBean citylist) {
		this.citylist = citylist;
	}

	public UserFavHotelPage.RecommendsBean getRecommends() {
		return recommends;
	}

	public void setRecommends(UserFavHotelPage.RecommendsBean recommends) {
		this.recommends = recommends;
	}

	public static class CitylistBean {
		private List<FavHotelFilterCity.FavHotelCityItem> list;

		public List<FavHotelFilterCity.FavHotelCityItem> getList() {
			return list;
		}

		public void setList(List<FavHotelFilterCity.FavHotelCityItem> list) {
			this.list = list;
		}
	}

	public static class RecommendsBean {
		private List<String> list;

		public List<String> getList() {
			return list;
		}

		public void setList(List<String> list) {
			this.list = list;
		}
	}

	/**
	 * Like RecommendsBean, the list is typed List<String>, so its entries carry no hotel fields of
	 * their own.
	 */
	public static class AllhotelBean {
		private List<String> list;

		public List<String> getList() {
			return list;
		}

		public void setList(List<String> list) {
			this.list = list;
		}
	}

	public static class CityhotelBean {
		/**
		 * Unlike the other three sections, list here is a single String rather than a List despite
		 * the shared name, so it cannot be iterated like them.
		 */
		private String list;

		public String getList() {
			return list;
		}

		public void setList(String list) {
			this.list = list;
		}
	}
}
