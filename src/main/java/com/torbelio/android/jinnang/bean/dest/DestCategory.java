/*
 * Pairs a tag name with a TagdataBean holding the Dest lists for that tag. Each part is null until
 * it is set.
 */
package com.torbelio.android.jinnang.bean.dest;

import java.util.List;

public class DestCategory {
	private DestCategory.TagdataBean tagdata;
	private String tagname;

	public DestCategory.TagdataBean getTagdata() {
		return tagdata;
	}

	public void setTagdata(DestCategory.TagdataBean tagdata) {
		this.tagdata = tagdata;
	}

	public String getTagname() {
		return tagname;
	}

	public void setTagname(String tagname) {
		this.tagname = tagname;
	}

	/**
	 * Holds a city list and a country list of Dest items. countrycount is a String set apart from
	 * countrylist and is never checked against its size.
	 */
	public static class TagdataBean {
		private List<Dest> citylist;
		private String countrycount;
		private List<Dest> countrylist;

		public List<Dest> getCitylist() {
			return citylist;
		}

		public void setCitylist(List<Dest> citylist) {
			this.citylist = citylist;
		}

		public String getCountrycount() {
			return countrycount;
		}

		public void setCountrycount(String countrycount) {
			this.countrycount = countrycount;
		}

		public List<Dest> getCountrylist() {
			return countrylist;
		}

		public void setCountrylist(List<Dest> countrylist) {
			this.countrylist = countrylist;
		}
	}
}
