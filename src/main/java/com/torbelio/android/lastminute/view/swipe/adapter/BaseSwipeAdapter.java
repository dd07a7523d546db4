/*
 * Adapts a list of swipe rows by splitting creation from binding: getView() calls generateView()
 * only when no recycled view is passed, then always calls fillValues(). It tracks at most one open
 * SwipeLayout, so that in Single mode opening a row closes the one opened before. It also closes a
 * recycled row before rebinding it, so an open state never carries over to another position.
 */
package com.torbelio.android.lastminute.view.swipe.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.rentalor.adapter.OnItemViewClickListener;
import com.torbelio.android.lastminute.view.swipe.SwipeLayout;
import com.torbelio.android.lastminute.view.swipe.interfaces.SwipeAdapterInterface;
import com.torbelio.android.lastminute.view.swipe.util.Attributes;

/**
 * A list adapter of swipe rows: a row's view is made once (generateView) and filled for each position
 * (fillValues). In Single mode opening a row closes the one open before. Taps that the rows report reach the item
 * view click listener.
 */
public abstract class BaseSwipeAdapter extends BaseAdapter implements SwipeAdapterInterface {

	/**
	 * The row last reported open, or null. Only the open listener sets it, and getView() clears it
	 * when that row is recycled.
	 */
	private Attributes.Mode mMode = Attributes.Mode.Single;
	private SwipeLayout mOpenLayout;
	private OnItemViewClickListener mItemViewClickListener;

	public abstract View generateView(int position, ViewGroup parent);

	public abstract void fillValues(int position, View convertView);

	public void setMode(Attributes.Mode mode) {
		mMode = mode;
	}

	public void setOnItemViewClickListener(OnItemViewClickListener listener) {
		mItemViewClickListener = listener;
	}

	protected void callbackOnItemViewClickListener(int position, View view) {
		if (mItemViewClickListener != null) {
			mItemViewClickListener.onItemViewClick(position, view);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = generateView(position, parent);
			// The swipe layout is looked up by the id the subclass gives for this position; a row
			// without one gets no open tracking.
			SwipeLayout layout = (SwipeLayout) view.findViewById(getSwipeLayoutResourceId(position));
			if (layout != null) {
				layout.setOnOpenListener(new SwipeLayout.OnOpenListener() {
					@Override
					public void onOpen(SwipeLayout opened) {
						// The same row opening again is skipped, or it would close itself right
						// after opening.
						if (mMode == Attributes.Mode.Single && mOpenLayout != null && mOpenLayout != opened) {
							mOpenLayout.close();
						}
						mOpenLayout = opened;
					}
				});
			}
		} else {
			SwipeLayout layout = (SwipeLayout) view.findViewById(getSwipeLayoutResourceId(position));
			if (layout != null) {
				// A recycled row that was the tracked open one is forgotten, so a later opening
				// elsewhere will not close this row while it shows other data.
				if (layout == mOpenLayout) {
					mOpenLayout = null;
				}
				layout.close();
			}
		}
		fillValues(position, view);
		return view;
	}
}
