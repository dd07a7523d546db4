package com.rentalor.adapter;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter whose data a list frame replaces without knowing its element type.
 */
public abstract class ListDataAdapter<T> extends BaseAdapter {

	private List<?> mData;

	public void setData(List<?> data) {
		mData = data;
	}

	public List<?> getData() {
		return mData;
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@SuppressWarnings("unchecked")
	@Override
	public T getItem(int position) {
		return mData == null || position < 0 || position >= mData.size() ? null : (T) mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
