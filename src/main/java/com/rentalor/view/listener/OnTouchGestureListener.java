package com.rentalor.view.listener;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Tells from the touches on a view whether the finger moves up (GESTURE_UP) or down (GESTURE_DOWN); each change of
 * direction is reported once. The touches go on to the view.
 */
public abstract class OnTouchGestureListener implements View.OnTouchListener {

	public static final int GESTURE_UP = 1;
	public static final int GESTURE_DOWN = 2;

	private float mLastY;
	private int mGesture;

	public abstract void onGestureChanged(int gestureAction);

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mLastY = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				float dy = event.getY() - mLastY;
				int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
				if (Math.abs(dy) > slop) {
					int gesture = dy < 0 ? GESTURE_UP : GESTURE_DOWN;
					mLastY = event.getY();
					if (gesture != mGesture) {
						mGesture = gesture;
						onGestureChanged(gesture);
					}
				}
				break;
			default:
				break;
		}
		return false;
	}
}
