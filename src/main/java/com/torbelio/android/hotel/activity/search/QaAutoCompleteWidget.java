/*
 * Wraps a list view from an inflated popup layout and forwards taps on its rows to one listener.
 * setAdapter must be called after the view is created, since it binds the list and the row click
 * handler; until then setData and clearData do nothing.
 */
package com.torbelio.android.hotel.activity.search;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.OnItemViewClickListener;
import com.rentalor.plugin.ExLayoutWidget;
import com.torbelio.android.hotel.R;

import java.util.List;

public class QaAutoCompleteWidget<T extends ExAdapter> extends ExLayoutWidget {

	private ListView		mListView;
	private T				mAdapter;
	public SearchAutoCompleteListener	mListener;

	public QaAutoCompleteWidget(Activity activity) {
		super(activity);
	}

	@Override
	protected View onCreateView(Activity activity, Object... data) {
		View view = activity.getLayoutInflater().inflate(R.layout.qh_popup_poi_search_auto, null);
		initContentView(view);
		return view;
	}

	private void initContentView(View view) {
		mListView = view.findViewById(R.id.lvAutocomplete);
	}

	public void setAdapter(T adapter) {
		// A null adapter is ignored, and any earlier adapter stays bound.
		if (adapter == null) {
			return;
		}
		mAdapter = adapter;
		mListView.setAdapter(mAdapter);
		mAdapter.setOnItemViewClickListener(new OnItemViewClickListener() {
			@Override
			public void onItemViewClick(int position, View view) {
				// The item is looked up by position when tapped, so it reflects data given later
				// through setData.
				Object object = mAdapter.getItem(position);
				if (mListener != null) {
					mListener.onAutoCompleteItemClick(object);
				}
			}
		});
	}

	@SuppressWarnings("unchecked")
	public void setData(List list) {
		if (mAdapter != null) {
			// The adapter is emptied before taking the new list, then redrawn.
			mAdapter.clear();
			mAdapter.setData(list);
			mAdapter.notifyDataSetChanged();
		}
	}

	public void clearData() {
		if (mAdapter != null) {
			mAdapter.clear();
			mAdapter.notifyDataSetChanged();
		}
	}

	public void setOnAutoCompleteItemClickListener(SearchAutoCompleteListener listener) {
		mListener = listener;
	}

	public interface SearchAutoCompleteListener {

		void onAutoCompleteItemClick(Object object);
	}
}
