/*
 * Describes one view pager entry with id, title, imgUrl, openType, ra_n_model and url strings,
 * plus an elite list of DealItem entries.
 */
package com.torbelio.android.lastminute.bean.main;

import com.torbelio.android.lastminute.bean.deal.DealItem;
import java.util.List;

public class HomeViewPagerBean {
	/**
	 * Null until setElite runs, because no empty-list default is created.
	 */
	private List<DealItem> elite;
	private String id;
	private String imgUrl;
	/**
	 * Kept as a String here, while Operation stores its openType as an int, so values from the two
	 * are not directly comparable.
	 */
	private String openType;
	private String ra_n_model;
	private String title;
	private String url;

	public List<DealItem> getElite() {
		return elite;
	}

	public void setElite(List<DealItem> elite) {
		this.elite = elite;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getOpenType() {
		return openType;
	}

	public void setOpenType(String openType) {
		this.openType = openType;
	}

	public String getRa_n_model() {
		return ra_n_model;
	}

	public void setRa_n_model(String ra_n_model) {
		this.ra_n_model = ra_n_model;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
