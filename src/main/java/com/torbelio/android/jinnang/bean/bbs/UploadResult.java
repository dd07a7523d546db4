/*
 * Holds an origin_url string and two int fields, h and w, each with a getter and setter. The ints
 * start at 0.
 */
package com.torbelio.android.jinnang.bean.bbs;

public class UploadResult {
	private int h;
	private String origin_url;
	private int w;

	public int getH() {
		return h;
	}

	public void setH(int h) {
		this.h = h;
	}

	public String getOrigin_url() {
		return origin_url;
	}

	public void setOrigin_url(String origin_url) {
		this.origin_url = origin_url;
	}

	public int getW() {
		return w;
	}

	public void setW(int w) {
		this.w = w;
	}
}
