/*
 * One deal list entry held as display text: price, photo, sold and title are all strings, so any
 * formatting happens before they are set.
 */
package com.torbelio.android.jinnang.bean.main;

public class MainDealListEntity {
	/**
	 * Price text as given; nothing here parses it.
	 */
	private String formatPrice;
	private String photo;
	private String sold;
	private String title;

	public String getFormatPrice() {
		return formatPrice;
	}

	public void setFormatPrice(String formatPrice) {
		this.formatPrice = formatPrice;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getSold() {
		return sold;
	}

	public void setSold(String sold) {
		this.sold = sold;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
