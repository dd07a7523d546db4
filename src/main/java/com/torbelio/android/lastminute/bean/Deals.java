/*
 * Holds a count of deals, an ArrayList of Deal items, and an order name and value pair, with plain
 * get/set accessors and no validation.
 */
package com.torbelio.android.lastminute.bean;

import java.util.ArrayList;

public class Deals {
	private int count;
	private ArrayList<Deal> dealList;
	private String orderName;
	private String orderValue;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * Returns the stored list itself, so any change a caller makes to it shows up here too.
	 */
	public ArrayList<Deal> getDealList() {
		return dealList;
	}

	public void setDealList(ArrayList<Deal> dealList) {
		this.dealList = dealList;
	}

	public String getOrderName() {
		return orderName;
	}

	public void setOrderName(String orderName) {
		this.orderName = orderName;
	}

	public String getOrderValue() {
		return orderValue;
	}

	public void setOrderValue(String orderValue) {
		this.orderValue = orderValue;
	}
}
