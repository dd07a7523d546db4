package com.torbelio.android.jinnang.bean.dest;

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

	public static class TagdataBean {
	}
}
