/*
 * Holds an image url with its width, height and size, all kept as strings. Callers must parse the
 * dimensions themselves, and a non-numeric value is not caught here.
 */
package com.torbelio.android.jinnang.bean.post;

public class PostQyerImageInfo {
	private String height;
	private String size;
	private String url;
	private String width;

	public void setHeight(String height) {
		this.height = height;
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

	public void setWidth(String width) {
		this.width = width;
	}

	public String getHeight() {
		return height;
	}

	public String getSize() {
		return size;
	}

	public String getWidth() {
		return width;
	}
}
