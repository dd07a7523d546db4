package com.torbelio.android.jinnang.bean.post;

public class UgcAdBean {
	private boolean adTypeOne;
	private String avatar;
	private String cover;
	private String isad;
	public static int startIndex;
	private String title;
	private String username;

	public boolean isAdTypeOne() {
		return adTypeOne;
	}

	public void setAdTypeOne(boolean adTypeOne) {
		this.adTypeOne = adTypeOne;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getIsad() {
		return isad;
	}

	public void setIsad(String isad) {
		this.isad = isad;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
