/*
 * Holds one emoji string, echar, plus a static helper that deletes text in an EditText.
 */
package com.torbelio.android.jinnang.bean.emoji;

import android.view.KeyEvent;
import android.widget.EditText;

public class Emoji {
	private String echar;

	public String getEchar() {
		return echar;
	}

	public void setEchar(String echar) {
		this.echar = echar;
	}

	/**
	 * Dispatches a DEL key-down event, so the field handles it as one backspace press.
	 */
	public static void backspace(EditText editText) {
		editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
	}
}
