package com.torbelio.android.jinnang.bean.main;

import com.torbelio.android.jinnang.bean.post.HomeSlide;

import java.util.List;

/**
 * The banner row (view type 5) at the head of a home feed tab: the tab's slides.
 */
public class MainPostBannerData implements IMainPostItem {
	private List<HomeSlide> slides;

	public MainPostBannerData(List<HomeSlide> slides) {
		this.slides = slides;
	}

	public List<HomeSlide> getSlides() {
		return slides;
	}

	@Override
	public int getItemIType() {
		return 5;
	}
}
