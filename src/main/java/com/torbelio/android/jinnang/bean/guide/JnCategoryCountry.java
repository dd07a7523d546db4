package com.torbelio.android.jinnang.bean.guide;

import java.util.List;

/**
 * One country of a guide category: its name and its guides of that category.
 */
public class JnCategoryCountry {

	private String country_id = "";
	private String cnname = "";
	private List<JnInfoJson> guides;

	public String getCountry_id() {
		return country_id;
	}

	public void setCountry_id(String country_id) {
		this.country_id = country_id;
	}

	public String getCnname() {
		return cnname;
	}

	public void setCnname(String cnname) {
		this.cnname = cnname;
	}

	public List<JnInfoJson> getGuides() {
		return guides;
	}

	public void setGuides(List<JnInfoJson> guides) {
		this.guides = guides;
	}
}
