/*
 * Builds a titled grid of destination tiles. onCreateView reads the column count, the tile cap and
 * the title from args, in the order the constructor passes them to super, and keeps the row
 * container. setData later rebuilds the rows, so it needs onCreateView to have run first. Tile
 * taps and the "see all" link both go to the one stored listener, which may be null.
 */
package com.torbelio.android.lastminute.activity.category;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rentalor.view.QaTextView;
import com.rentalor.widget.BaseWidget;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.bean.main.AdverInfo;
import com.torbelio.android.lastminute.utils.FrescoUtil;

import java.util.List;

/**
 * A titled grid of hot destinations of a channel page (columns a row, at most maxCount of them) with a "see all" link.
 */
public class HotDestinationGrid extends BaseWidget {

	/**
	 * Taps on a destination and on "see all". A page implements the destination tap under one of its two names; the
	 * grid reports it under both.
	 */
	public interface OnDestinationClickListener {
		/**
		 * Both destination callbacks default to doing nothing, so a page overrides only the one it
		 * uses; a tile tap calls onDestinationClick first, then onItemClick.
		 */
		default void onDestinationClick(int position, View view, AdverInfo destination) {
		}

		default void onItemClick(int position, View view, AdverInfo destination) {
		}

		void onMoreClick(View view);
	}

	/**
	 * This is the divisor in setData, so it must be non-zero or i % columns throws.
	 */
	private int							columns;
	/**
	 * With zero or a negative value the loop never runs and no tiles are shown.
	 */
	private int							maxCount;
	private LinearLayout				mLlRows;
	private OnDestinationClickListener	listener;

	public HotDestinationGrid(Activity activity, int columns, int maxCount, String title) {
		super(activity, columns, maxCount, title);
	}

	@Override
	protected View onCreateView(Activity activity, Object... args) {
		columns = (Integer) args[0];
		maxCount = (Integer) args[1];
		View view = View.inflate(activity, R.layout.view_hot_destination_grid, null);
		((QaTextView) view.findViewById(R.id.tvGridTitle)).setText((String) args[2]);
		mLlRows = (LinearLayout) view.findViewById(R.id.llRows);
		view.findViewById(R.id.tvMore).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onMoreClick(v);
				}
			}
		});
		return view;
	}

	public void setOnDestinationClickListener(OnDestinationClickListener listener) {
		this.listener = listener;
	}

	public void setData(List<AdverInfo> destinations) {
		// Old rows are cleared so that repeated calls replace the grid rather than append to it.
		mLlRows.removeAllViews();
		LinearLayout row = null;
		// For example, columns 3, maxCount 8 and 10 destinations give 8 tiles in rows of 3, 3 and
		// 2.
		for (int i = 0; i < Math.min(maxCount, destinations.size()); i++) {
			// i = 0 always opens a row, so row is never null at addView.
			if (i % columns == 0) {
				row = new LinearLayout(getActivity());
				mLlRows.addView(row);
			}
			final int position = i;
			final AdverInfo destination = destinations.get(i);
			View item = View.inflate(getActivity(), R.layout.item_hot_destination, null);
			FrescoUtil.displayDraweeViewFromNet((SimpleDraweeView) item.findViewById(R.id.sdvDestination), destination.getCover());
			((QaTextView) item.findViewById(R.id.tvDestination)).setText(destination.getName());
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onDestinationClick(position, v, destination);
						listener.onItemClick(position, v, destination);
					}
				}
			});
			// Width 0 with weight 1 splits a row evenly among the tiles it holds, so each of the 2
			// tiles in a short last row takes half the width, not a third.
			row.addView(item, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
	}

	/** The grid as the page adds it. */
	public View getView() {
		return getContentView();
	}
}
