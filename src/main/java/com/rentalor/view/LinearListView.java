/*
 * Rebuilds one child view per adapter row whenever the adapter is set or reports a change, with no
 * recycling. A click on a row is turned into that row's position for the listener.
 */
package com.rentalor.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A vertical LinearLayout that shows every row of an adapter (for short lists inside a scroll view).
 */
public class LinearListView extends LinearLayout {

	private ListAdapter mAdapter;
	private OnItemClickListener mOnItemClickListener;
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			setupChildren();
		}

		@Override
		public void onInvalidated() {
			setupChildren();
		}
	};

	public LinearListView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public LinearListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setAdapter(ListAdapter adapter) {
		// The old adapter is unhooked first, so its later changes no longer rebuild this view.
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		setupChildren();
	}

	public ListAdapter getAdapter() {
		return mAdapter;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	private void setupChildren() {
		removeAllViews();
		if (mAdapter == null) {
			return;
		}
		for (int i = 0; i < mAdapter.getCount(); i++) {
			// No convert view is passed, so every rebuild creates all rows anew; an empty or null
			// adapter leaves no children.
			View child = mAdapter.getView(i, null, this);
			final int position = i;
			// This replaces any click listener the adapter set on the row; position is copied into
			// a final local for the anonymous class.
			child.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnItemClickListener != null) {
						mOnItemClickListener.onItemClick(position);
					}
				}
			});
			addView(child);
		}
	}

	public interface OnItemClickListener {

		void onItemClick(int position);
	}
}
