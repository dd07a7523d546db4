package com.torbelio.android.jinnang.bean.dest;

public class PoiMapDetail {
	private String cnname;
	private String enname;
	private String id;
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
}
