package com.rentalor.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager adapter over a fixed list of fragments, with optional page titles. Pages stay in the fragment manager
 * when they leave the screen, unless destroying them is turned on.
 */
public class ExFragmentFixedPagerAdapter extends FragmentPagerAdapter {

	private List<? extends Fragment> mFragments = new ArrayList<>();
	private List<String> mTitles;
	private boolean mDestroyItemEnable;

	public ExFragmentFixedPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	public void setFragments(List<? extends Fragment> fragments) {
		mFragments = fragments == null ? new ArrayList<Fragment>() : fragments;
	}

	public void setTitles(List<String> titles) {
		mTitles = titles;
	}

	public void setFragmentItemDestoryEnable(boolean enable) {
		mDestroyItemEnable = enable;
	}

	@NonNull
	@Override
	public Fragment getItem(int position) {
		return mFragments.get(position);
	}

	@Override
	public int getCount() {
		return mFragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return mTitles != null && position < mTitles.size() ? mTitles.get(position) : null;
	}

	@Override
	public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
		if (mDestroyItemEnable) {
			super.destroyItem(container, position, object);
		}
	}
}
