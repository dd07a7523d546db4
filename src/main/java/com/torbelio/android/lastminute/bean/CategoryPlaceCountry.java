/*
 * Serializable country entry with a string id and a name, each with a getter and a setter and each
 * null until set.
 */
package com.torbelio.android.lastminute.bean;

import java.io.Serializable;

public class CategoryPlaceCountry implements Serializable {
	private static final long serialVersionUID = 1L;
	private String countryId;
	private String countryName;

	public String getCountryId() {
		return countryId;
	}

	public void setCountryId(String countryId) {
		this.countryId = countryId;
	}

	public String getCountryName() {
		return countryName;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}
}
