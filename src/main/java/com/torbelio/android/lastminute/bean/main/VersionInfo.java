/*
 * Holds a version string together with its changelog and link. The version stays text, so
 * comparing two versions needs parsing by the caller.
 */
package com.torbelio.android.lastminute.bean.main;

public class VersionInfo {
	private String changelog;
	private String link;
	private String version;

	public String getChangelog() {
		return changelog;
	}

	public void setChangelog(String changelog) {
		this.changelog = changelog;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
