package com.torbelio.android.lastminute.activity.aframe;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.rentalor.adapter.ExAdapter;

import java.util.List;

/**
 * A frame fragment whose content is one list, built by onCreateListView.
 */
public abstract class QaHttpFrameLvFragment<T> extends QaHttpFrameVFragment<T> {

	private ListView mListView;

	/** A plain list unless a subclass builds another kind. */
	protected ListView onCreateListView() {
		return new ListView(getActivity());
	}

	/** Makes the list the fragment's content. */
	protected void setContentListView() {
		mListView = onCreateListView();
		setFragmentContentView(mListView);
	}

	protected ListView getListView() {
		return mListView;
	}

	protected void addFooterView(View view) {
		mListView.addFooterView(view);
	}

	protected void addHeaderView(View view) {
		mListView.addHeaderView(view);
	}

	protected void setAdapter(ListAdapter adapter) {
		mListView.setAdapter(adapter);
	}

	/** The list's adapter, unwrapped from the header wrapper once headers are added. */
	protected ExAdapter<?> getExAdapter() {
		ListAdapter adapter = mListView.getAdapter();
		return (ExAdapter<?>) (adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter);
	}

	/** Puts the rows of the result into the list's adapter; false (the empty state) when there are none. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	@Override
	protected boolean setData(T result) {
		List rows = result == null ? null : getListOnInvalidateContent(result);
		ExAdapter adapter = getExAdapter();
		adapter.setData(rows);
		adapter.notifyDataSetChanged();
		return rows != null && !rows.isEmpty();
	}

	/** The rows of a result; a result that is itself the list by default. */
	protected List<?> getListOnInvalidateContent(T result) {
		return (List<?>) result;
	}
}
