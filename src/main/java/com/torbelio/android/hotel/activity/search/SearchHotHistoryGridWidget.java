/*
 * Lists a history section and a hot section as rows of one list, each a SearchItem holding string
 * entries. invalidateHistoryItem inserts, updates or removes the history row at the top, and
 * invalidateHotItem appends the hot row. Taps on the clear button or on an entry go to the
 * listener, with the entry text carried as the view tag. Setting a listener immediately asks it to
 * load hot searches.
 */
package com.torbelio.android.hotel.activity.search;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.rentalor.plugin.ExLayoutWidget;
import com.rentalor.util.CollectionUtil;
import com.torbelio.android.hotel.R;
import com.torbelio.android.hotel.adapter.search.SearchHotHistoryGridAdapter;
import com.torbelio.android.hotel.bean.search.SearchItem;

import java.util.ArrayList;
import java.util.List;

public class SearchHotHistoryGridWidget extends ExLayoutWidget {

	private ListView						mListView;
	private SearchHotHistoryGridAdapter		mAdapter;
	private SearchItem mHistoryItem;
	private SearchItem mHotItem;
	private SearchHotHistoryListener                           mListener;

	public SearchHotHistoryGridWidget(Activity activity) {
		super(activity);
	}

	@Override
	protected View onCreateView(Activity activity, Object... data) {
		View view = activity.getLayoutInflater().inflate(R.layout.qh_view_search_hothistory, null);
		initContentView(view);
		return view;
	}

	private void initContentView(View view) {
		mAdapter = new SearchHotHistoryGridAdapter(getActivity());
		// Starts with an empty list, so add and getData work before any data arrives.
		mAdapter.setData(new ArrayList<SearchItem>());
		mAdapter.setOnSubItemClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(R.id.tvClearHistory == v.getId()){
					if (mListener != null) {
						mListener.onClickClearHistoryView();
					}
				}else{
					if (mListener != null) {
						// The tapped keyword is read from the view tag.
						mListener.onClickHotHistoryItem((String)v.getTag());
					}
				}
			}
		});
		mListView = view.findViewById(R.id.lvHotHistory);
		mListView.setAdapter(mAdapter);
	}

	public void invalidateHistoryItem(List<String> entry) {
		// Null or empty entries remove the history row and reset mHistoryItem, so the next
		// non-empty list creates a fresh row at index 0.
		if (CollectionUtil.isEmpty(entry)) {
			// 清空所有历史记录
			if (mHistoryItem != null && mAdapter.getData().contains(mHistoryItem)) {
				mAdapter.remove(mHistoryItem);
				mHistoryItem = null;
			}
		} else {
			if (mHistoryItem == null) {
				mHistoryItem = new SearchItem();
				mHistoryItem.setHistory(true);
				mHistoryItem.setName("历史搜索");
				mHistoryItem.setEntry(entry);
				mAdapter.add(0, mHistoryItem);
			} else {
				mHistoryItem.setEntry(entry);
			}
		}
		mAdapter.notifyDataSetChanged();
	}

	public void invalidateHotItem(List<String> entry) {
		// An empty hot list is ignored and leaves any existing hot row as it is.
		if (CollectionUtil.isEmpty(entry)) {
			return;
		}
		if (mHotItem == null) {
			mHotItem = new SearchItem();
			mHotItem.setName("热门搜索");
			mHotItem.setEntry(entry);
			mAdapter.add(mHotItem);
		} else {
			if (mAdapter.getData().contains(mHotItem)) {
				return;
			}
			mHotItem.setEntry(entry);
		}
		mAdapter.notifyDataSetChanged();
	}

    public void setListener(SearchHotHistoryListener listener) {
        mListener = listener;
		if (mListener != null) {
			mListener.executeHotSearchRefresh();
		}
    }
}
