/*
 * Serializable page of deal list results. It holds a count, the current sort name and value, the
 * DealItem entries in lastminutes and a scheme string. Its filter data is a list of
 * DealFilterNameList, one separate DealFilterNameList in filter_out, and a list of
 * DealFilterDestnation. Setters store the given references directly. The String getters pass
 * through StringUtil.filterNull, while the list and filter getters return null until set.
 */
package com.torbelio.android.lastminute.bean.deal;

import com.rentalor.util.StringUtil;
import com.torbelio.android.lastminute.bean.deal.filter.DealFilterDestnation;
import com.torbelio.android.lastminute.bean.deal.filter.DealFilterNameList;

import java.io.Serializable;
import java.util.ArrayList;

public class DealList implements Serializable {

	/**
	 * Stored independently of lastminutes; nothing here ties it to that list's size.
	 */
	private int count;

	private String orderName = "";
	private String orderValue = "";

	private ArrayList<DealItem> lastminutes;

	private String scheme = "";
	/**
	 * A list of filter groups, while filter_out below holds a single DealFilterNameList on its
	 * own.
	 */
	private ArrayList<DealFilterNameList> filter;
	private DealFilterNameList filter_out;
	private ArrayList<DealFilterDestnation> destination;

	/**
	 * Explicit stream version; changing it breaks reading earlier serialized DealList objects.
	 */
	private static final long serialVersionUID = -2626040237973779042L;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getOrderName() {
		return StringUtil.filterNull(orderName);
	}

	public void setOrderName(String orderName) {
		this.orderName = orderName;
	}

	public String getOrderValue() {
		return StringUtil.filterNull(orderValue);
	}

	public void setOrderValue(String orderValue) {
		this.orderValue = orderValue;
	}

	public ArrayList<DealItem> getLastminutes() {
		return lastminutes;
	}

	public void setLastminutes(ArrayList<DealItem> lastminutes) {
		this.lastminutes = lastminutes;
	}

	public String getScheme() {
		return StringUtil.filterNull(scheme);
	}

	public void setScheme(String scheme) {
		this.scheme = scheme;
	}

	public ArrayList<DealFilterNameList> getFilter() {
		return filter;
	}

	public void setFilter(ArrayList<DealFilterNameList> filter) {
		this.filter = filter;
	}

	public DealFilterNameList getFilter_out() {
		return filter_out;
	}

	public void setFilter_out(DealFilterNameList filter_out) {
		this.filter_out = filter_out;
	}

	public ArrayList<DealFilterDestnation> getDestination() {
		return destination;
	}

	public void setDestination(ArrayList<DealFilterDestnation> destination) {
		this.destination = destination;
	}

}
