package com.torbelio.android.jinnang.bean.post;

public class UgcAdBean {
	private boolean adTypeOne;
	private String avatar;
	private String cover;
	private String isad;
	public static int startIndex;
	private String title;
	private String username;

	/** An ad follows every ADS_INTERVAL-th post of a detail list. */
	public static final int ADS_INTERVAL = 5;

	/**
	 * The index of the feed ad shown under the row at this list position, counted from startIndex (the opened
	 * post's place in the page): -1 when that row carries no ad.
	 */
	public static int getAdsPositionByListPosition(int position) {
		int offset = position - startIndex + 1;
		if (offset <= 0 || offset % ADS_INTERVAL != 0) {
			return -1;
		}
		return offset / ADS_INTERVAL - 1;
	}

	public boolean isAdTypeOne() {
		return adTypeOne;
	}

	public void setAdTypeOne(boolean adTypeOne) {
		this.adTypeOne = adTypeOne;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getIsad() {
		return isad;
	}

	public void setIsad(String isad) {
		this.isad = isad;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
