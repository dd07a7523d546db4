/*
 * Shows a single-choice list of date categories and marks the row at the stored selection index
 * with a check image. setSelectionStr picks that index by matching a category description, and
 * freshConvertView compares each row position against it while binding.
 */
package com.torbelio.android.lastminute.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalor.adapter.CustomizeAdapter;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.bean.CategoryDate;

import java.util.List;

public class NotifiDateSelectAdapter extends CustomizeAdapter<CategoryDate> {

	/**
	 * Index of the checked row. It starts at 0, so the first item is checked until setSelectionStr
	 * finds a match.
	 */
	private int selection;

	public NotifiDateSelectAdapter(List<CategoryDate> data) {
		super(data);
	}

	@Override
	protected View createConvertView(int position, ViewGroup parent) {
		View view = getLayoutInflater().inflate(
				R.layout.listview_item_notifi_select, null);
		ViewHolder vh = new ViewHolder();
		vh.tvContent = (TextView) view.findViewById(R.id.textView1);
		vh.ivCheck = (ImageView) view.findViewById(R.id.imageView1);
		view.setTag(vh);
		return view;
	}

	@Override
	protected void freshConvertView(int position, View convertView,
			ViewGroup parent) {
		CategoryDate date = getItem(position);
		ViewHolder vh = (ViewHolder) convertView.getTag();
		vh.tvContent.setText(date.getDescription());
		// Visibility is set in both branches because a recycled row may still show an earlier
		// check.
		if (position == selection) {
			vh.ivCheck.setVisibility(View.VISIBLE);
		} else {
			vh.ivCheck.setVisibility(View.GONE);
		}
	}

	public void release() {

	}

	public void setSelectionStr(String selectionStr) {
		// Scans every item with no early exit, so when several descriptions match, the last one
		// wins, and when none match, the previous selection is kept. Each description must be
		// non-null, and the list is not redrawn here.
		for (int i = 0; i < getCount(); i++) {
			CategoryDate date = getItem(i);
			if (date.getDescription().equals(selectionStr)) {
				selection = i;
			}
		}
	}

	private class ViewHolder {
		TextView tvContent;
		ImageView ivCheck;
		TextView tvTitle;
		RelativeLayout rlContent;
		RelativeLayout rlTitle;
	}
}
