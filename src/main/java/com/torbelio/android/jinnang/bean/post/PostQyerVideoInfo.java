/*
 * Holds a video's url, cover, duration and dimensions as strings, plus a numeric coverTime.
 */
package com.torbelio.android.jinnang.bean.post;

public class PostQyerVideoInfo {
	/**
	 * The one numeric field. It is not filled from the strings and stays 0 until setCoverTime is
	 * called.
	 */
	private long coverTime;

	private String cover;
	/**
	 * The duration is text, like the dimensions; its unit and format come from the source and are
	 * not checked here.
	 */
	private String duration;
	private String height;
	private String size;
	private String url;
	private String width;

	public void setCover(String cover) {
		this.cover = cover;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public long getCoverTime() {
		return coverTime;
	}

	public void setCoverTime(long coverTime) {
		this.coverTime = coverTime;
	}

	public String getCover() {
		return cover;
	}

	public String getDuration() {
		return duration;
	}

	public String getHeight() {
		return height;
	}

	public String getSize() {
		return size;
	}

	public String getUrl() {
		return url;
	}

	public String getWidth() {
		return width;
	}
}
