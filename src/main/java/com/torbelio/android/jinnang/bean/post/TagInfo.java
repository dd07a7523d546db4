/*
 * Holds one tag as the post screens use it. It has ids and names for a city, country, hotel or
 * place, coordinates as strings, a description and two jump strings. Flags say whether the tag is
 * a city, country, topic or location, or an added place. Besides getters and setters, it converts
 * itself into the two forms other code takes: a SearchUgcItem for the search lists and a
 * RichItemBean for rich text.
 */
package com.torbelio.android.jinnang.bean.post;

import com.torbelio.richtext.RichItemBean;

public class TagInfo {
	private String hotel_id;
	private String ptype;

	private boolean addedPoi;
	private boolean city;
	private String city_id;
	private String city_name;
	private boolean country;
	private String country_id;
	private String des;
	private String id;
	/**
	 * Latitude and longitude stay strings here. TagShowInfo passes them on to MapPoi without
	 * parsing them.
	 */
	private String lat;
	private String lng;
	private boolean location;
	private String name;
	private String poi_id;
	private String s_jlink;
	private String s_jump;
	private boolean topic;
	private String type;

	public boolean isAddedPoi() {
		return addedPoi;
	}

	public void setAddedPoi(boolean addedPoi) {
		this.addedPoi = addedPoi;
	}

	public boolean isCity() {
		return city;
	}

	public void setCity(boolean city) {
		this.city = city;
	}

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

	public boolean isCountry() {
		return country;
	}

	public void setCountry(boolean country) {
		this.country = country;
	}

	public String getCountry_id() {
		return country_id;
	}

	public void setCountry_id(String country_id) {
		this.country_id = country_id;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public boolean isLocation() {
		return location;
	}

	public void setLocation(boolean location) {
		this.location = location;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPoi_id() {
		return poi_id;
	}

	public void setPoi_id(String poi_id) {
		this.poi_id = poi_id;
	}

	public String getS_jlink() {
		return s_jlink;
	}

	public void setS_jlink(String s_jlink) {
		this.s_jlink = s_jlink;
	}

	public String getS_jump() {
		return s_jump;
	}

	public void setS_jump(String s_jump) {
		this.s_jump = s_jump;
	}

	public boolean isTopic() {
		return topic;
	}

	public void setTopic(boolean topic) {
		this.topic = topic;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Carries over only id, name, type and description. The city, country, hotel and place ids,
	 * ptype and the flags are left unset, so those getters on the new item return null or false.
	 */
	public SearchUgcItem createSearchUgcItem() {
		SearchUgcItem item = new SearchUgcItem();
		item.setId(id);
		item.setName(name);
		item.setType(type);
		item.setDesc(des);
		return item;
	}

	/**
	 * Passes id, type and name, in that order, to RichItemBean.createRichItem. No other field goes
	 * into the rich item.
	 */
	public RichItemBean createRichItem() {
		return RichItemBean.createRichItem(id, type, name);
	}

	public String getHotel_id() {
		return hotel_id;
	}

	public void setHotel_id(String hotel_id) {
		this.hotel_id = hotel_id;
	}

	public String getPtype() {
		return ptype;
	}

	public void setPtype(String ptype) {
		this.ptype = ptype;
	}
}
