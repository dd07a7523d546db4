/*
 * A Serializable record of a place's id, Chinese and English names, and coordinates, so it can
 * travel through Java serialization.
 */
package com.torbelio.android.jinnang.bean.dest;

import java.io.Serializable;

public class PoiMapDetail implements Serializable {
	private String cnname;
	private String enname;
	private String id;
	/**
	 * Latitude and longitude are kept as strings. Callers must parse them before any numeric use
	 * and should expect null when they are unset.
	 */
	private String lat;
	private String lon;

	public void setCnname(String cnname) {
		this.cnname = cnname;
	}

	public void setEnname(String enname) {
		this.enname = enname;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public String getCnname() {
		return cnname;
	}

	public String getEnname() {
		return enname;
	}

	public String getId() {
		return id;
	}

	public String getLat() {
		return lat;
	}

	public String getLon() {
		return lon;
	}
}
