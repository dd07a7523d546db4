package com.torbelio.android.jinnang.bean.dest;

/**
 * A place (sight, restaurant, shop) in a list: its id, name and photo.
 */
public class PoiEntry {
	private String id;
	private String cnname;
	private String photo;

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

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}
}
