/*
 * Gives the list pop-up shorter names: size, anchor, show and hide each pass straight to the
 * window. setAnchor must come before show, because show drops down from the stored anchor and does
 * nothing without one.
 */
package com.rentalor.widget.popup;

import android.content.Context;
import android.view.View;
import android.widget.ListAdapter;

import com.rentalor.window.pop.ExListPopWindow;

/**
 * A pop-up list shown at an anchor set beforehand.
 */
public class ListPopup extends ExListPopWindow {

	public ListPopup(Context context, ListAdapter adapter) {
		super(context, adapter);
	}

	public void setSize(int width, int height) {
		setLayoutParams(width, height);
	}

	public void setAnchor(View anchor, int xOff, int yOff) {
		setDropDownAttr(anchor, xOff, yOff);
	}

	public void show() {
		showAsDropDown();
	}

	public void hide() {
		dismiss();
	}
}
