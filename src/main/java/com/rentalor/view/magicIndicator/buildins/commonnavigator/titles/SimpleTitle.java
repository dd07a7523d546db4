/*
 * A centred, single-line text tab title that switches its text colour between two set colours on
 * selection. The scroll callbacks do nothing here and are left for subclasses to override.
 */
package com.rentalor.view.magicIndicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.rentalor.view.magicIndicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * A tab title in the normal colour, or the selected colour while its page is selected.
 */
public class SimpleTitle extends TextView implements IPagerTitleView {

	/**
	 * Both colours are 0 until the setters run. A colour is applied only when a selection callback
	 * arrives, so set both before the navigator selects a page.
	 */
	protected int mNormalColor;
	protected int mSelectedColor;

	public SimpleTitle(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		setSingleLine(true);
	}

	public void setNormalColor(int color) {
		mNormalColor = color;
	}

	public void setSelectedColor(int color) {
		mSelectedColor = color;
	}

	@Override
	public void onSelected(int index, int totalCount) {
		setTextColor(mSelectedColor);
	}

	@Override
	public void onDeselected(int index, int totalCount) {
		setTextColor(mNormalColor);
	}

	@Override
	public void onLeave(int index, int totalCount, float leavePercent) {
	}

	@Override
	public void onEnter(int index, int totalCount, float enterPercent) {
	}
}
