/*
 * Inflates the shared select row for items of any type. createConvertView stores only the check
 * image in the ViewHolder tag. freshConvertView fetches the item and the tag but changes nothing
 * in the row.
 */
package com.torbelio.android.lastminute.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalor.adapter.CustomizeAdapter;
import com.torbelio.android.lastminute.R;

import java.util.List;

public class NotifiSelectAdapter extends CustomizeAdapter<Object> {
	
	
	public NotifiSelectAdapter(List<Object> holder) {
		super(holder);
	}

	@Override
	protected View createConvertView(final int position, ViewGroup parent) {
		View view = getLayoutInflater().inflate(R.layout.listview_item_notifi_select, null);
		ViewHolder holder = new ViewHolder();
		// Only ivCheck is looked up here, so the holder's text and layout fields remain null for
		// every row.
		holder.ivCheck = (ImageView) view.findViewById(R.id.imageView1);
		view.setTag(holder);
		return view;
	}
	
	private class ViewHolder {
		RelativeLayout rlTitle;
		TextView tvTitle;
		RelativeLayout rlContent;
		TextView tvContent;
		ImageView ivCheck;
	}
	
	@Override
	protected void freshConvertView(final int position, final View convertView, ViewGroup parent) {
		getItem(position);
		ViewHolder holder = (ViewHolder) convertView.getTag();
	}

	public void release() {
		
	}
}
