/*
 * Holds the figures of one purchasable option: price and room price strings, stock, buy limit,
 * room type, display year and month, and a buy status. The status is the nested BuyStatusTagEnum,
 * whose constants pair a text label with an integer code. Its valueOfCode method turns a code back
 * into a constant.
 */
package com.torbelio.android.lastminute.bean.product;

public class DepartureDateCategory {
	private int buyLimit;
	/**
	 * Null until set; getBuyStatus does not fall back to NONE.
	 */
	private DepartureDateCategory.BuyStatusTagEnum buyStatus;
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

	public DepartureDateCategory.BuyStatusTagEnum getBuyStatus() {
		return buyStatus;
	}

	public void setBuyStatus(DepartureDateCategory.BuyStatusTagEnum buyStatus) {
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

	/**
	 * Codes are -1 for NONE and 0, 1 and 2 for the named states. getName returns the label text,
	 * which is empty for NONE.
	 */
	public static enum BuyStatusTagEnum {
		NONE("", -1),
		BUY_STATUS_ONSALE("可售", 0),
		BUY_STATUS_SOLD_OUT("售罄", 1),
		BUY_STATUS_STOP("停售", 2);

		/**
		 * getName returns this label, while Enum's own name() still returns the constant
		 * identifier, such as BUY_STATUS_ONSALE.
		 */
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
			// Linear scan over the four constants; the codes are unique, so the first match is the
			// only one. For example, code 1 returns BUY_STATUS_SOLD_OUT. Code -1 also yields NONE,
			// but it is matched inside the loop rather than by the fallback.
			for (BuyStatusTagEnum value : values()) {
				if (value.code == code) {
					return value;
				}
			}
			return NONE;
		}
	}
}
