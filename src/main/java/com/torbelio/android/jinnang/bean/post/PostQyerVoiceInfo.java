/*
 * Holds a voice clip's duration, size and url as plain strings, each read and written through its
 * own getter and setter, with no checks or conversion.
 */
package com.torbelio.android.jinnang.bean.post;

public class PostQyerVoiceInfo {
	private String duration;
	private String size;
	private String url;

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDuration() {
		return duration;
	}

	public String getSize() {
		return size;
	}

	public String getUrl() {
		return url;
	}
}
