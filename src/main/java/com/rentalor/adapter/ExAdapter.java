package com.rentalor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over a data list: each row gets an ExViewHolder (from getViewHolder) that inflates its layout once
 * and binds the item of its position; clicks inside a row are passed to the OnItemViewClickListener.
 */
public abstract class ExAdapter<T> extends BaseAdapter {

	private List<T> mData;
	private OnItemViewClickListener mOnItemViewClickListener;
	private OnItemViewLongClickListener mOnItemViewLongClickListener;

	public ExAdapter() {
	}

	public ExAdapter(List<T> data) {
		mData = data;
	}

	public List<T> getData() {
		return mData;
	}

	public void setData(List<T> data) {
		mData = data;
	}

	public void addAll(List<T> data) {
		if (data == null) {
			return;
		}
		if (mData == null) {
			mData = new ArrayList<>();
		}
		mData.addAll(data);
	}

	/** Puts the rows at the given position (e.g. an earlier page at 0). */
	public void addAll(int position, List<T> data) {
		if (data == null) {
			return;
		}
		if (mData == null) {
			mData = new ArrayList<>();
		}
		mData.addAll(position, data);
	}

	/** Appends the rows of a page (of any list, as the list frames pass it). */
	@SuppressWarnings("unchecked")
	public void addData(List<?> data) {
		addAll((List<T>) data);
	}

	public void add(T item) {
		add(getCount(), item);
	}

	public void add(int position, T item) {
		if (mData == null) {
			mData = new ArrayList<>();
		}
		mData.add(position, item);
	}

	public void remove(T item) {
		if (mData != null) {
			mData.remove(item);
		}
	}

	public void remove(int position) {
		if (mData != null && position >= 0 && position < mData.size()) {
			mData.remove(position);
		}
	}

	public void clear() {
		if (mData != null) {
			mData.clear();
		}
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public T getItem(int position) {
		return position >= 0 && position < getCount() ? mData.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ExViewHolder holder;
		if (convertView == null) {
			holder = getViewHolder(position);
			convertView = LayoutInflater.from(parent.getContext()).inflate(holder.getConvertViewRid(), parent, false);
			holder.initConvertView(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ExViewHolder) convertView.getTag();
		}
		holder.invalidateConvertView(position);
		return convertView;
	}

	protected abstract ExViewHolder getViewHolder(int position);

	public void setOnItemViewClickListener(OnItemViewClickListener listener) {
		mOnItemViewClickListener = listener;
	}

	/** The same as setOnItemViewClickListener, for listeners written as OnItemClickListener. */
	public void setOnItemClickListener(final OnItemClickListener listener) {
		mOnItemViewClickListener = listener == null ? null : new OnItemViewClickListener() {
			@Override
			public void onItemViewClick(int position, View clickView) {
				listener.onItemClick(position, clickView);
			}
		};
	}

	public void setOnItemViewLongClickListener(OnItemViewLongClickListener listener) {
		mOnItemViewLongClickListener = listener;
	}

	protected void callbackOnItemViewLongClickListener(int position, View clickView) {
		if (mOnItemViewLongClickListener != null) {
			mOnItemViewLongClickListener.onItemViewLongClick(position, clickView);
		}
	}

	protected void callbackOnItemViewClickListener(int position, View clickView) {
		if (mOnItemViewClickListener != null) {
			mOnItemViewClickListener.onItemViewClick(position, clickView);
		}
	}
}
