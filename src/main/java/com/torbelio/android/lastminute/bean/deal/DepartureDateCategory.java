/*
 * Describes one bookable departure date: its date, days and display strings, its price and room
 * price, stock, buy limit, room type and buy status code, plus a selection flag. BuyStatusTagEnum
 * turns a raw int status into a named constant that carries a display label. Prices and stock are
 * plain strings, so any arithmetic on them needs parsing first.
 */
package com.torbelio.android.lastminute.bean.deal;

public class DepartureDateCategory {
	private int buy_limit;
	private int buy_status;
	private String cid;
	private String date;
	private String days;
	/**
	 * The accessors for this flag are isSelected and setIsSelected, not setSelected.
	 */
	private boolean isSelected;
	private String monthShow;
	private String price;
	private String room_price;
	private int room_type;
	private String stock;
	private String yearShow;

	public int getBuy_limit() {
		return buy_limit;
	}

	public void setBuy_limit(int buy_limit) {
		this.buy_limit = buy_limit;
	}

	public int getBuy_status() {
		return buy_status;
	}

	public void setBuy_status(int buy_status) {
		this.buy_status = buy_status;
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

	public boolean isSelected() {
		return isSelected;
	}

	public void setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;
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

	public String getRoom_price() {
		return room_price;
	}

	public void setRoom_price(String room_price) {
		this.room_price = room_price;
	}

	public int getRoom_type() {
		return room_type;
	}

	public void setRoom_type(int room_type) {
		this.room_type = room_type;
	}

	public String getStock() {
		return stock;
	}

	public void setStock(String stock) {
		this.stock = stock;
	}

	public String getYearShow() {
		return yearShow;
	}

	public void setYearShow(String yearShow) {
		this.yearShow = yearShow;
	}

	/**
	 * Pairs each status with a display label and an int code; NONE uses -1 and an empty label.
	 */
	public static enum BuyStatusTagEnum {
		NONE("", -1),
		BUY_STATUS_ONSALE("可售", 0),
		BUY_STATUS_SOLD_OUT("售罄", 1),
		BUY_STATUS_STOP("停售", 2);

		private final String name;
		private final int code;

		BuyStatusTagEnum(String name, int code) {
			this.name = name;
			this.code = code;
		}

		public String getName() {
			return name;
		}

		public int getCode() {
			return code;
		}

		/**
		 * Unknown codes map to NONE.
		 */
		public static BuyStatusTagEnum valueOfCode(int code) {
			// values() follows declaration order, so code 1 stops at BUY_STATUS_SOLD_OUT on the
			// second check, while code 7 scans all four constants and falls through.
			for (BuyStatusTagEnum value : values()) {
				if (value.code == code) {
					return value;
				}
			}
			return NONE;
		}
	}
}
