package com.torbelio.android.lastminute.share.bean;

public class SinaUserInfoResp extends SinaBaseInfo{
	/**
	 * Starts empty rather than null, so reading it before a value is set yields an empty string.
	 */
	private String screen_name = "";

	/**
	 * Gets the value of screen_name.
	 * 
	 * @return the value of screen_name screen_name
	 */
	public String getScreen_name() {
		return screen_name;
	}

	/**
	 * Sets the screen_name.
	 * 
	 * @param screen_name screen_name to set
	 */
	public void setScreen_name(String screen_name) {
		this.screen_name = screen_name;
	}

}
