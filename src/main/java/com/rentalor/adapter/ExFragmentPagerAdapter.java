/*
 * Pages come either from a fixed fragment list or from createFragment for each data item. The
 * fragment list wins whenever it is set, and getItem and getCount make the same choice.
 * destroyItem does nothing unless it is enabled, so pages that leave the screen stay attached.
 */
package com.rentalor.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * A pager adapter whose pages are made from a data list (createFragment for each item) or given as a list of
 * fragments. Pages stay when they leave the screen, unless destroying them is turned on.
 */
public class ExFragmentPagerAdapter<T> extends FragmentPagerAdapter {

	/**
	 * Null when the adapter is built from a FragmentManager, so createFragment then receives a
	 * null activity.
	 */
	private FragmentActivity mActivity;
	private List<T> mData;
	private List<? extends Fragment> mFragments;
	private boolean mDestroyItemEnable;

	/**
	 * Takes the activity's support fragment manager and keeps the activity for createFragment.
	 */
	public ExFragmentPagerAdapter(FragmentActivity activity) {
		super(activity.getSupportFragmentManager());
		mActivity = activity;
	}

	public ExFragmentPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	public void setData(List<T> data) {
		mData = data;
	}

	public T getDataItem(int position) {
		return mData.get(position);
	}

	public void setFragments(List<? extends Fragment> fragments) {
		mFragments = fragments;
	}

	public void setFragmentItemDestoryEnable(boolean enable) {
		mDestroyItemEnable = enable;
	}

	public void setDestroyItemEnable(boolean enable) {
		mDestroyItemEnable = enable;
	}

	/**
	 * With no fragment list, a new page is made and passed to invalidateFragment before it is
	 * handed to the pager.
	 */
	@NonNull
	@Override
	public Fragment getItem(int position) {
		if (mFragments != null) {
			return mFragments.get(position);
		}
		Fragment fragment = createFragment(mActivity, position);
		invalidateFragment(fragment, position);
		return fragment;
	}

	/**
	 * A data-driven subclass must override this, because the default throws as soon as the first
	 * page is requested.
	 */
	protected Fragment createFragment(FragmentActivity activity, int position) {
		throw new IllegalStateException("no fragment for page " + position);
	}

	protected void invalidateFragment(Fragment fragment, int position) {
	}

	@Override
	public int getCount() {
		if (mFragments != null) {
			return mFragments.size();
		}
		// Returns 0 when neither fragments nor data are set, so the pager shows no pages.
		return mData == null ? 0 : mData.size();
	}

	/**
	 * With the flag off the superclass is never called, so every page fragment stays in the
	 * fragment manager.
	 */
	@Override
	public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
		if (mDestroyItemEnable) {
			super.destroyItem(container, position, object);
		}
	}
}
