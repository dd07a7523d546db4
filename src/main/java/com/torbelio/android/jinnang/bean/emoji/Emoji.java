package com.torbelio.android.jinnang.bean.emoji;

public class Emoji {
	private String echar;

	public String getEchar() {
		return echar;
	}

	public void setEchar(String echar) {
		this.echar = echar;
	}
}
