package com.torbelio.android.hotel.bean.channel;

public class Dest {
	private String cnname;
	private String enname;
	private int flag;
	private CharSequence id;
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

	public CharSequence getId() {
		return id;
	}

	public void setId(CharSequence id) {
		this.id = id;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public void setTagId(String tagId) {
		this.tagId = tagId;
	}
}
