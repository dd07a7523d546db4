/*
 * Describes one city row in the footprint list: id, tag_id, countryId, cnname, a photo, a count, a
 * country flag, a posted flag and a def flag, reporting row type 2 through IFootPrint.
 */
package com.torbelio.android.jinnang.bean.user;

public class FootprintCity implements IFootPrint {
	private int biucounts;
	private boolean country;
	private String countryId;
	private int customBgDrawalbeRes;
	private boolean hasBiu;
	/**
	 * Keeps the raw int while hasBiu keeps the boolean derived from it; no getter returns this
	 * int.
	 */
	private int hasbiu;
	private String id;
	private String tag_id;
	private String cnname;
	private String photo;
	private boolean def;

	public int getBiucounts() {
		return biucounts;
	}

	public void setBiucounts(int biucounts) {
		this.biucounts = biucounts;
	}

	public boolean isCountry() {
		return country;
	}

	public void setCountry(boolean country) {
		this.country = country;
	}

	public String getCountryId() {
		return countryId;
	}

	public void setCountryId(String countryId) {
		this.countryId = countryId;
	}

	public int getCustomBgDrawalbeRes() {
		return customBgDrawalbeRes;
	}

	public void setCustomBgDrawalbeRes(int customBgDrawalbeRes) {
		this.customBgDrawalbeRes = customBgDrawalbeRes;
	}

	public boolean isHasBiu() {
		return hasBiu;
	}

	/**
	 * Sets only the boolean; hasbiu keeps whatever value it last had.
	 */
	public void setHasBiu(boolean hasBiu) {
		this.hasBiu = hasBiu;
	}

	/** The server's flag (1: the user has posted there) is what isHasBiu reads. */
	public void setHasbiu(int hasbiu) {
		this.hasbiu = hasbiu;
		// Only exactly 1 maps to true: setHasbiu(1) gives true, while 0, 2 or -1 all give false.
		this.hasBiu = hasbiu == 1;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTag_id() {
		return tag_id;
	}

	public void setTag_id(String tag_id) {
		this.tag_id = tag_id;
	}

	public String getCnname() {
		return cnname;
	}

	public void setCnname(String cnname) {
		this.cnname = cnname;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	@Override
	public int getItemIType() {
		return 2;
	}

	/** A row standing for the country itself, in place of cities that are not shown. */
	public boolean isDef() {
		return def;
	}

	public void setDef(boolean def) {
		this.def = def;
	}
}
