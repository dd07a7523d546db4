package com.torbelio.android.lastminute.view.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A list row whose top child (the surface) slides left to show the child under it (the actions, at the right end).
 * A horizontal drag opens (leftwards) or closes (rightwards) it while that direction is enabled; open() and close()
 * do the same by code. An open listener hears each opening.
 */
public class SwipeLayout extends FrameLayout {

	public interface OnOpenListener {
		void onOpen(SwipeLayout layout);
	}

	private boolean mLeftSwipeEnabled = true;
	private boolean mRightSwipeEnabled = true;
	private boolean mOpen;
	private float mDownX;
	private OnOpenListener mOpenListener;

	public SwipeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLeftSwipeEnabled(boolean enabled) {
		mLeftSwipeEnabled = enabled;
	}

	public void setRightSwipeEnabled(boolean enabled) {
		mRightSwipeEnabled = enabled;
	}

	public void setOnOpenListener(OnOpenListener listener) {
		mOpenListener = listener;
	}

	public boolean isOpen() {
		return mOpen;
	}

	public void open() {
		if (getChildCount() < 2) {
			return;
		}
		View actions = getChildAt(0);
		getSurface().setTranslationX(-actions.getWidth());
		mOpen = true;
		if (mOpenListener != null) {
			mOpenListener.onOpen(this);
		}
	}

	public void close() {
		if (getChildCount() > 0) {
			getSurface().setTranslationX(0);
		}
		mOpen = false;
	}

	private View getSurface() {
		return getChildAt(getChildCount() - 1);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
			return Math.abs(ev.getX() - mDownX) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownX = event.getX();
			return true;
		}
		if (event.getActionMasked() == MotionEvent.ACTION_UP) {
			float dx = event.getX() - mDownX;
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			if (dx < -slop && mLeftSwipeEnabled) {
				open();
			} else if (dx > slop && mRightSwipeEnabled) {
				close();
			}
			return true;
		}
		return super.onTouchEvent(event);
	}
}
