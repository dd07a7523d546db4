/*
 * Decides whether a pull-to-refresh is allowed for each gesture. It records the touch-down point,
 * and on every move it sets canDoRefresh only for a mostly vertical drag, unless
 * setInterceptRefresh(true) has blocked refresh. Lifting the finger clears the block and allows
 * refresh again. Every event still goes on to the parent class, so only readers of getCanDoRefresh
 * see the decision.
 */
package com.torbelio.android.lastminute.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class QyerPtrRefreshFrameLayout extends PtrClassicFrameLayout {

	private boolean	canDoRefresh	= true;
	private boolean	interceptRefresh	= false;

	float			downX			= 0;

	float			downY			= 0;

	public QyerPtrRefreshFrameLayout(Context context) {
		super(context);
	}

	public QyerPtrRefreshFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public QyerPtrRefreshFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:

			downX = ev.getX();
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:

			if (!interceptRefresh) {
				// The check works in either vertical direction because it compares absolute
				// values. For example, a drag from (0,0) to (30,150) passes, since 30 < 150 and
				// 150 > 100, while a drag to (30,80) does not.
				if (Math.abs(downX - ev.getX()) < Math.abs(downY - ev.getY()) && Math.abs(downY - ev.getY()) > 100) {
					canDoRefresh = true;
				} else {
					canDoRefresh = false;
				}
			} else {
				canDoRefresh = false;
			}

			break;
		case MotionEvent.ACTION_UP:

			// Only ACTION_UP clears interceptRefresh, so a block lasts until the current gesture
			// ends with the finger lifted.
			interceptRefresh = false;
			canDoRefresh = true;
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	public boolean getCanDoRefresh() {
		return canDoRefresh;
	}

	public void setCanDoRefresh(boolean refres) {
		canDoRefresh = refres;
	}

	public void setInterceptRefresh(boolean b) {
		interceptRefresh = b;
	}

}
