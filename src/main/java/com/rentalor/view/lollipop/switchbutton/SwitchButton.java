package com.rentalor.view.lollipop.switchbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * An on/off switch; setChecked(checked, animate) sets it with or without the thumb's motion.
 */
public class SwitchButton extends Switch {

	public SwitchButton(Context context) {
		super(context);
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setChecked(boolean checked, boolean animate) {
		setChecked(checked);
		if (!animate) {
			jumpDrawablesToCurrentState();
		}
	}
}
