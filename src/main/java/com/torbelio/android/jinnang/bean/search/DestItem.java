/*
 * Describes one destination row in search results: names, parent place names, counts, a photo and
 * two flags held as "1"/"0" strings. Every string field starts as an empty string. Each setter
 * except setKeywords passes its value through TextUtil.filterNull, while the keyword is stored
 * exactly as given. isPlanto and isBeento read the flags, the setNot methods flip them through the
 * plain setters, and getItemIType tags the object for the search list adapter.
 */
package com.torbelio.android.jinnang.bean.search;

import com.rentalor.util.TextUtil;
import com.torbelio.android.jinnang.adapter.search.ISearchAllType;

/**
 * 目的地搜索item
 * 
 */
public class DestItem implements ISearchAllType {

	private String id = "";
	private String cnname = "";
	private String enname = "";
	private String type = "";
	private String label = "";
	private String parentid = "";
	private String parentname = "";
	private String parent_parentname = "";
	private String has_mguide = "";
	private String grade = "";
	private String beennumber = "";
	private String beenstr = "";
	private String photo = "";
	private String planto = "";
	private String beento = "";
	private String distance = "";
	/** 搜索关键字 */
	private String mKeywords = "";

	public String getPlanto() {
  		return planto;
	}

	/**
	 * True only for the exact string "1"; "0", empty or any other value gives false.
	 */
	public boolean isPlanto() {
		return "1".equals(TextUtil.filterNull(planto));
	}

	/**
	 * Toggles the flag: "1" becomes "0", and any other value, empty included, becomes "1".
	 */
	public void setNotPlanto() {
		setPlanto(isPlanto() ? "0" : "1");
	}

	public void setPlanto(String planto) {
		this.planto = TextUtil.filterNull(planto);
	}


	public boolean isBeento() {
		return "1".equals(TextUtil.filterNull(beento));
	}

	public String getBeento() {
		return beento;
	}

	public void setBeento(String beento) {
		this.beento = TextUtil.filterNull(beento);
	}

	/**
	 * Same toggle as setNotPlanto, applied to beento.
	 */
	public void setNotBeento() {
		setBeento(isBeento() ? "0" : "1");
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = TextUtil.filterNull(id);
	}

	public String getCnname() {
		return cnname;
	}

	public void setCnname(String cnname) {
		this.cnname = TextUtil.filterNull(cnname);
	}

	public String getEnname() {
		return enname;
	}

	public void setEnname(String enname) {
		this.enname = TextUtil.filterNull(enname);
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = TextUtil.filterNull(type);
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = TextUtil.filterNull(label);
	}

	public String getParentid() {
		return parentid;
	}

	public void setParentid(String parentid) {
		this.parentid = TextUtil.filterNull(parentid);
	}

	public String getParentname() {
		return parentname;
	}

	public void setParentname(String parentname) {
		this.parentname = TextUtil.filterNull(parentname);
	}

	public String getParent_parentname() {
		return parent_parentname;
	}

	public void setParent_parentname(String parent_parentname) {
		this.parent_parentname = TextUtil.filterNull(parent_parentname);
	}

	public String getHas_mguide() {
		return has_mguide;
	}

	public void setHas_mguide(String has_mguide) {
		this.has_mguide = TextUtil.filterNull(has_mguide);
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = TextUtil.filterNull(grade);
	}

	public String getBeennumber() {
		return beennumber;
	}

	public void setBeennumber(String beennumber) {
		this.beennumber = TextUtil.filterNull(beennumber);
	}

	public String getBeenstr() {
		return beenstr;
	}

	public void setBeenstr(String beenstr) {
		this.beenstr = TextUtil.filterNull(beenstr);
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = TextUtil.filterNull(photo);
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = TextUtil.filterNull(distance);
	}

	public String getKeywords() {
		return mKeywords;
	}

	/**
	 * Unlike the other setters, this one stores the value without filtering, so a null stays null.
	 */
	public void setKeywords(String keywords) {
		mKeywords = keywords;
	}

	@Override
	public int getItemIType() {
		// The fixed code 12 sets this bean apart from the other ISearchAllType items, which return
		// their own constants such as 1, 6, 9, 23 and 25.
		return 12;
	}

}
