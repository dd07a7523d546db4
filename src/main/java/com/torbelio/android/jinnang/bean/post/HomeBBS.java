package com.torbelio.android.jinnang.bean.post;

import java.util.List;

public class HomeBBS {
	private List<?> allBBS;
	private List<?> list;
	private String slide;

	public List<?> getAllBBS() {
		return allBBS;
	}

	public void setAllBBS(List<?> allBBS) {
		this.allBBS = allBBS;
	}

	public List<?> getList() {
		return list;
	}

	public void setList(List<?> list) {
		this.list = list;
	}

	public String getSlide() {
		return slide;
	}

	public void setSlide(String slide) {
		this.slide = slide;
	}
}
