package com.rentalor.view.magicIndicator.buildins.commonnavigator.titles;

import android.animation.ArgbEvaluator;
import android.content.Context;

/**
 * A tab title whose colour blends between the normal and the selected colour as the pager scrolls.
 */
public class ColorTransitionTitle extends SimpleTitle {

	private final ArgbEvaluator mEvaluator = new ArgbEvaluator();

	public ColorTransitionTitle(Context context) {
		super(context);
	}

	@Override
	public void onLeave(int index, int totalCount, float leavePercent) {
		setTextColor((Integer) mEvaluator.evaluate(leavePercent, mSelectedColor, mNormalColor));
	}

	@Override
	public void onEnter(int index, int totalCount, float enterPercent) {
		setTextColor((Integer) mEvaluator.evaluate(enterPercent, mNormalColor, mSelectedColor));
	}
}
