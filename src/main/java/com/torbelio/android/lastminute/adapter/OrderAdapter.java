/*
 * Shows a list of strings, one per row, in the order row layout. createConvertView inflates the
 * row and stores its single text view in a ViewHolder tag. freshConvertView reads that tag back
 * and sets the row's string, so a recycled row only needs its text replaced.
 */
package com.torbelio.android.lastminute.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentalor.adapter.CustomizeAdapter;
import com.torbelio.android.lastminute.R;

import java.util.List;

public class OrderAdapter extends CustomizeAdapter<String> {
	
	public OrderAdapter(List<String> holder) {
		super(holder);
	}

	@Override
	protected View createConvertView(final int position, ViewGroup parent) {
		View view = getLayoutInflater().inflate(R.layout.listview_item_order, null);
		ViewHolder holder = new ViewHolder();
		holder.tvTitle = (TextView) view.findViewById(R.id.textView1);
		view.setTag(holder);
		return view;
	}
	
	private class ViewHolder {
		TextView tvTitle;
	}
	
	@Override
	protected void freshConvertView(final int position, final View convertView, ViewGroup parent) {
		String str = getItem(position);
		ViewHolder holder = (ViewHolder) convertView.getTag();
		// The item string is set as is, so an empty string gives an empty row.
		holder.tvTitle.setText(str);
	}

	public void release() {
		
	}
}
