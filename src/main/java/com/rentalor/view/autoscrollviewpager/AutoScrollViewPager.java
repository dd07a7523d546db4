/*
 * Runs a task on the main-thread handler that reposts itself and advances one page per interval
 * while mAutoScroll holds. Start, stop, touches and detaching all clear pending posts, so only one
 * chain runs at a time.
 */
package com.rentalor.view.autoscrollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A view pager that turns to the next page every interval while auto scroll is on; at the last page it goes
 * back to the first when cycling, else it stops. A touch pauses it until the finger lifts.
 */
public class AutoScrollViewPager extends ViewPager {

	public static final long DEFAULT_INTERVAL = 3000;

	private long mInterval = DEFAULT_INTERVAL;
	private boolean mCycle = true;
	private boolean mAutoScroll;
	private boolean mStopByTouch;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Runnable mScrollTask = new Runnable() {
		@Override
		public void run() {
			scrollOnce();
			// scrollOnce may have stopped auto scroll at the last page, which ends the chain here.
			if (mAutoScroll) {
				mHandler.postDelayed(this, mInterval);
			}
		}
	};

	public AutoScrollViewPager(Context context) {
		super(context);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void startAutoScroll() {
		mAutoScroll = true;
		// Removing first keeps repeated starts from running parallel chains.
		mHandler.removeCallbacks(mScrollTask);
		mHandler.postDelayed(mScrollTask, mInterval);
	}

	public void stopAutoScroll() {
		mAutoScroll = false;
		mHandler.removeCallbacks(mScrollTask);
	}

	public boolean isAutoScroll() {
		return mAutoScroll;
	}

	public void setInterval(long interval) {
		mInterval = interval;
	}

	public void setCycle(boolean cycle) {
		mCycle = cycle;
	}

	void scrollOnce() {
		PagerAdapter adapter = getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		// Zero or one page, or no adapter, leaves nothing to turn.
		if (count <= 1) {
			return;
		}
		int next = getCurrentItem() + 1;
		// Example: 3 pages at index 2 gives next = 3; when cycling it jumps to 0 without
		// animation, otherwise auto scroll stops.
		if (next >= count) {
			if (mCycle) {
				setCurrentItem(0, false);
			} else {
				stopAutoScroll();
			}
		} else {
			setCurrentItem(next, true);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		// mStopByTouch records that the touch, not the caller, stopped scrolling, so only then
		// does lifting the finger restart it, after a full interval.
		if (action == MotionEvent.ACTION_DOWN && mAutoScroll) {
			mStopByTouch = true;
			stopAutoScroll();
		} else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mStopByTouch) {
			mStopByTouch = false;
			startAutoScroll();
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onDetachedFromWindow() {
		mHandler.removeCallbacks(mScrollTask);
		super.onDetachedFromWindow();
	}
}
