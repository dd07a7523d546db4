/*
 * Holds one deal's photo, title and price. The price is a String, so it can be shown as given but
 * needs parsing before any arithmetic.
 */
package com.torbelio.android.jinnang.bean.deal;

public class DestDealItem {
	private String photo;
	private String price;
	private String title;

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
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
}
