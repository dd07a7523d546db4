/*
 * Wraps a single key string, the only field of an upload result.
 */
package com.torbelio.android.lastminute.bean.bbs;

public class UploadResult {
	private String key;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}
}
