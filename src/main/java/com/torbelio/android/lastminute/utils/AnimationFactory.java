/*
 * Builds a matched pair of linear rotations about the view's centre, each as a new instance: one
 * turns from 0 to -180 degrees in 250 ms, and the other turns back from -180 to 0 in 200 ms.
 */
package com.torbelio.android.lastminute.utils;

import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

public class AnimationFactory {

	public static RotateAnimation getPullRotateAnimation() {
		RotateAnimation rotateAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setInterpolator(new LinearInterpolator());
		rotateAnimation.setDuration(250);
		// Fill-after keeps the view at its final angle after the animation ends, so the turned
		// state holds until the reverse rotation runs.
		rotateAnimation.setFillAfter(true);
		return rotateAnimation;
	}
	
	public static RotateAnimation getPullReverseRotateAnimation() {
		RotateAnimation reverseFlipAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		reverseFlipAnimation.setInterpolator(new LinearInterpolator());
		reverseFlipAnimation.setDuration(200);
		reverseFlipAnimation.setFillAfter(true);
		return reverseFlipAnimation;
	}

}
