/*
 * Describes one deal entry by title, cover, price and status, all Strings that start null. Price
 * and status are kept as given text, so callers parse or compare them themselves.
 */
package com.torbelio.android.jinnang.bean.main;

public class DealCollection {
	private String cover;
	private String price;
	private String status;
	private String title;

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

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
