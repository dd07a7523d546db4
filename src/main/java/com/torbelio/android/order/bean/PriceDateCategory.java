/*
 * Holds one entry of a PriceDate category list: an int date, price and stock as strings, a
 * buy_status code, a cid, a selected flag, and monthShow and yearShow strings.
 */
package com.torbelio.android.order.bean;

public class PriceDateCategory {
	private int buy_status;
	private String cid;
	private int date;
	private String monthShow;
	/**
	 * price and stock are strings, so any arithmetic on them needs parsing by the caller, which
	 * must handle null or non-numeric text.
	 */
	private String price;
	/**
	 * selected defaults to false and changes only through setSelected. Nothing here clears the
	 * flag on the other entries of the list.
	 */
	private boolean selected;
	private String stock;
	private String yearShow;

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

	public int getDate() {
		return date;
	}

	public void setDate(int date) {
		this.date = date;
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

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getStock() {
		return stock;
	}

	public void setStock(String stock) {
		this.stock = stock;
	}

	public void setYearShow(String yearShow) {
		this.yearShow = yearShow;
	}
}
