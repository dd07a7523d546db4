/*
 * Serializable record of one year and month with a stock flag and a list of DepartureDateCategory
 * entries. Year and month are read through StringUtil.nullToEmpty, while has_stock defaults to
 * false and getCategory returns the stored list, which is null until setCategory runs.
 */
package com.torbelio.android.lastminute.bean.deal;

import com.rentalor.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class DepartureDate implements Serializable {
	private String						year		= "";
	private String						month		= "";
	private boolean has_stock;
	private ArrayList<DepartureDateCategory>	category;

	public void setHas_stock(boolean has_stock) {
		this.has_stock = has_stock;
	}

	public boolean isHas_stock() {
		return has_stock;
	}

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

	public ArrayList<DepartureDateCategory> getCategory() {
		return category;
	}

	public void setCategory(ArrayList<DepartureDateCategory> category) {
		this.category = category;
	}

}
