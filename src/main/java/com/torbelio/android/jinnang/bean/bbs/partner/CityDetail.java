package com.torbelio.android.jinnang.bean.bbs.partner;

import java.io.Serializable;

/**
 * A country or city picked as a partner post's destination; handed between screens in intents.
 */
public class CityDetail implements Serializable {
	private String cnname;
	private boolean country;
	private String enname;
	private String id;
	private boolean isSelect;
	private int type;

	public CityDetail() {
	}

	public CityDetail(String id, String cnname, String enname, int type) {
		this.id = id;
		this.cnname = cnname;
		this.enname = enname;
		this.type = type;
	}

	public String getCnname() {
		return cnname;
	}

	public void setCnname(String cnname) {
		this.cnname = cnname;
	}

	/** A country as the city list marks it, or as a searched place of type 3 (the partner home's countries). */
	public boolean isCountry() {
		return country || type == 3;
	}

	public void setCountry(boolean country) {
		this.country = country;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setIsSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
}
