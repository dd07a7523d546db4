/*
 * Pairs an icon string with an icon_pic string, both null until they are set.
 */
package com.torbelio.android.jinnang.bean.dest;

public class IconListEntity {
	private String icon;
	private String icon_pic;

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getIcon_pic() {
		return icon_pic;
	}

	public void setIcon_pic(String icon_pic) {
		this.icon_pic = icon_pic;
	}
}
