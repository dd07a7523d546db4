/*
 * Identifies a hotel by lid and link, with flags that tell whether it is in the market and in the
 * mini program.
 */
package com.torbelio.android.jinnang.bean.main;

public class MarketHotel {
	/**
	 * Primitive flags, so both read as false when never set.
	 */
	private boolean inMarket;
	private boolean inMiniProgram;
	private String lid;
	private String url;

	public boolean isInMarket() {
		return inMarket;
	}

	public void setInMarket(boolean inMarket) {
		this.inMarket = inMarket;
	}

	public boolean isInMiniProgram() {
		return inMiniProgram;
	}

	public void setInMiniProgram(boolean inMiniProgram) {
		this.inMiniProgram = inMiniProgram;
	}

	public String getLid() {
		return lid;
	}

	public void setLid(String lid) {
		this.lid = lid;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
