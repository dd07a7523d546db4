/*
 * Holds one tag attached to a post: its id, key, name and type, the city, country, hotel and place
 * ids it may point to, a ptype string, the _x and _y strings and a target id. Every field is a
 * String that starts null and changes only through its setter. No method validates or converts a
 * value, so callers must handle null or empty ids themselves.
 */
package com.torbelio.android.jinnang.bean.post;

public class PostTagInfo {
	private String id;
	private String key;
	private String name;
	private String type;
	private String city_id;
	private String country_id;
	private String hotel_id;
	private String poi_id;
	private String ptype;

	/**
	 * _x and _y are kept as raw strings; nothing here parses them into numbers.
	 */
	private String _x;
	private String _y;
	private String target_id;

	public void set_x(String _x) {
		this._x = _x;
	}

	public void set_y(String _y) {
		this._y = _y;
	}

	public void setTarget_id(String target_id) {
		this.target_id = target_id;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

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

	public String getPoi_id() {
		return poi_id;
	}

	public void setPoi_id(String poi_id) {
		this.poi_id = poi_id;
	}

	public String getPtype() {
		return ptype;
	}

	public void setPtype(String ptype) {
		this.ptype = ptype;
	}

	public String get_x() {
		return _x;
	}

	public String get_y() {
		return _y;
	}

	public String getTarget_id() {
		return target_id;
	}
}
