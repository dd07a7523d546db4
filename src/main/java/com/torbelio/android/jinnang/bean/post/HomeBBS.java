package com.torbelio.android.jinnang.bean.post;

import java.util.Collection;

public class HomeBBS {
	private Collection<? extends Object> allBBS;
	private Collection<? extends Object> list;
	private String slide;

	public Collection<? extends Object> getAllBBS() {
		return allBBS;
	}

	public void setAllBBS(Collection<? extends Object> allBBS) {
		this.allBBS = allBBS;
	}

	public Collection<? extends Object> getList() {
		return list;
	}

	public void setList(Collection<? extends Object> list) {
		this.list = list;
	}

	public String getSlide() {
		return slide;
	}

	public void setSlide(String slide) {
		this.slide = slide;
	}
}
