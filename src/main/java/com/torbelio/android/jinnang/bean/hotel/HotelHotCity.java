/*
 * Names one city by id, Chinese name and a photo string; all three start null and are set
 * separately.
 */
package com.torbelio.android.jinnang.bean.hotel;

public class HotelHotCity {
	private String cnname;
	private String id;
	private String photo;

	public String getCnname() {
		return cnname;
	}

	public void setCnname(String cnname) {
		this.cnname = cnname;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}
}
