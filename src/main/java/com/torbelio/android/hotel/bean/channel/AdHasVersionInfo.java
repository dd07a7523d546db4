/*
 * Holds a cover, a url and a version string, all kept as plain text with no checks.
 */
package com.torbelio.android.hotel.bean.channel;

public class AdHasVersionInfo {
	private String cover;
	private String url;
	private String version;

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
