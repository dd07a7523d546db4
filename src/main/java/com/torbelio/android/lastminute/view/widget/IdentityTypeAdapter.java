/*
 * Presents the certificate types as an overlay. The constructor builds the type list from
 * IndentityTypeUtil, then a shaded FrameLayout with a white ListView pinned to its bottom, and
 * this adapter feeds that list view. The caller places getContentView() on screen, hears taps
 * through setOnItemClickListener(), and marks the chosen row with setSelectedPosition().
 */
package com.torbelio.android.lastminute.view.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torbelio.android.lastminute.bean.user.IdentityType;
import com.torbelio.android.lastminute.utils.IndentityTypeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The certificate types a traveller can have, as a list over the form: its content view holds the list at the
 * bottom over a shade; the chosen type is marked.
 */
public class IdentityTypeAdapter extends ArrayAdapter<IdentityType> {

	private final List<IdentityType> mData;
	private final FrameLayout mContentView;
	private final ListView mListView;
	/**
	 * -1 matches no position, so no row is marked until a choice is set.
	 */
	private int mSelectedPosition = -1;

	public IdentityTypeAdapter(Activity activity) {
		// The list is built before super() runs, so one list object backs both the ArrayAdapter
		// and mData.
		this(activity, types());
	}

	private IdentityTypeAdapter(Activity activity, List<IdentityType> data) {
		super(activity, android.R.layout.simple_list_item_1, data);
		mData = data;
		mContentView = new FrameLayout(activity);
		// Black at half alpha: the shade behind the list.
		mContentView.setBackgroundColor(0x80000000);
		mListView = new ListView(activity);
		mListView.setBackgroundColor(0xFFFFFFFF);
		mListView.setAdapter(this);
		mContentView.addView(mListView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
	}

	/**
	 * Each name from the util becomes one IdentityType whose id is looked up by that same name,
	 * keeping the util's order.
	 */
	private static List<IdentityType> types() {
		List<IdentityType> types = new ArrayList<>();
		for (String name : IndentityTypeUtil.getIdentityTypeList()) {
			IdentityType type = new IdentityType();
			type.setId(IndentityTypeUtil.getIdentityIdByName(name));
			type.setTypeName(name);
			types.add(type);
		}
		return types;
	}

	public View getContentView() {
		return mContentView;
	}

	public List<IdentityType> getData() {
		return mData;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mListView.setOnItemClickListener(listener);
	}

	public void setSelectedPosition(int position) {
		mSelectedPosition = position;
		// Redraws the rows so the old mark goes away and the new one shows.
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// simple_list_item_1 yields a TextView, so the cast holds; its text is replaced with the
		// type name rather than left to toString().
		TextView view = (TextView) super.getView(position, convertView, parent);
		view.setText(getItem(position).getTypeName());
		view.setTextColor(position == mSelectedPosition ? 0xFF10B041 : 0xFF333333);
		return view;
	}
}
