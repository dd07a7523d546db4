/*
 * A hot place that a together list can be filtered by, with an id, a name and a description. It is
 * Serializable with a fixed version number and serves as one row kind of the hot-place list.
 */
package com.torbelio.android.jinnang.bean.post;

import com.torbelio.android.jinnang.adapter.post.IHotPlaceAdapterType;

import java.io.Serializable;

public class TogetherHotPlace implements Serializable, IHotPlaceAdapterType {
	private static final long serialVersionUID = 1L;
	private String desc;
	private String id;
	private String name;

	/** A hot place: the row type 3 of the hot-place list. */
	@Override
	public int getType() {
		return 3;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
