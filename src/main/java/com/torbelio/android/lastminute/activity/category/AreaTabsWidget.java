/*
 * A widget builds one equal-width tab per bar and a row of places below them. Both
 * setDestinationBars and a tab tap go through showBar. showBar marks the tab at the index and
 * rebuilds the place row from that bar's blocks. A tap on a place hands the listener its index
 * within the bar, its view and its block.
 */
package com.torbelio.android.lastminute.activity.category;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.rentalor.view.QaTextView;
import com.rentalor.widget.BaseWidget;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.bean.category.CityFunDestinationBar;
import com.torbelio.android.lastminute.bean.category.CityFunDestinationBlock;

import java.util.List;

/**
 * Destination tabs of a channel page: one tab a bar (an area), under it the chosen area's places; a tap on a place
 * reports it.
 */
public class AreaTabsWidget extends BaseWidget {

	public interface OnAreaTabClickListener {
		void onAreaTabClick(int position, View tabView, CityFunDestinationBlock item);
	}

	private OnAreaTabClickListener	listener;
	private LinearLayout			mLlTabs;
	private LinearLayout			mLlPlaces;

	public AreaTabsWidget(Activity activity, OnAreaTabClickListener listener) {
		super(activity);
		this.listener = listener;
	}

	@Override
	protected View onCreateView(Activity activity, Object... args) {
		View view = View.inflate(activity, R.layout.view_area_tabs, null);
		mLlTabs = (LinearLayout) view.findViewById(R.id.llAreaTabs);
		mLlPlaces = (LinearLayout) view.findViewById(R.id.llAreaPlaces);
		return view;
	}

	/**
	 * The caller must pass at least one bar, since the first is shown at once through bars.get(0).
	 * Tabs are cleared first, so a new list replaces the old one.
	 */
	public void setDestinationBars(final List<CityFunDestinationBar> bars) {
		mLlTabs.removeAllViews();
		for (int i = 0; i < bars.size(); i++) {
			final int index = i;
			QaTextView tab = (QaTextView) View.inflate(getActivity(), R.layout.item_area_tab, null);
			tab.setText(bars.get(i).getTab_name());
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showBar(bars, index);
				}
			});
			// Width 0 with weight 1 gives each tab an equal share of the row.
			mLlTabs.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
		// The first bar starts out chosen.
		showBar(bars, 0);
	}

	/** Marks the tab at index and lists its area's places. */
	private void showBar(List<CityFunDestinationBar> bars, int index) {
		for (int i = 0; i < mLlTabs.getChildCount(); i++) {
			// Only the tab at index is selected; all others are cleared.
			mLlTabs.getChildAt(i).setSelected(i == index);
		}
		mLlPlaces.removeAllViews();
		List<CityFunDestinationBlock> places = bars.get(index).getBlocks();
		// A bar with null or no blocks leaves the place row empty.
		for (int i = 0; places != null && i < places.size(); i++) {
			final int position = i;
			final CityFunDestinationBlock place = places.get(i);
			QaTextView item = (QaTextView) View.inflate(getActivity(), R.layout.item_area_tab, null);
			item.setText(place.getName());
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The position counts from 0 within the chosen bar, so different bars report
					// the same positions.
					listener.onAreaTabClick(position, v, place);
				}
			});
			mLlPlaces.addView(item);
		}
	}
}
