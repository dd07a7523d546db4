/*
 * Holds a city's name, enname and cover strings, each null until set.
 */
package com.torbelio.android.jinnang.bean.deal.filter;

public class DealFilterCity {
	private String cover;
	private String enname;
	private String name;

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getEnname() {
		return enname;
	}

	public void setEnname(String enname) {
		this.enname = enname;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
