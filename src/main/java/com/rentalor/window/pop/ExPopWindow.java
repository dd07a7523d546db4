package com.rentalor.window.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A pop-up window that closes on a touch outside it and drops down from an anchor set beforehand.
 */
public class ExPopWindow extends PopupWindow {

	private View mAnchor;
	private int mXOff;
	private int mYOff;

	public ExPopWindow(Context context) {
		super(context);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	public void setLayoutParams(int width, int height) {
		setWidth(width);
		setHeight(height);
	}

	/** The anchor and offsets that showAsDropDown() uses. */
	public void setDropDownAttr(View anchor, int xOff, int yOff) {
		mAnchor = anchor;
		mXOff = xOff;
		mYOff = yOff;
	}

	public void showAsDropDown() {
		if (mAnchor != null) {
			showAsDropDown(mAnchor, mXOff, mYOff);
		}
	}
}
