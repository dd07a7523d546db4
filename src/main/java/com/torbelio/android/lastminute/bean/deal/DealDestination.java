/*
 * Serializable destination hierarchy in which a continent holds a list of DealCountry entries and
 * each DealCountry holds a list of DealCity entries, both nested classes being defined here.
 * Setters store values and list references as given. Most String getters pass through
 * StringUtil.filterNull, while the list getters return null until set.
 */
package com.torbelio.android.lastminute.bean.deal;

import com.rentalor.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DealDestination implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * An int with default 0 when no value is set, so 0 cannot be told apart from an unset id here.
	 */
	private int continent_id;
	private String continent_name = "";

	/**
	 * Package-private rather than private, so other classes in this package can read or replace
	 * the list without going through setCountry.
	 */
	ArrayList<DealCountry> country;

	public int getContinent_id() {
		return continent_id;
	}

	public void setContinent_id(int continent_id) {
		this.continent_id = continent_id;
	}

	public String getContinent_name() {
		return StringUtil.filterNull(continent_name);
	}

	public void setContinent_name(String continent_name) {
		this.continent_name = continent_name;
	}

	public ArrayList<DealCountry> getCountry() {
		return country;
	}

	public void setCountry(ArrayList<DealCountry> country) {
		this.country = country;
	}

	/**
	 * 地点/国家
	 *
	 */
	public static class DealCountry implements Serializable {

		private static final long serialVersionUID = 1L;
		private List<DealCity> city_list;
		private String country_id = "";
		private String country_name = "";

		/**
		 * Held in addition to city_list, and nothing here keeps these values in line with the
		 * entries of city_list.
		 */
		private String city_id = "";
		private String city_name = "";

		private String orienCountry = "";

		public void setOrienCountry(String orienCountry) {
			this.orienCountry = orienCountry;
		}

		public String getOrienCountry() {
			return StringUtil.filterNull(orienCountry);
		}

		public void setCity_name(String city_name) {
			this.city_name = city_name;
		}

		public String getCity_name() {
			return StringUtil.filterNull(city_name);
		}

		public void setCity_list(List<DealCity> city_list) {
			this.city_list = city_list;
		}

		public List<DealCity> getCity_list() {
			return city_list;
		}

		public String getCountry_id() {
			return StringUtil.filterNull(country_id);
		}

		public void setCountry_id(String country_id) {
			this.country_id = country_id;
		}

		public String getCountry_name() {
			return StringUtil.filterNull(country_name);
		}

		public void setCountry_name(String country_name) {
			this.country_name = country_name;
		}

		/**
		 * Returns city_id without StringUtil.filterNull, unlike the other String getters in
		 * DealCountry and the getter of the same name in DealCity.
		 */
		public String getCity_id() {
			return city_id;
		}

		public void setCity_id(String city_id) {
			this.city_id = city_id;
		}

	}

	/**
	 * 地点/城市
	 *
	 */
	public static class DealCity implements Serializable {

		/**
		 * Leaf of the hierarchy with only an id and a name, both filtered on read.
		 */
		private String city_id = "";
		private String city_name = "";

		public String getCity_id() {
			return StringUtil.filterNull(city_id);
		}

		public void setCity_id(String city_id) {
			this.city_id = city_id;
		}

		public String getCity_name() {
			return StringUtil.filterNull(city_name);
		}

		public void setCity_name(String city_name) {
			this.city_name = city_name;
		}
	}

}
