/*
 * One category icon entry made of an icon, a display name and a link; MainDealIconListDataV2 holds
 * a list of these.
 */
package com.torbelio.android.jinnang.bean.main;

public class MarketCategory {
	private String icon;
	private String name;
	private String url;

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
