package com.rentalor.adapter;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A pager adapter over a data list whose pages createItem makes.
 */
public abstract class CustomizePageAdapter<T> extends ExPagerAdapter<T> {

	public CustomizePageAdapter() {
	}

	public CustomizePageAdapter(List<T> data) {
		setData(data);
	}

	protected abstract View createItem(ViewGroup container, int position);

	@Override
	protected View getItem(ViewGroup container, int position) {
		return createItem(container, position);
	}
}
