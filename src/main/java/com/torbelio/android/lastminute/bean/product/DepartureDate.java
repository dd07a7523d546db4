package com.torbelio.android.lastminute.bean.product;

import java.util.ArrayList;

public class DepartureDate {
	private ArrayList<DepartureDateCategory> categoryList;
	private String month;
	private String year;

	public ArrayList<DepartureDateCategory> getCategoryList() {
		return categoryList;
	}

	public void setCategoryList(ArrayList<DepartureDateCategory> categoryList) {
		this.categoryList = categoryList;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}
}
