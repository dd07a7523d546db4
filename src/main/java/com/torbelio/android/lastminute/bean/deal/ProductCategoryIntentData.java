/*
 * Serializable set of values for one category selection: year, month, cid, price, stock, date,
 * days, purchase limit, room price and room type. Every String getter passes its field through
 * StringUtil.nullToEmpty, and the three int fields stay 0 when never set.
 */
package com.torbelio.android.lastminute.bean.deal;

import com.rentalor.util.StringUtil;

import java.io.Serializable;

public class ProductCategoryIntentData implements Serializable {
	private String	year		= "";
	private String	month		= "";
	private String	cid			= "";
	private String	price		= "";
	private int		stock;
	private String	date		= "";
	private String	days		= "";
	/**
	 * Named in camel case where Product uses buy_limit; it stays 0 when setBuyLimit is never
	 * called.
	 */
	private int		buyLimit;
	/**
	 * Starts as "" and is read through nullToEmpty, whereas Product.room_price has no initializer
	 * and is returned raw.
	 */
	private String	room_price	= "";
	private int		room_type;

	public String getYear() {
		return StringUtil.nullToEmpty(year);
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getMonth() {
		return StringUtil.nullToEmpty(month);
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public String getCid() {
		return StringUtil.nullToEmpty(cid);
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getPrice() {
		return StringUtil.nullToEmpty(price);
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public int getStock() {
		return stock;
	}

	public void setStock(int stock) {
		this.stock = stock;
	}

	public String getDate() {
		return StringUtil.nullToEmpty(date);
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getDays() {
		return StringUtil.nullToEmpty(days);
	}

	public void setDays(String days) {
		this.days = days;
	}

	public int getBuyLimit() {
		return buyLimit;
	}

	public void setBuyLimit(int buyLimit) {
		this.buyLimit = buyLimit;
	}

	public void setRoom_price(String room_price) {
		this.room_price = room_price;
	}

	public String getRoom_price() {
		return StringUtil.nullToEmpty(room_price);
	}

	public void setRoom_type(int room_type) {
		this.room_type = room_type;
	}

	public int getRoom_type() {
		return room_type;
	}



}
