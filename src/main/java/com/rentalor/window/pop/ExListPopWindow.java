/*
 * A pop-up window whose content is a list view, built once in the constructor with the given
 * adapter.
 */
package com.rentalor.window.pop;

import android.content.Context;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A pop-up window holding a list of the given adapter.
 */
public class ExListPopWindow extends ExPopWindow {

	private final ListView mListView;

	public ExListPopWindow(Context context, ListAdapter adapter) {
		super(context);
		mListView = new ListView(context);
		mListView.setAdapter(adapter);
		setContentView(mListView);
	}

	/**
	 * The padding goes on the list itself, inside the window, so it shifts the rows rather than
	 * the window.
	 */
	public void setFramePadding(int left, int top, int right, int bottom) {
		mListView.setPadding(left, top, right, bottom);
	}

	public ListView getListView() {
		return mListView;
	}
}
