/*
 * Holds one guide search result as six string fields with getter and setter pairs, and meets the
 * BaseJnInfo contract by reporting its id.
 */
package com.torbelio.android.jinnang.bean.search;

public class GuideItem extends BaseJnInfo {
	private String continent_name;
	private String country_name;
	private String cover260390;
	private String id;
	private String name;
	/**
	 * Kept as the text it was set with; this class never parses it as a time.
	 */
	private String updatetime;

	public String getContinent_name() {
		return continent_name;
	}

	public void setContinent_name(String continent_name) {
		this.continent_name = continent_name;
	}

	public String getCountry_name() {
		return country_name;
	}

	public void setCountry_name(String country_name) {
		this.country_name = country_name;
	}

	public String getCover260390() {
		return cover260390;
	}

	public void setCover260390(String cover260390) {
		this.cover260390 = cover260390;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

	/**
	 * Returns the same id field that getId reads, so setId changes both results; it is null until
	 * set.
	 */
	@Override
	public String id() {
		return id;
	}
}
