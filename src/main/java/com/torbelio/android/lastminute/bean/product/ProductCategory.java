/*
 * Serializable holder of one category's cid, date, days, price, room price, stock, buy limit, room
 * type, user sum, and year and month strings. The fields are filled only through setters, and none
 * of them has a getter here.
 */
package com.torbelio.android.lastminute.bean.product;

import java.io.Serializable;

public class ProductCategory implements Serializable {
	/**
	 * Fixed serialization version; changing it makes instances serialized under the old value fail
	 * with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private int buyLimit;
	private String cid;
	private String date;
	private String days;
	private String month;
	private String price;
	private String roomPrice;
	private int roomType;
	private int stock;
	private int userSumNew;
	private String year;

	public void setBuyLimit(int buyLimit) {
		this.buyLimit = buyLimit;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setDays(String days) {
		this.days = days;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setRoomPrice(String roomPrice) {
		this.roomPrice = roomPrice;
	}

	public void setRoomType(int roomType) {
		this.roomType = roomType;
	}

	public void setStock(int stock) {
		this.stock = stock;
	}

	public void setUserSumNew(int userSumNew) {
		this.userSumNew = userSumNew;
	}

	public void setYear(String year) {
		this.year = year;
	}
}
