/*
 * Holds one partner post as shown in a list: title, author name and avatar, a city string, view
 * and reply counts, a link, and publish, start and end times.
 */
package com.torbelio.android.jinnang.bean.bbs.partner;

public class PartnerItem {
	private String appview_url;
	private String avatar;
	private String citys_str;
	/**
	 * Times are longs while counts such as views and replys are Strings, so a missing time reads
	 * as 0 and a missing count reads as null.
	 */
	private long end_time;
	private String id;
	private long publish_time;
	/**
	 * Kept as a String like views, so sorting by it numerically needs parsing first.
	 */
	private String replys;
	private long start_time;
	private String title;
	private String username;
	private String views;

	public String getAppview_url() {
		return appview_url;
	}

	public void setAppview_url(String appview_url) {
		this.appview_url = appview_url;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getCitys_str() {
		return citys_str;
	}

	public void setCitys_str(String citys_str) {
		this.citys_str = citys_str;
	}

	public long getEnd_time() {
		return end_time;
	}

	public void setEnd_time(long end_time) {
		this.end_time = end_time;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public long getPublish_time() {
		return publish_time;
	}

	public void setPublish_time(long publish_time) {
		this.publish_time = publish_time;
	}

	public String getReplys() {
		return replys;
	}

	public void setReplys(String replys) {
		this.replys = replys;
	}

	public long getStart_time() {
		return start_time;
	}

	public void setStart_time(long start_time) {
		this.start_time = start_time;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getViews() {
		return views;
	}

	public void setViews(String views) {
		this.views = views;
	}
}
