package com.torbelio.android.lastminute.bean;

public class SimpleDeal {
	private CharSequence price;
	private String title;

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
}
