/*
 * Describes one content block with a title, an image URL and a color, plus three lists of
 * CategoryBaseInfoBean entries. Each getter returns the stored reference directly, so a list can
 * be null if it was never set.
 */
package com.torbelio.android.lastminute.bean.category;

import com.rentalor.util.StringUtil;

import java.util.List;

/**
 * CityFunBlock
 */
public class CityFunBlock {

	/**
	 * The string fields start empty, while the three lists have no default and stay null until
	 * set.
	 */
	private String title = "";
	private String img_url = "";
	private String color = "";
	private List<CategoryBaseInfoBean> blocks_info_poi;
	private List<CategoryBaseInfoBean> blocks_info_topic;
	private List<CategoryBaseInfoBean> blocks_info_to;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = StringUtil.clean(title);
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = StringUtil.clean(img_url);
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		// Unlike the title and img_url setters, this one skips StringUtil.clean, so a null or
		// untrimmed value is stored exactly as given.
		this.color = color;
	}

	public List<CategoryBaseInfoBean> getBlocks_info_poi() {
		return blocks_info_poi;
	}

	public void setBlocks_info_poi(List<CategoryBaseInfoBean> blocks_info_poi) {
		this.blocks_info_poi = blocks_info_poi;
	}

	public List<CategoryBaseInfoBean> getBlocks_info_topic() {
		return blocks_info_topic;
	}

	public void setBlocks_info_topic(List<CategoryBaseInfoBean> blocks_info_topic) {
		this.blocks_info_topic = blocks_info_topic;
	}

	public List<CategoryBaseInfoBean> getBlocks_info_to() {
		return blocks_info_to;
	}

	public void setBlocks_info_to(List<CategoryBaseInfoBean> blocks_info_to) {
		this.blocks_info_to = blocks_info_to;
	}

}
