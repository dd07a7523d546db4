package com.torbelio.android.jinnang.bean.user;

public class FootprintCity {
	private int biucounts;
	private boolean country;
	private String countryId;
	private int customBgDrawalbeRes;
	private boolean hasBiu;
	private int hasbiu;
	private String id;
	private String tag_id;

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

	public void setCustomBgDrawalbeRes(int customBgDrawalbeRes) {
		this.customBgDrawalbeRes = customBgDrawalbeRes;
	}

	public boolean isHasBiu() {
		return hasBiu;
	}

	public void setHasBiu(boolean hasBiu) {
		this.hasBiu = hasBiu;
	}

	public void setHasbiu(int hasbiu) {
		this.hasbiu = hasbiu;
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
}
