/*
 * Pairs an int product type id with icon and bgc strings; the string getters pass through
 * StringUtil.filterNull, and HomeInfo holds a list of these as ptype_icon.
 */
package com.torbelio.android.lastminute.bean.main;

import com.rentalor.util.StringUtil;

public class ProductTypeIcon {

	private static final long	serialVersionUID	= 1L;
	private int					ptype_id;
	private String				icon;
	private String				bgc;

	public int getPtype_id() {
		return ptype_id;
	}

	public void setPtype_id(int ptype_id) {
		this.ptype_id = ptype_id;
	}

	public String getIcon() {
		return StringUtil.filterNull(icon);
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getBgc() {
		return StringUtil.filterNull(bgc);
	}

	public void setBgc(String bgc) {
		this.bgc = bgc;
	}

}
