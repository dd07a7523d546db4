/*
 * Wraps a ListView in a popup layout that shows autocomplete suggestions from any ExAdapter. The
 * list comes from the inflated view, so setAdapter only works after onCreateView has run. Item
 * clicks on the adapter are turned into the clicked item object and forwarded to a
 * SearchAutoCompleteListener.
 */
package com.torbelio.android.jinnang.activity.search;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.OnItemViewClickListener;
import com.rentalor.plugin.ExLayoutWidget;
import com.torbelio.android.jinnang.R;

import java.util.List;

public class QaAutoCompleteWidget<T extends ExAdapter> extends ExLayoutWidget {
	private ListView								mListView;
	private T										mAdapter;
	private SearchAutoCompleteListener				mListener;

	public QaAutoCompleteWidget(Activity activity) {
		super(activity);
	}

	@Override
	protected View onCreateView(Activity activity, Object... params) {
		View view = activity.getLayoutInflater().inflate(R.layout.popup_poi_search_auto, null);
		initContentView(view);
		return view;
	}

	private void initContentView(View view) {
		mListView = (ListView) view.findViewById(R.id.lvAutocomplete);
	}

	public void setAdapter(T mAdapter) {
		// A null adapter is ignored, so the previous adapter and its click handler stay in place.
		if (mAdapter == null) {
			return;
		}
		this.mAdapter = mAdapter;
		mListView.setAdapter(this.mAdapter);
		this.mAdapter.setOnItemViewClickListener(new OnItemViewClickListener() {
			@Override
			public void onItemViewClick(int position, View v) {
				// The raw item is passed on, so the listener must cast it to the adapter's element
				// type.
				Object item = QaAutoCompleteWidget.this.mAdapter.getItem(position);
				if (mListener != null) {
					mListener.onAutoCompleteItemClick(item);
				}
			}
		});
	}

	@SuppressWarnings("unchecked")
	public void setData(List datas) {
		if (mAdapter != null) {
			mAdapter.clear();
			mAdapter.setData(datas);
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
		this.mListener = listener;
	}

	public interface SearchAutoCompleteListener {

		public void onAutoCompleteItemClick(Object item);
	}
}
