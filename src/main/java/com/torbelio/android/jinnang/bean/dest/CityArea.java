/*
 * Describes one area with catename and catename_en strings, a photo, a representative string, a
 * beenstr string and an open flag.
 */
package com.torbelio.android.jinnang.bean.dest;

public class CityArea {
	private String beenstr;
	private String catename;
	private String catename_en;
	/**
	 * Starts false, and the class never changes it by itself, so any open state comes only from
	 * setOpen.
	 */
	private boolean open;
	private String photo;
	private String representative;

	public String getBeenstr() {
		return beenstr;
	}

	public void setBeenstr(String beenstr) {
		this.beenstr = beenstr;
	}

	public String getCatename() {
		return catename;
	}

	public void setCatename(String catename) {
		this.catename = catename;
	}

	public String getCatename_en() {
		return catename_en;
	}

	public void setCatename_en(String catename_en) {
		this.catename_en = catename_en;
	}

	public boolean isOpen() {
		return open;
	}

	public void setOpen(boolean open) {
		this.open = open;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getRepresentative() {
		return representative;
	}

	public void setRepresentative(String representative) {
		this.representative = representative;
	}
}
