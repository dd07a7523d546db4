/*
 * Builds a radio button styled as a main tab, with white, centred, single-line text, a selector
 * background and no check indicator.
 */
package com.torbelio.android.lastminute.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.RadioButton;

import com.torbelio.android.lastminute.R;

public class MainTbasRadioButton extends RadioButton {

	public MainTbasRadioButton(Context context) {
		super(context);
		setTextColor(Color.WHITE);
		setBackgroundResource(R.drawable.btn_radio_main_tabs_selector);
		setSingleLine(true);
		setGravity(Gravity.CENTER);
		// Passes a transparent colour resource as the indicator.
		setButtonDrawable(android.R.color.transparent);
	}

	/**
	 * Left empty, so any indicator supplied as a Drawable is ignored.
	 */
	@Override
	public void setButtonDrawable(Drawable d) {
	}
}
