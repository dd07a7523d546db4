/*
 * Holds the same five sections, with the same types, as CategoryCityFunResult: header slide,
 * destination bars, gears, CategoryProductBlcok blocks and hot topics. No field is defaulted or
 * copied, so each getter returns exactly what was last set, null included.
 */
package com.torbelio.android.lastminute.bean.category;

import com.torbelio.android.lastminute.bean.main.AdverInfo;
import com.torbelio.android.lastminute.bean.main.HomeViewPagerBean;

import java.util.List;

/**
 * FlightHotelHeaderResult
 *
 * <p>产品品类-机票,
 * <p>产品品类-酒店
 *
 */
public class FlightHotelHeaderResult {
	private CategoryHeaderSilde head_slide;
	/**
	 * Bars reuse CityFunDestinationBar, each a tab name with its own block list.
	 */
	private List<CityFunDestinationBar> bar;
	private List<AdverInfo> gears;
	private List<CategoryProductBlcok> blocks;
	private List<HomeViewPagerBean> hot_topic;

	public CategoryHeaderSilde getHead_slide() {
		return head_slide;
	}

	public void setHead_slide(CategoryHeaderSilde head_slide) {
		this.head_slide = head_slide;
	}

	public List<CityFunDestinationBar> getBar() {
		return bar;
	}

	public void setBar(List<CityFunDestinationBar> bar) {
		this.bar = bar;
	}

	public List<AdverInfo> getGears() {
		return gears;
	}

	public void setGears(List<AdverInfo> gears) {
		this.gears = gears;
	}

	public List<CategoryProductBlcok> getBlocks() {
		return blocks;
	}

	public void setBlocks(List<CategoryProductBlcok> blocks) {
		this.blocks = blocks;
	}

	public List<HomeViewPagerBean> getHot_topic() {
		return hot_topic;
	}

	public void setHot_topic(List<HomeViewPagerBean> hot_topic) {
		this.hot_topic = hot_topic;
	}

}
