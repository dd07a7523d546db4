/*
 * Holds one recommended search entry: a keyword tied to a city id and name, plus a mark and a url,
 * all plain strings with getters and setters.
 */
package com.torbelio.android.jinnang.bean.search;

public class HotRecommendItem {
	/**
	 * A string id; nothing here checks that it matches city_name.
	 */
	private String city_id;
	private String city_name;
	private String keyword;
	private String mark;
	private String url;

	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getMark() {
		return mark;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
