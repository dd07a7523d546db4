/*
 * Describes a supplier: image, name, settled and certified flags, and a list of SupplierContact
 * entries. As in SupplierContact, the string setters store raw values and the getters apply
 * StringUtil.nullToEmpty when read.
 */
package com.torbelio.android.lastminute.bean.supplier;

import com.rentalor.util.StringUtil;

import java.util.ArrayList;

public class SupplierInfo {

	private String image = "";
	private String name = "";
	private boolean is_settled = false;
	private boolean is_certified = false;
	/**
	 * Has no initial value, so getContacts returns null until setContacts is called.
	 */
	private ArrayList<SupplierContact> contacts;

	public String getImage() {
		return StringUtil.nullToEmpty(image);
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getName() {
		return StringUtil.nullToEmpty(name);
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean is_settled() {
		return is_settled;
	}

	public void setIs_settled(boolean is_settled) {
		this.is_settled = is_settled;
	}

	public boolean is_certified() {
		return is_certified;
	}

	public void setIs_certified(boolean is_certified) {
		this.is_certified = is_certified;
	}

	public ArrayList<SupplierContact> getContacts() {
		return contacts;
	}

	public void setContacts(ArrayList<SupplierContact> contacts) {
		this.contacts = contacts;
	}

	
}
