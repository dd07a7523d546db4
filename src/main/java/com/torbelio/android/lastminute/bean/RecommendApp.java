/*
 * Describes one recommended app by title, description, link and thumb strings, using plain
 * accessors that check nothing.
 */
package com.torbelio.android.lastminute.bean;

public class RecommendApp {
	private String desc;
	private String link;
	private String thumb;
	private String title;

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
