/*
 * Holds the fields of one operation item: a title, content, picture strings, an ids string, an int
 * openType and a url, all exposed through plain accessors with no checks.
 */
package com.torbelio.android.lastminute.bean;

public class Operation {
	private String bigPic;
	private String content;
	private String ids;
	/**
	 * Stored as an int, unlike the String openType kept by HomeViewPagerBean, so values from the
	 * two cannot be compared directly.
	 */
	private int openType;
	private String pic;
	private String title;
	private String url;

	public String getBigPic() {
		return bigPic;
	}

	public void setBigPic(String bigPic) {
		this.bigPic = bigPic;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getIds() {
		return ids;
	}

	public void setIds(String ids) {
		this.ids = ids;
	}

	public int getOpenType() {
		return openType;
	}

	public void setOpenType(int openType) {
		this.openType = openType;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
