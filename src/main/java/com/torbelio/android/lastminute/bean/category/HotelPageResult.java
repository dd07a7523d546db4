/*
 * Groups four sections: header slide, square subcategory entries, hot topics and hotel
 * recommendations. Every reference starts null, and the setters store values unchanged.
 */
package com.torbelio.android.lastminute.bean.category;

import com.torbelio.android.lastminute.bean.main.AdverInfo;
import com.torbelio.android.lastminute.bean.main.HomeViewPagerBean;

import java.util.List;

/**
 * HotelPageResult
 *
 * <p>酒店频道页
 *
 */
public class HotelPageResult {
	/**
	 * The header slide carries its own count alongside its AdverInfo list.
	 */
	private CategoryHeaderSilde head_slide;
	private List<AdverInfo> square_subcate;
	private List<HomeViewPagerBean> hot_topic;
	/**
	 * Recommendations use HotelRecommend rather than the AdverInfo or HomeViewPagerBean types of
	 * the other lists.
	 */
	private List<HotelRecommend> recommend;

	public CategoryHeaderSilde getHead_slide() {
		return head_slide;
	}

	public void setHead_slide(CategoryHeaderSilde head_slide) {
		this.head_slide = head_slide;
	}

	public List<AdverInfo> getSquare_subcate() {
		return square_subcate;
	}

	public void setSquare_subcate(List<AdverInfo> square_subcate) {
		this.square_subcate = square_subcate;
	}

	public List<HomeViewPagerBean> getHot_topic() {
		return hot_topic;
	}

	public void setHot_topic(List<HomeViewPagerBean> hot_topic) {
		this.hot_topic = hot_topic;
	}

	public List<HotelRecommend> getRecommend() {
		return recommend;
	}

	public void setRecommend(List<HotelRecommend> recommend) {
		this.recommend = recommend;
	}

}
