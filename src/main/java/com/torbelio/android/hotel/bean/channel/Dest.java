/*
 * Holds a place's two names, id, flag, photo and tag id. Only flag and id have getters here, so
 * the other four can be set but not read back through this class.
 */
package com.torbelio.android.hotel.bean.channel;

public class Dest {
	private String cnname;
	private String enname;
	private int flag;
	private String id;
	private String photo;
	private String tagId;

	public void setCnname(String cnname) {
		this.cnname = cnname;
	}

	public void setEnname(String enname) {
		this.enname = enname;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public void setTagId(String tagId) {
		this.tagId = tagId;
	}
}
