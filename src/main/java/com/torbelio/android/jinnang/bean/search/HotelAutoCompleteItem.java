package com.torbelio.android.jinnang.bean.search;

/**
 * A place the typed keyword suggests: its names and kind (place_type 2 a country, 3 a city; the place search
 * gives it as type, 3 a country, 2 a city).
 */
public class HotelAutoCompleteItem {
	private String id;
	private String cnname;
	private String enname;
	private String place_type;
	private String type;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCnname() {
		return cnname;
	}

	public void setCnname(String cnname) {
		this.cnname = cnname;
	}

	public String getEnname() {
		return enname;
	}

	public void setEnname(String enname) {
		this.enname = enname;
	}

	public String getPlace_type() {
		return place_type;
	}

	public void setPlace_type(String place_type) {
		this.place_type = place_type;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
