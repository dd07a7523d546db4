package com.torbelio.android.lastminute.bean.product;

public class DepartureDateCategory {
	private String buyLimit;
	private String buyStatus;
	private CharSequence cid;
	private String date;
	private String days;
	private String monthShow;
	private CharSequence price;
	private String roomPrice;
	private String roomType;
	private int stock;
	private String userSumNew;
	private String yearShow;

	public String getBuyLimit() {
		return buyLimit;
	}

	public void setBuyLimit(String buyLimit) {
		this.buyLimit = buyLimit;
	}

	public String getBuyStatus() {
		return buyStatus;
	}

	public void setBuyStatus(String buyStatus) {
		this.buyStatus = buyStatus;
	}

	public CharSequence getCid() {
		return cid;
	}

	public void setCid(CharSequence cid) {
		this.cid = cid;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getDays() {
		return days;
	}

	public void setDays(String days) {
		this.days = days;
	}

	public String getMonthShow() {
		return monthShow;
	}

	public void setMonthShow(String monthShow) {
		this.monthShow = monthShow;
	}

	public CharSequence getPrice() {
		return price;
	}

	public void setPrice(CharSequence price) {
		this.price = price;
	}

	public String getRoomPrice() {
		return roomPrice;
	}

	public void setRoomPrice(String roomPrice) {
		this.roomPrice = roomPrice;
	}

	public String getRoomType() {
		return roomType;
	}

	public void setRoomType(String roomType) {
		this.roomType = roomType;
	}

	public int getStock() {
		return stock;
	}

	public void setStock(int stock) {
		this.stock = stock;
	}

	public String getUserSumNew() {
		return userSumNew;
	}

	public void setUserSumNew(String userSumNew) {
		this.userSumNew = userSumNew;
	}

	public String getYearShow() {
		return yearShow;
	}

	public void setYearShow(String yearShow) {
		this.yearShow = yearShow;
	}

	public static enum BuyStatusTagEnum {
		BUY_STATUS_ONSALE;
	}
}
