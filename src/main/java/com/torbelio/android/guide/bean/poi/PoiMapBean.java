/*
 * Holds one point of interest for a map: its id, its Chinese and English names, and its latitude
 * and longitude, kept as text rather than numbers. Each value is read and replaced through its own
 * getter and setter.
 */
package com.torbelio.android.guide.bean.poi;

public class PoiMapBean {
	private String chinesename;
	private String englishname;
	private String id;
	private String lat;
	private String lng;

	public String getChinesename() {
		return chinesename;
	}

	public void setChinesename(String chinesename) {
		this.chinesename = chinesename;
	}

	public String getEnglishname() {
		return englishname;
	}

	public void setEnglishname(String englishname) {
		this.englishname = englishname;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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
}
