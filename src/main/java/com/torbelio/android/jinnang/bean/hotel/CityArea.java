/*
 * Describes one area of a city by id, name, intro, hotel_total, a lived_stats text, two map
 * strings and a list of named prices. Every scalar value is a String, including the hotel count
 * and each price, so callers parse them before comparing or adding. All fields start null and
 * change only through their setters.
 */
package com.torbelio.android.jinnang.bean.hotel;

import java.util.List;

public class CityArea {
	private String big_map;
	/**
	 * A count kept as text, e.g. "120"; Integer.parseInt is needed before any comparison.
	 */
	private String hotel_total;
	private String id;
	private String intro;
	private String lived_stats;
	private String map;
	private String name;
	/**
	 * Null until setPrices is called; the setter keeps the passed list object itself, so later
	 * changes to that list show here too.
	 */
	private List<CityArea.Prices> prices;

	public String getBig_map() {
		return big_map;
	}

	public void setBig_map(String big_map) {
		this.big_map = big_map;
	}

	public String getHotel_total() {
		return hotel_total;
	}

	public void setHotel_total(String hotel_total) {
		this.hotel_total = hotel_total;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getLived_stats() {
		return lived_stats;
	}

	public void setLived_stats(String lived_stats) {
		this.lived_stats = lived_stats;
	}

	public String getMap() {
		return map;
	}

	public void setMap(String map) {
		this.map = map;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<CityArea.Prices> getPrices() {
		return prices;
	}

	public void setPrices(List<CityArea.Prices> prices) {
		this.prices = prices;
	}

	/**
	 * One name and price pair from an area's price list; the price is text, so "300" must be
	 * parsed before any arithmetic.
	 */
	public static class Prices {
		private String name;
		private String price;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getPrice() {
			return price;
		}

		public void setPrice(String price) {
			this.price = price;
		}
	}
}
