/*
 * Continent entry holding an int id, a name and its list of CategoryPlaceCountry entries. Id and
 * name can only be set, and only the country list can be read back. Unlike the country entries,
 * this class is not Serializable.
 */
package com.torbelio.android.lastminute.bean;

import java.util.ArrayList;

public class CategoryPlace {
	private int continentId;
	private String continentName;
	private ArrayList<CategoryPlaceCountry> countrise;

	public void setContinentId(int continentId) {
		this.continentId = continentId;
	}

	public void setContinentName(String continentName) {
		this.continentName = continentName;
	}

	public ArrayList<CategoryPlaceCountry> getCountrise() {
		return countrise;
	}

	public void setCountrise(ArrayList<CategoryPlaceCountry> countrise) {
		this.countrise = countrise;
	}
}
