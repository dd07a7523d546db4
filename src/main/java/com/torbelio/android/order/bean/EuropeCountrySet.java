/*
 * Holds a list of EuropeCountry entries, a count kept as a string and a euroRail flag.
 */
package com.torbelio.android.order.bean;

import java.util.List;

public class EuropeCountrySet {
	/**
	 * Text, not an int, and set separately from country_list, so it need not equal the list size.
	 */
	private String country_count;
	private List<EuropeCountry> country_list;
	private boolean euroRail;

	public String getCountry_count() {
		return country_count;
	}

	public void setCountry_count(String country_count) {
		this.country_count = country_count;
	}

	public List<EuropeCountry> getCountry_list() {
		return country_list;
	}

	public void setCountry_list(List<EuropeCountry> country_list) {
		this.country_list = country_list;
	}

	public boolean isEuroRail() {
		return euroRail;
	}

	public void setEuroRail(boolean euroRail) {
		this.euroRail = euroRail;
	}
}
