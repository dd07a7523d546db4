package com.torbelio.android.lastminute.bean.main;

public class VersionInfo {
	private CharSequence changelog;
	private CharSequence link;
	private CharSequence version;

	public CharSequence getChangelog() {
		return changelog;
	}

	public void setChangelog(CharSequence changelog) {
		this.changelog = changelog;
	}

	public CharSequence getLink() {
		return link;
	}

	public void setLink(CharSequence link) {
		this.link = link;
	}

	public CharSequence getVersion() {
		return version;
	}

	public void setVersion(CharSequence version) {
		this.version = version;
	}
}
