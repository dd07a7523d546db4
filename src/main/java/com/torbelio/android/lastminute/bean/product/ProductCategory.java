package com.torbelio.android.lastminute.bean.product;

import java.io.Serializable;

public class ProductCategory implements Serializable {
	private static final long serialVersionUID = 1L;
	private String buyLimit;
	private CharSequence cid;
	private String date;
	private String days;
	private String month;
	private CharSequence price;
	private String roomPrice;
	private String roomType;
	private int stock;
	private String userSumNew;
	private String year;

	public void setBuyLimit(String buyLimit) {
		this.buyLimit = buyLimit;
	}

	public void setCid(CharSequence cid) {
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

	public void setPrice(CharSequence price) {
		this.price = price;
	}

	public void setRoomPrice(String roomPrice) {
		this.roomPrice = roomPrice;
	}

	public void setRoomType(String roomType) {
		this.roomType = roomType;
	}

	public void setStock(int stock) {
		this.stock = stock;
	}

	public void setUserSumNew(String userSumNew) {
		this.userSumNew = userSumNew;
	}

	public void setYear(String year) {
		this.year = year;
	}
}
