/*
 * Serializable category with a name and an int id; the id is 0 until set.
 */
package com.torbelio.android.lastminute.bean;

import java.io.Serializable;

public class CategoryType implements Serializable {
	private static final long serialVersionUID = 1L;
	private String cateName;
	private int id;

	public String getCateName() {
		return cateName;
	}

	public void setCateName(String cateName) {
		this.cateName = cateName;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
