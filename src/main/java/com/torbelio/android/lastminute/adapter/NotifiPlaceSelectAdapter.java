/*
 * Lists countries by name in the shared select row layout, with the check image always hidden.
 * createConvertView keeps the text and image views in a ViewHolder tag, and freshConvertView reads
 * that tag back for each position.
 */
package com.torbelio.android.lastminute.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalor.adapter.CustomizeAdapter;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.bean.CategoryPlaceCountry;

import java.util.List;

public class NotifiPlaceSelectAdapter extends CustomizeAdapter<CategoryPlaceCountry> {
	
	public NotifiPlaceSelectAdapter(List<CategoryPlaceCountry> holder) {
		super(holder);
	}

	@Override
	protected View createConvertView(final int position, ViewGroup parent) {
		View view = getLayoutInflater().inflate(R.layout.listview_item_notifi_select, null);
		ViewHolder holder = new ViewHolder();
		holder.tvContent = (TextView) view.findViewById(R.id.textView1);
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
		CategoryPlaceCountry place = getItem(position);
		ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.tvContent.setText(place.getCountryName());
		// The check image is hidden on every bind, so no country row ever shows it, recycled rows
		// included.
		holder.ivCheck.setVisibility(View.GONE);
	}

	public void release() {
		
	}
	
}
