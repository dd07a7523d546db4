/*
 * Groups a list of PriceDateCategory entries under a year and a month, both kept as strings,
 * together with a simpleDateStr and a has_stock flag.
 */
package com.torbelio.android.order.bean;

import java.util.List;

public class PriceDate {
	private List<PriceDateCategory> category;
	/**
	 * has_stock is stored as given and is not worked out from the stock strings of the entries in
	 * category, so the two can disagree.
	 */
	private boolean has_stock;
	private String month;
	private String simpleDateStr;
	private String year;

	public List<PriceDateCategory> getCategory() {
		return category;
	}

	public void setCategory(List<PriceDateCategory> category) {
		this.category = category;
	}

	public boolean isHas_stock() {
		return has_stock;
	}

	public void setHas_stock(boolean has_stock) {
		this.has_stock = has_stock;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public String getSimpleDateStr() {
		return simpleDateStr;
	}

	public void setSimpleDateStr(String simpleDateStr) {
		this.simpleDateStr = simpleDateStr;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}
}
