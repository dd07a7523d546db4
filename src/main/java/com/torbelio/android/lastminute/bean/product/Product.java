/*
 * Extends the deal package's Product with room type, buy-limit and user-sum fields. It also adapts
 * camel-case setters onto the superclass's own setters.
 */
package com.torbelio.android.lastminute.bean.product;

public class Product extends com.torbelio.android.lastminute.bean.deal.Product {
	private int buyLimitNew;
	private int roomType;
	private int userSumNew;

	public void setBuyLimitNew(int buyLimitNew) {
		this.buyLimitNew = buyLimitNew;
	}

	public void setRoomType(int roomType) {
		this.roomType = roomType;
	}

	public void setUserSumNew(int userSumNew) {
		this.userSumNew = userSumNew;
	}

	/**
	 * Stores the enum's code through the superclass overload that takes the code; a null type
	 * throws NullPointerException.
	 */
	public void setType(ProductTypeTagEnum type) {
		setType(type.getCode());
	}

	/**
	 * Bridges the price name onto the superclass's underscore-named setter.
	 */
	public void setPrice(String price) {
		setProduct_price(price);
	}

	public void setRoomPrice(String roomPrice) {
		setRoom_price(roomPrice);
	}
}
