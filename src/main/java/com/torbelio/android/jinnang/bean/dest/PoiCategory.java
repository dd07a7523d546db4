package com.torbelio.android.jinnang.bean.dest;

public class PoiCategory {
	private String children;

	public String getChildren() {
		return children;
	}

	public void setChildren(String children) {
		this.children = children;
	}

	public static class ChildrenEntity {
	}
}
