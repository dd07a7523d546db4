package com.rentalor.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list of groups, each shown as its header row followed by its children's rows (a
 * PinnedHeaderListView can keep the current group's header on top). Subclasses give the children
 * of a group and the two kinds of rows; a child row's taps go to the child view listener.
 */
public abstract class ExPinnedHeaderAdapter<G, C> extends BaseAdapter {

	private List<G> mData;
	private OnItemChildViewClickListener mOnItemChildViewClickListener;

	@SuppressWarnings("unchecked")
	public void setData(List<?> data) {
		mData = (List<G>) data;
	}

	public G getGroup(int groupPos) {
		return mData.get(groupPos);
	}

	public int getGroupCount() {
		return mData == null ? 0 : mData.size();
	}

	public abstract int getChildCount(int groupPos);

	public abstract C getItem(int groupPos, int childPos);

	protected abstract View getGroupView(int groupPos, View convertView, ViewGroup parent);

	protected abstract View getChildView(int groupPos, int childPos, View convertView, ViewGroup parent);

	/** The group of a row, and the child within it (-1 for the group's header row). */
	public int[] getGroupAndChild(int position) {
		for (int group = 0; group < getGroupCount(); group++) {
			int rows = getChildCount(group) + 1;
			if (position < rows) {
				return new int[]{group, position - 1};
			}
			position -= rows;
		}
		return new int[]{-1, -1};
	}

	@Override
	public int getCount() {
		int count = 0;
		for (int group = 0; group < getGroupCount(); group++) {
			count += getChildCount(group) + 1;
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		int[] pos = getGroupAndChild(position);
		return pos[1] < 0 ? getGroup(pos[0]) : getItem(pos[0], pos[1]);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return getGroupAndChild(position)[1] < 0 ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int[] pos = getGroupAndChild(position);
		return pos[1] < 0 ? getGroupView(pos[0], convertView, parent)
				: getChildView(pos[0], pos[1], convertView, parent);
	}

	public void setOnItemChildViewClickListener(OnItemChildViewClickListener listener) {
		mOnItemChildViewClickListener = listener;
	}

	protected void callbackOnItemChildViewClickListener(int groupPos, int childPos, View clickView) {
		if (mOnItemChildViewClickListener != null) {
			mOnItemChildViewClickListener.onChildViewClick(groupPos, childPos, clickView);
		}
	}
}
