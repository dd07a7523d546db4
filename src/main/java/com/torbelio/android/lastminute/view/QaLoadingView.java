/*
 * Builds a fixed-size loading indicator from two centred image views stacked on each other: the
 * background stays still while the foreground spins for as long as the view lives. The callers
 * pick both pictures later through the setters, and the spin is already running on the foreground
 * view by then.
 */
package com.torbelio.android.lastminute.view;

import android.content.Context;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A loading view of the given size: a still background image and a foreground image that turns.
 */
public class QaLoadingView extends FrameLayout {

	private final ImageView bgImage;
	private final ImageView foreImage;

	public QaLoadingView(Context context, int size) {
		super(context);
		bgImage = new ImageView(context);
		foreImage = new ImageView(context);
		addView(bgImage, new LayoutParams(size, size, Gravity.CENTER));
		addView(foreImage, new LayoutParams(size, size, Gravity.CENTER));
		// The pivot is half the image's own width and height, so the picture turns about its
		// centre.
		RotateAnimation rotate = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(1000);
		// The turn repeats without end at an even speed, one full turn a second with no easing
		// between turns.
		rotate.setRepeatCount(Animation.INFINITE);
		rotate.setInterpolator(new LinearInterpolator());
		foreImage.startAnimation(rotate);
	}

	public void setAnimBgImage(int resId) {
		bgImage.setImageResource(resId);
	}

	public void setAnimForeImage(int resId) {
		foreImage.setImageResource(resId);
	}
}
