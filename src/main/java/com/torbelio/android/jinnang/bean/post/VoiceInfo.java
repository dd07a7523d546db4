/*
 * Holds a voice clip's url, size, duration and a separate duration text, all as strings, and is
 * Serializable with a fixed version number. Unlike PostQyerVoiceInfo, it keeps the duration text
 * and can be serialized.
 */
package com.torbelio.android.jinnang.bean.post;

import java.io.Serializable;

public class VoiceInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String duration;
	private String durationTxt;
	private String size;
	private String url;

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
}
