/*
 * Wraps a data list as pager pages. instantiateItem asks the subclass for a view, adds it to the
 * container and returns that same view as the page key. destroyItem and isViewFromObject then rely
 * on the key being that view.
 */
package com.rentalor.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * A pager adapter over a data list: getItem(container, position) makes the page view of a position. It offers no
 * getActivity(): the pager adapters written inside widgets call their widget's.
 */
public abstract class ExPagerAdapter<T> extends PagerAdapter {

	private Activity mActivity;
	private List<T> mData;
	private OnItemViewClickListener mOnItemViewClickListener;

	public ExPagerAdapter() {
	}

	public ExPagerAdapter(Activity activity) {
		mActivity = activity;
	}

	public List<T> getData() {
		return mData;
	}

	public void setData(List<T> data) {
		mData = data;
	}

	/**
	 * Returns null for a missing list or an out-of-range position, for example position 3 of a
	 * 3-item list, instead of throwing.
	 */
	public T getItem(int position) {
		return mData != null && position >= 0 && position < mData.size() ? mData.get(position) : null;
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	public boolean isEmpty() {
		return getCount() == 0;
	}

	/**
	 * Must return a view without a parent, because instantiateItem adds it to the container.
	 */
	protected abstract View getItem(ViewGroup container, int position);

	@NonNull
	@Override
	public Object instantiateItem(@NonNull ViewGroup container, int position) {
		View view = getItem(container, position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
		// The cast holds because instantiateItem always returns the view it added.
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
		// Identity works because the page key is the page view itself.
		return view == object;
	}

	public void setOnItemViewClickListener(OnItemViewClickListener listener) {
		mOnItemViewClickListener = listener;
	}

	/**
	 * Silently skipped when no listener is set.
	 */
	protected void callbackItemViewClick(int position, View clickView) {
		if (mOnItemViewClickListener != null) {
			mOnItemViewClickListener.onItemViewClick(position, clickView);
		}
	}
}
