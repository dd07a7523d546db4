/*
 * Plain holder of two strings, file and size, each null until set, with no checks.
 */
package com.torbelio.android.guide.bean.dest;

public class JnInfoJsonMobile {
	private String file;
	private String size;

	public String getFile() {
		return file;
	}

	public void setFile(String file) {
		this.file = file;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}
}
