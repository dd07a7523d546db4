/*
 * Holds the header data for one city: its id, picture, Chinese and English names, guide count and
 * list of icons. Every value is stored exactly as it is set, with no parsing or checks. guide_num
 * stays a String, so any arithmetic on it must parse it first. Each getter returns null until its
 * setter has run.
 */
package com.torbelio.android.jinnang.bean.dest;

import java.util.List;

public class CityDetail {
	private String city_id;
	private String city_pic;
	private String cnname;
	private String enname;
	private String guide_num;
	private List<IconListEntity> icon_list;

	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public String getCity_pic() {
		return city_pic;
	}

	public void setCity_pic(String city_pic) {
		this.city_pic = city_pic;
	}

	public String getCnname() {
		return cnname;
	}

	public void setCnname(String cnname) {
		this.cnname = cnname;
	}

	public String getEnname() {
		return enname;
	}

	public void setEnname(String enname) {
		this.enname = enname;
	}

	public String getGuide_num() {
		return guide_num;
	}

	public void setGuide_num(String guide_num) {
		this.guide_num = guide_num;
	}

	public List<IconListEntity> getIcon_list() {
		return icon_list;
	}

	public void setIcon_list(List<IconListEntity> icon_list) {
		this.icon_list = icon_list;
	}
}
