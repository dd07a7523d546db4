/*
 * Gathers the sections of one channel page: header slide, ball bar, square subcategories, hot
 * topics, top-selling deals and gears. Every field is a plain reference that its setter stores
 * without copying or defaults. Callers must therefore handle null for any section that was never
 * set.
 */
package com.torbelio.android.lastminute.bean.category;

import com.torbelio.android.lastminute.bean.deal.DealItem;
import com.torbelio.android.lastminute.bean.main.AdverInfo;
import com.torbelio.android.lastminute.bean.main.HomeViewPagerBean;

import java.util.List;

/**
 * CruiseChannelBean
 *
 * <p>游轮频道页
 *
 */
public class CruiseChannelBean {
	private CategoryHeaderSilde head_slide;
	private List<AdverInfo> ball_bar;
	private List<AdverInfo> square_subcate;
	private List<HomeViewPagerBean> hot_topic;
	/**
	 * top_sell is the only section holding DealItem entries. The others hold the header slide,
	 * AdverInfo or HomeViewPagerBean data.
	 */
	private List<DealItem> top_sell;
	private List<AdverInfo> gears;

	public CategoryHeaderSilde getHead_slide() {
		return head_slide;
	}

	public void setHead_slide(CategoryHeaderSilde head_slide) {
		this.head_slide = head_slide;
	}

	public List<AdverInfo> getBall_bar() {
		return ball_bar;
	}

	public void setBall_bar(List<AdverInfo> ball_bar) {
		this.ball_bar = ball_bar;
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

	public List<DealItem> getTop_sell() {
		return top_sell;
	}

	public void setTop_sell(List<DealItem> top_sell) {
		this.top_sell = top_sell;
	}

	public List<AdverInfo> getGears() {
		return gears;
	}

	public void setGears(List<AdverInfo> gears) {
		this.gears = gears;
	}

}
