/*
 * Pairs a count with a list of AdverInfo slides. Nothing here keeps count equal to the list's
 * size.
 */
package com.torbelio.android.lastminute.bean.category;

import com.torbelio.android.lastminute.bean.main.AdverInfo;

import java.util.List;

public class CategoryHeaderSilde {
	private int count;
	private List<AdverInfo> slide_data;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public List<AdverInfo> getSlide_data() {
		return slide_data;
	}

	public void setSlide_data(List<AdverInfo> slide_data) {
		this.slide_data = slide_data;
	}

}
