/*
 * Holds one destination choice for a deal filter as id, name and type strings, plus an optional
 * list of entries of the same class, so destinations can nest to any depth.
 */
package com.torbelio.android.lastminute.bean.deal.filter;

import com.rentalor.util.TextUtil;

import java.util.ArrayList;

public class DealFilterDestnation {

	private String id = "";
	private String name = "";
	private String type = "";
	/**
	 * Child destinations. This stays null until setList is called, and the getter returns it as
	 * stored.
	 */
	private ArrayList<DealFilterDestnation> list;
	
	
	public String getId() {
		return TextUtil.nullToEmpty(id);
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return TextUtil.nullToEmpty(name);
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getType() {
		return TextUtil.nullToEmpty(type);
	}
	public void setType(String type) {
		this.type = type;
	}
	public ArrayList<DealFilterDestnation> getList() {
		return list;
	}
	public void setList(ArrayList<DealFilterDestnation> list) {
		this.list = list;
	}
	
	
	
}
