package com.rentalor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.rentalor.context.ExApplication;

import java.util.List;

/**
 * A list adapter over a data list: createConvertView makes a row, freshConvertView binds the item of a position to
 * it; views given to setOnViewClickListener report clicks with their row's position to the OnAdapterClickListener.
 */
public abstract class CustomizeAdapter<T> extends BaseAdapter {

	private List<T> mData;
	private OnAdapterClickListener mOnAdapterClickListener;

	public CustomizeAdapter() {
	}

	public CustomizeAdapter(List<T> data) {
		mData = data;
	}

	public void setData(List<T> data) {
		mData = data;
	}

	public List<T> getData() {
		return mData;
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public T getItem(int position) {
		return mData == null || position < 0 || position >= mData.size() ? null : mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = createConvertView(position, parent);
		}
		freshConvertView(position, convertView, parent);
		return convertView;
	}

	protected abstract View createConvertView(int position, ViewGroup parent);

	protected abstract void freshConvertView(int position, View convertView, ViewGroup parent);

	protected LayoutInflater getLayoutInflater() {
		return LayoutInflater.from(ExApplication.getContext());
	}

	public void setOnAdapterClickListener(OnAdapterClickListener listener) {
		mOnAdapterClickListener = listener;
	}

	/** Clicks on the view report the position to the adapter's listener, after the given listener if any. */
	protected void setOnViewClickListener(final int position, View view, final View.OnClickListener listener) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(v);
				}
				if (mOnAdapterClickListener != null) {
					mOnAdapterClickListener.onAdapterClick(position, v);
				}
			}
		});
	}

	public interface OnAdapterClickListener {

		void onAdapterClick(int position, View view);
	}
}
