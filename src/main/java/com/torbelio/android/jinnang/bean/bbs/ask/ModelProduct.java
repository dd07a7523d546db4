/*
 * Describes one product entry with an id, photo, title, price and a list of tag strings, each null
 * until set.
 */
package com.torbelio.android.jinnang.bean.bbs.ask;

import java.util.List;

public class ModelProduct {
	private String id;
	private String photo;
	/**
	 * Price is kept as a String, so any arithmetic on it needs parsing by the caller.
	 */
	private String price;
	/**
	 * Stored by reference exactly as passed to the setter.
	 */
	private List<String> tags;
	private String title;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public List<String> getTags() {
		return tags;
	}

	public void setTags(List<String> tags) {
		this.tags = tags;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
