package com.torbelio.android.lastminute.bean.product;

public class DepartureDateCategory {
	private int buyLimit;
	private String buyStatus;
	private String cid;
	private String date;
	private String days;
	private String monthShow;
	private String price;
	private String roomPrice;
	private int roomType;
	private int stock;
	private int userSumNew;
	private String yearShow;

	public int getBuyLimit() {
		return buyLimit;
	}

	public void setBuyLimit(int buyLimit) {
		this.buyLimit = buyLimit;
	}

	public String getBuyStatus() {
		return buyStatus;
	}

	public void setBuyStatus(String buyStatus) {
		this.buyStatus = buyStatus;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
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

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getRoomPrice() {
		return roomPrice;
	}

	public void setRoomPrice(String roomPrice) {
		this.roomPrice = roomPrice;
	}

	public int getRoomType() {
		return roomType;
	}

	public void setRoomType(int roomType) {
		this.roomType = roomType;
	}

	public int getStock() {
		return stock;
	}

	public void setStock(int stock) {
		this.stock = stock;
	}

	public int getUserSumNew() {
		return userSumNew;
	}

	public void setUserSumNew(int userSumNew) {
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
