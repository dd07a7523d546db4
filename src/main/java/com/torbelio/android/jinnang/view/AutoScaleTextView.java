/*
 * On every size change, posts a runnable that resets the text size so it stays under the view's
 * measured height. Otherwise the size is set to the value given to serMaxTextSize. Posting lets
 * the measured height be read after the change settles.
 */
package com.torbelio.android.jinnang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.rentalor.util.DensityUtil;

/**
 * 缩放TextSize以适应自身大小
 */
public class AutoScaleTextView extends TextView {

	public AutoScaleTextView(Context context) {
		super(context);
	}

	public AutoScaleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private static final String	TAG	= "AutoScaleTextView";

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// 尺寸变换时，重新调整
		post(run);
	}

	private float		maxTextSize;

	public void serMaxTextSize(float maxTextSize) {
		this.maxTextSize = maxTextSize;
	}

	/**
	 * If either the current size or the max size reaches the height, the size becomes the height
	 * passed through px2dip, minus 1; otherwise it becomes maxTextSize.
	 */
	private Runnable	run	= new Runnable() {

								@Override
								public void run() {
									if (getTextSize() >= getMeasuredHeight()) {
										setTextSize(DensityUtil.px2dip(getMeasuredHeight()) - 1);
									} else {
										if (DensityUtil.dip2px(maxTextSize) >= getMeasuredHeight()) {
											setTextSize(DensityUtil.px2dip(getMeasuredHeight()) - 1);
										} else {
											setTextSize(maxTextSize);
										}
									}
								}
							};
}
