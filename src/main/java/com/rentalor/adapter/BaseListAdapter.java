package com.rentalor.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * A pager adapter over a data list whose pages createView makes.
 */
public abstract class BaseListAdapter<T> extends ExPagerAdapter<T> {

	protected abstract View createView(ViewGroup parent, int position);

	@Override
	protected View getItem(ViewGroup container, int position) {
		return createView(container, position);
	}
}
