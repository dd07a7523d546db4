package com.torbelio.android.jinnang.bean.post;

import java.io.Serializable;

public class TogetherHotPlace implements Serializable {
	private static final long serialVersionUID = 1L;
	private String desc;
	private String id;
	private String name;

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
