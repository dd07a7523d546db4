/*
 * Holds two lists of PostBbsArticleItem, allBBS and list, plus HomeSlide banners. All three pass
 * through plain accessors and may be null.
 */
package com.torbelio.android.jinnang.bean.post;

import java.util.List;

public class HomeBBS {
	private List<PostBbsArticleItem> allBBS;
	private List<PostBbsArticleItem> list;
	private List<HomeSlide> slide;

	public List<PostBbsArticleItem> getAllBBS() {
		return allBBS;
	}

	public void setAllBBS(List<PostBbsArticleItem> allBBS) {
		this.allBBS = allBBS;
	}

	public List<PostBbsArticleItem> getList() {
		return list;
	}

	public void setList(List<PostBbsArticleItem> list) {
		this.list = list;
	}

	public List<HomeSlide> getSlide() {
		return slide;
	}

	public void setSlide(List<HomeSlide> slide) {
		this.slide = slide;
	}
}
