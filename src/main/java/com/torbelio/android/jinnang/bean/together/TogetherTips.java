/*
 * Holds a single string, bubble, with a plain getter and setter.
 */
package com.torbelio.android.jinnang.bean.together;

public class TogetherTips {
	private String bubble;

	public String getBubble() {
		return bubble;
	}

	public void setBubble(String bubble) {
		this.bubble = bubble;
	}
}
