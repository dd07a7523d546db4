/*
 * Wraps the slide_data list of AdverInfo entries, which stays null until it is set.
 */
package com.torbelio.android.lastminute.bean.main;

import java.util.List;

public class HomeHeadSilde {
	private List<AdverInfo> slide_data;

	public List<AdverInfo> getSlide_data() {
		return slide_data;
	}

	public void setSlide_data(List<AdverInfo> slide_data) {
		this.slide_data = slide_data;
	}
}
