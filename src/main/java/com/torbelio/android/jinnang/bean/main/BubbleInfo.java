/*
 * Pairs a bubble icon string with a bubble url string; both start null and are set only through
 * their setters.
 */
package com.torbelio.android.jinnang.bean.main;

public class BubbleInfo {
	private String bubble_icon;
	private String bubble_url;

	public String getBubble_icon() {
		return bubble_icon;
	}

	public void setBubble_icon(String bubble_icon) {
		this.bubble_icon = bubble_icon;
	}

	public String getBubble_url() {
		return bubble_url;
	}

	public void setBubble_url(String bubble_url) {
		this.bubble_url = bubble_url;
	}
}
