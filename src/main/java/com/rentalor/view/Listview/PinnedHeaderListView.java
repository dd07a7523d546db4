/*
 * After the list draws its rows, draws one extra view over the top, taken from the adapter row
 * that getGroupAndChild locates for the first visible row's group. That view is fetched again only
 * when the group changes. It is never attached as a child, so it is measured, laid out and drawn
 * by hand on each frame.
 */
package com.rentalor.view.Listview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.rentalor.adapter.ExPinnedHeaderAdapter;

/**
 * A list of an ExPinnedHeaderAdapter's groups; with pinned headers on (the default), the header of
 * the group at the top stays drawn over the list while its children scroll under it.
 */
public class PinnedHeaderListView extends ListView {

	private boolean mPinHeaders = true;
	private View mPinnedHeader;
	private int mPinnedGroup = -1;

	public PinnedHeaderListView(Context context) {
		super(context);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPinHeaders(boolean pinHeaders) {
		mPinHeaders = pinHeaders;
		invalidate();
	}

	private ExPinnedHeaderAdapter<?, ?> getPinnedAdapter() {
		ListAdapter adapter = getAdapter();
		// Adding list headers or footers wraps the adapter, so it is unwrapped before the type
		// check.
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		return adapter instanceof ExPinnedHeaderAdapter ? (ExPinnedHeaderAdapter<?, ?>) adapter : null;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		ExPinnedHeaderAdapter<?, ?> adapter = getPinnedAdapter();
		// Negative while a list header is the top row, which draws no pinned view.
		int position = getFirstVisiblePosition() - getHeaderViewsCount();
		if (!mPinHeaders || adapter == null || position < 0 || position >= adapter.getCount()) {
			return;
		}
		int group = adapter.getGroupAndChild(position)[0];
		if (mPinnedHeader == null || group != mPinnedGroup) {
			// The previous pinned view is passed back as the convert view for reuse.
			mPinnedHeader = adapter.getView(position - adapter.getGroupAndChild(position)[1] - 1, mPinnedHeader, this);
			mPinnedGroup = group;
		}
		mPinnedHeader.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		mPinnedHeader.layout(0, 0, getWidth(), mPinnedHeader.getMeasuredHeight());
		mPinnedHeader.draw(canvas);
	}
}
