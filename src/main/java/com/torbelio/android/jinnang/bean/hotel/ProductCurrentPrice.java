/*
 * Pairs a product id string with its price, held both as an int and as display text. The two price
 * fields are set separately, and nothing here keeps them in step.
 */
package com.torbelio.android.jinnang.bean.hotel;

public class ProductCurrentPrice {
	private String idStr;
	private int price;
	private String priceStr;

	public String getIdStr() {
		return idStr;
	}

	public void setIdStr(String idStr) {
		this.idStr = idStr;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public String getPriceStr() {
		return priceStr;
	}

	public void setPriceStr(String priceStr) {
		this.priceStr = priceStr;
	}
}
