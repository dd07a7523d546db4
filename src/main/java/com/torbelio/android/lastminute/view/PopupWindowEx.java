/*
 * Shows a given content view in a focusable, full-size PopupWindow dropped below an anchor view,
 * with this LinearLayout as the popup's root. Callers build it once, then call show() and
 * dismiss(). The popup's own dismiss events and ACTION_UP touches that reach this layout are
 * passed on to the optional listeners.
 */
package com.torbelio.android.lastminute.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.torbelio.android.lastminute.R;

/**
 * The class has no inflation constructors, so the lint check for view constructors is silenced.
 */
@SuppressLint("ViewConstructor")
public class PopupWindowEx extends LinearLayout implements PopupWindow.OnDismissListener {

	public interface OnDismissListener {
		public void onDismiss();
	}

	private View mAnchorView;
	private PopupWindow mPoupWindow;

	public PopupWindowEx(Context context, View anchorView, View contentView) {
		super(context);
		mAnchorView = anchorView;
		// The last argument makes the popup focusable, so it takes input while it is shown.
		mPoupWindow = new PopupWindow(this, android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT, true);
		addView(contentView);
		mPoupWindow.setOutsideTouchable(false);
		mPoupWindow.setOnDismissListener(this);
		// for receive key event
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	public void show() {
		// The guard keeps a second call from showing it again while it is up, and the animation
		// style is set before showing.
		if (!isShowing()) {
			mPoupWindow.setAnimationStyle(R.style.PopupAnimation);
			mPoupWindow.showAsDropDown(mAnchorView);
			mPoupWindow.update();
		}
	}

	public void dismiss() {
		if (isShowing()) {
			mPoupWindow.dismiss();
		}
	}

	public boolean isShowing() {
		return mPoupWindow.isShowing();
	}

	public interface OnOutsideTouchListener {
		public void onOutsideTouch();
	}

	private OnOutsideTouchListener mOnOutSideTouchLisn;

	public void setOnOutsideTouchListener(OnOutsideTouchListener lisn) {
		mOnOutSideTouchLisn = lisn;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mOnOutSideTouchLisn != null && event.getAction() == MotionEvent.ACTION_UP) {
			mOnOutSideTouchLisn.onOutsideTouch();
		}
		return super.onTouchEvent(event);
	}

	private OnDismissListener onDismissListener;

	public void setOnDismissListener(OnDismissListener dismissListener) {
		this.onDismissListener = dismissListener;
	}

	@Override
	public void onDismiss() {
		if (onDismissListener != null) {
			onDismissListener.onDismiss();
		}
	}

}
