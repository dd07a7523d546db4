package com.torbelio.android.lastminute.bean.main;

public class HomeHeadSilde {
	private String slide_data;

	public String getSlide_data() {
		return slide_data;
	}

	public void setSlide_data(String slide_data) {
		this.slide_data = slide_data;
	}
}
