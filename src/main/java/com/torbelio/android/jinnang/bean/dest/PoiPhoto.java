package com.torbelio.android.jinnang.bean.dest;

public class PoiPhoto {
	private String avatar;
	private int id;
	private String pic80;

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPic80() {
		return pic80;
	}

	public void setPic80(String pic80) {
		this.pic80 = pic80;
	}
}
