/*
 * Holds a title, link, type and type name, each set through a setter, plus a parentIType int.
 * parentIType starts at 0 and is the only value readable through a getter here.
 */
package com.torbelio.android.jinnang.bean.main;

public class DealMoreEntity {
	private String linkUrl;
	private int parentIType;
	private String title;
	private String type;
	private String typeName;

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public int getParentIType() {
		return parentIType;
	}

	public void setParentIType(int parentIType) {
		this.parentIType = parentIType;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
}
