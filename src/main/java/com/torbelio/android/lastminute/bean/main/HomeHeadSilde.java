package com.torbelio.android.lastminute.bean.main;

import java.util.Collection;

public class HomeHeadSilde {
	private Collection<?> slide_data;

	public Collection<?> getSlide_data() {
		return slide_data;
	}

	public void setSlide_data(Collection<?> slide_data) {
		this.slide_data = slide_data;
	}
}
