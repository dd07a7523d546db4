/*
 * Holds the fields of a question being published: title, content, and identifiers for area, city,
 * country, forum and point of interest. It is Serializable so an instance can be passed whole
 * between components. Every field is a String with a plain getter and setter and no validation, so
 * an unset field reads as null.
 */
package com.torbelio.android.jinnang.bean.bbs.ask;

import java.io.Serializable;

public class AskPublishInfor implements Serializable {
	/**
	 * Fixed version id for Java serialization; changing it makes previously serialized instances
	 * unreadable.
	 */
	private static final long serialVersionUID = 1L;
	private String areaName;
	private String cityId;
	private String content;
	private String contryId;
	private String forumId;
	private String poiId;
	private String title;

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContryId() {
		return contryId;
	}

	public void setContryId(String contryId) {
		this.contryId = contryId;
	}

	public String getForumId() {
		return forumId;
	}

	public void setForumId(String forumId) {
		this.forumId = forumId;
	}

	public String getPoiId() {
		return poiId;
	}

	public void setPoiId(String poiId) {
		this.poiId = poiId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
