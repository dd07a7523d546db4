/*
 * Holds one hot search keyword entry as six independent string fields, each read and written
 * through its own getter and setter with no checks or defaults.
 */
package com.torbelio.android.jinnang.bean.search;

public class HotKeyWordItem {
	private String content;
	/**
	 * Stored as text, not a number; any conversion happens in callers.
	 */
	private String hotel_city_id;
	private String icon;
	private String keyword;
	/**
	 * Kept as a string, so callers compare it as text rather than as a number.
	 */
	private String type;
	private String url;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getHotel_city_id() {
		return hotel_city_id;
	}

	public void setHotel_city_id(String hotel_city_id) {
		this.hotel_city_id = hotel_city_id;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
