package com.torbelio.android.jinnang.bean.search;

public class HotKeyWordItem {
	private String content;
	private String hotel_city_id;
	private CharSequence icon;
	private String keyword;
	private CharSequence type;
	private CharSequence url;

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

	public CharSequence getIcon() {
		return icon;
	}

	public void setIcon(CharSequence icon) {
		this.icon = icon;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public CharSequence getType() {
		return type;
	}

	public void setType(CharSequence type) {
		this.type = type;
	}

	public CharSequence getUrl() {
		return url;
	}

	public void setUrl(CharSequence url) {
		this.url = url;
	}
}
