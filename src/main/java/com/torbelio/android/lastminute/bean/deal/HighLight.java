/*
 * Holds one title and content pair, both read through StringUtil.nullToEmpty; unlike the
 * neighbouring beans it does not implement Serializable.
 */
package com.torbelio.android.lastminute.bean.deal;

import com.rentalor.util.StringUtil;

public class HighLight {

	private String	htitle1				= "";

	private String	hcontent1			= "";


	public void setHcontent1(String hcontent1) {
		this.hcontent1 = hcontent1;
	}

	public void setHtitle1(String htitle1) {
		this.htitle1 = htitle1;
	}

	public String getHcontent1() {
		return StringUtil.nullToEmpty(hcontent1);
	}

	public String getHtitle1() {
		return StringUtil.nullToEmpty(htitle1);
	}

}
