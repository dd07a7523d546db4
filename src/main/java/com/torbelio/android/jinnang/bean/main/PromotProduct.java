package com.torbelio.android.jinnang.bean.main;

public class PromotProduct {
	private String cover;
	private CharSequence price;
	private String title;
	private String why;

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public CharSequence getPrice() {
		return price;
	}

	public void setPrice(CharSequence price) {
		this.price = price;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getWhy() {
		return why;
	}

	public void setWhy(String why) {
		this.why = why;
	}
}
