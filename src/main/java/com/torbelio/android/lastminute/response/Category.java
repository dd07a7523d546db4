/*
 * A category with a display name and an id, both strings read and written through accessors.
 */
package com.torbelio.android.lastminute.response;

public class Category {
	private String cateName;
	private String id;

	public String getCateName() {
		return cateName;
	}

	public void setCateName(String cateName) {
		this.cateName = cateName;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
