/*
 * One map entry: an id, a title, price text, a link and an Android Location, all with plain
 * accessors.
 */
package com.torbelio.android.jinnang.bean.map;

import android.location.Location;

public class MapDetail {
	private String id;
	/**
	 * An android.location.Location; null if never set, and this class never reads its coordinates.
	 */
	private Location location;
	private String price;
	private String titleName;
	private String url;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Location getLocation() {
		return location;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getTitleName() {
		return titleName;
	}

	public void setTitleName(String titleName) {
		this.titleName = titleName;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
