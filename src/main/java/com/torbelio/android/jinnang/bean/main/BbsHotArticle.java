/*
 * Describes one forum article by title and photo, with three boolean flags and a digest level.
 * digest and digest_level are independent fields, so a level may be set while digest is false. The
 * booleans default to false and the level to 0.
 */
package com.torbelio.android.jinnang.bean.main;

public class BbsHotArticle {
	private boolean digest;
	private int digest_level;
	private boolean homeFocus;
	private boolean hotArticle;
	private String photo;
	private String title;

	public boolean isDigest() {
		return digest;
	}

	public void setDigest(boolean digest) {
		this.digest = digest;
	}

	public int getDigest_level() {
		return digest_level;
	}

	public void setDigest_level(int digest_level) {
		this.digest_level = digest_level;
	}

	public boolean isHomeFocus() {
		return homeFocus;
	}

	public void setHomeFocus(boolean homeFocus) {
		this.homeFocus = homeFocus;
	}

	public boolean isHotArticle() {
		return hotArticle;
	}

	public void setHotArticle(boolean hotArticle) {
		this.hotArticle = hotArticle;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
