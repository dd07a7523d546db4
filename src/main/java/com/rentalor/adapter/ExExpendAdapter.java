package com.rentalor.adapter;

import android.view.View;
import android.widget.BaseExpandableListAdapter;

import java.util.List;

/**
 * An expandable list's adapter over a list of groups; each subclass says what a group's children are and draws the
 * rows. A tap on a group's or a child's view goes to the listeners that the screen sets.
 */
public abstract class ExExpendAdapter<G, C> extends BaseExpandableListAdapter {

	private List<G> mData;
	private OnItemGroupViewClickListener mOnItemGroupViewClickListener;
	private OnItemChildViewClickListener mOnItemChildViewClickListener;

	public List<G> getData() {
		return mData;
	}

	public void setData(List<G> data) {
		mData = data;
	}

	@Override
	public int getGroupCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public G getGroup(int groupPosition) {
		return groupPosition >= 0 && groupPosition < getGroupCount() ? mData.get(groupPosition) : null;
	}

	@Override
	public abstract C getChild(int groupPosition, int childPosition);

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public void setOnItemGroupViewClickListener(OnItemGroupViewClickListener listener) {
		mOnItemGroupViewClickListener = listener;
	}

	public void setOnItemChildViewClickListener(OnItemChildViewClickListener listener) {
		mOnItemChildViewClickListener = listener;
	}

	protected void callbackOnItemGroupViewClickListener(int groupPos, View clickView) {
		if (mOnItemGroupViewClickListener != null) {
			mOnItemGroupViewClickListener.onGroupViewClick(groupPos, clickView);
		}
	}

	protected void callbackOnItemChildViewClickListener(int groupPos, int childPos, View clickView) {
		if (mOnItemChildViewClickListener != null) {
			mOnItemChildViewClickListener.onChildViewClick(groupPos, childPos, clickView);
		}
	}
}
