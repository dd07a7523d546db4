/*
 * Holds a subscription's country, date, id, product type and start_pos, all as strings, with plain
 * accessors.
 */
package com.torbelio.android.lastminute.bean;

public class Subscribe {
	private String country;
	/**
	 * The date is a raw string, and no format is checked here.
	 */
	private String date;
	private String id;
	private String productType;
	/**
	 * Stored as a String, so any numeric use needs parsing by the caller.
	 */
	private String start_pos;

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getProductType() {
		return productType;
	}

	public void setProductType(String productType) {
		this.productType = productType;
	}

	public String getStart_pos() {
		return start_pos;
	}

	public void setStart_pos(String start_pos) {
		this.start_pos = start_pos;
	}
}
