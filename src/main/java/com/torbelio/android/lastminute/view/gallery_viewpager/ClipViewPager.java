/*
 * Lets a tap on a neighbouring page of a ViewPager select that page. dispatchTouchEvent records
 * where the finger went down. On release, if it moved at most 10 pixels on each axis,
 * findTappedView hit-tests the children in raw screen coordinates. If a child matches, the pager
 * switches to the index stored in that child's tag. The event is then passed to ViewPager in every
 * case, so normal swiping still works.
 */
package com.torbelio.android.lastminute.view.gallery_viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 *任何rom,支持点击图片可对应转换到该item
 */
public class ClipViewPager extends ViewPager {
	
	/**
	 * Position of the last ACTION_DOWN in view-local coordinates, compared with the matching
	 * ACTION_UP to tell a tap from a swipe.
	 */
	private float downX,downY;
	
	public ClipViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public ClipViewPager(Context context) {
		super(context);
	}
	
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
		} else if(ev.getAction() == MotionEvent.ACTION_UP) {
			float upX = ev.getX();
			float upY = ev.getY();
			if (Math.abs(upX - downX) <= 10
					&& Math.abs(upY - downY) <= 10) {
				View child = findTappedView(ev);
				if (child != null) {
					int itemIndex = (Integer) child.getTag();
					if (getCurrentItem() != itemIndex) {
						setCurrentItem(itemIndex);
					}
				}  
			}
		}
		
		return super.dispatchTouchEvent(ev);
	}
	
	private View findTappedView(MotionEvent ev) {
		int count = getChildCount();
		int currentItem = getCurrentItem();
		int xx[] = new int[2];
		for (int i = 0; i < count; ++i) {
			View child = getChildAt(i);
			// Each child's tag must hold its Integer item index; a missing tag fails on unboxing.
			int childIndex = (Integer) child.getTag();
			child.getLocationOnScreen(xx);
			int leftBound = xx[0];
			int topBound = xx[1];;
			int rightBound = xx[0] + child.getWidth();
			int bottomBound = xx[1] + child.getHeight();
			// 当前item之前的如果缩放了,坐标也应该偏移当前item缩放量的一半
			if(childIndex < currentItem){
				// Pages before the current one are hit-tested shifted left by 0.11 of their width,
				// e.g. 22 pixels for a 200-pixel child.
				rightBound -= child.getWidth() * 0.22000003F * 0.5 +  child.getWidth() * Math.abs(0) * 0.5;
				leftBound -= child.getWidth() * 0.22000003F * 0.5 +  child.getWidth() * Math.abs(0) * 0.5;
			}
			else if(childIndex == currentItem){
				leftBound += child.getWidth() * Math.abs(0);
			}else if(childIndex > currentItem){
				rightBound -= child.getWidth() * Math.abs(0) * 0.5;
				leftBound -= child.getWidth() * Math.abs(0) * 0.5;
			}
			float rawx = ev.getRawX();
			float rawy = ev.getRawY();
			if (rawx > leftBound && rawx < rightBound && rawy > topBound && rawy < bottomBound) {
				return child;
			}
		}
		return null;
	}
	
}
