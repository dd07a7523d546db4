/*
 * One promoted product: cover, price, title and why, all strings with plain accessors; Promot
 * holds a list of these.
 */
package com.torbelio.android.jinnang.bean.main;

public class PromotProduct {
	private String cover;
	private String price;
	private String title;
	/**
	 * Free text; nothing here limits it.
	 */
	private String why;

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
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
