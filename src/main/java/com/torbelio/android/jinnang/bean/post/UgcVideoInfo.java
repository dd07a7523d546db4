/*
 * Holds a video's cover, url, size, duration and a separate duration text as strings, plus its
 * width and height as ints. It is Serializable with a fixed version number.
 */
package com.torbelio.android.jinnang.bean.post;

import java.io.Serializable;

public class UgcVideoInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String cover;
	private String duration;
	private String durationTxt;
	/**
	 * Width and height default to 0 when never set. Any aspect ratio computed from them must guard
	 * against dividing by zero.
	 */
	private int height;
	private String size;
	private String url;
	private int width;

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getDurationTxt() {
		return durationTxt;
	}

	public void setDurationTxt(String durationTxt) {
		this.durationTxt = durationTxt;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}
}
