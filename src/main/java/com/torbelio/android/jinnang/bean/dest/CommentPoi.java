/*
 * Holds a place's Chinese name, English name and photo as plain strings. Nothing is checked or
 * defaulted, so each getter returns null until it is set.
 */
package com.torbelio.android.jinnang.bean.dest;

public class CommentPoi {
	private String cnname;
	private String enname;
	private String photo;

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

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}
}
