/*
 * Holds a panorama image's url, width, height, size and fullviewpos, all as strings with plain
 * accessors. Nothing here parses or checks the dimension values, so callers convert them and
 * handle bad text themselves.
 */
package com.torbelio.android.jinnang.bean.post;

public class PostQyerPanoranaImageInfo {
	private String fullviewpos;
	private String height;
	private String size;
	private String url;
	private String width;

	public void setFullviewpos(String fullviewpos) {
		this.fullviewpos = fullviewpos;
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

	public String getFullviewpos() {
		return fullviewpos;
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
