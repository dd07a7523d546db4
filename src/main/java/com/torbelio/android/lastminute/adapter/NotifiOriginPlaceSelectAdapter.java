/*
 * Shows origin places as text rows and puts a check mark on one of them. createConvertView
 * inflates the row and stores its text and image views in a ViewHolder tag. freshConvertView reads
 * that tag back to fill each row. setSelectionStr chooses the checked row by matching a city
 * description.
 */
package com.torbelio.android.lastminute.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentalor.adapter.CustomizeAdapter;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.bean.CategoryOriginPlace;

import java.util.List;

public class NotifiOriginPlaceSelectAdapter extends CustomizeAdapter<CategoryOriginPlace> {
	
	/**
	 * Row index whose check image is shown. It starts at 0, so the first row is checked until
	 * setSelectionStr finds a match.
	 */
	private int selection;
	
	public NotifiOriginPlaceSelectAdapter(List<CategoryOriginPlace> holder) {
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
		TextView tvContent;
		ImageView ivCheck;
	}
	
	@Override
	protected void freshConvertView(final int position, final View convertView, ViewGroup parent) {
		CategoryOriginPlace date = getItem(position);
		ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.tvContent.setText(date.getCityDes());
		// Each branch sets the visibility explicitly, so a recycled row never keeps the check mark
		// from its previous position.
		if(position == selection){
			holder.ivCheck.setVisibility(View.VISIBLE);
		} else {
			holder.ivCheck.setVisibility(View.GONE);
		}
	}

	public void release() {
		
	}

	public void setSelectionStr(String selectionStr) {
		for(int i = 0; i < getCount(); i++){
			CategoryOriginPlace date = getItem(i);
			// The loop does not stop at a match, so with duplicate descriptions the last one wins.
			// With no match, the previous selection stays.
			if(date.getCityDes().equals(selectionStr)){
				selection = i;
			}
		}
		
	}

	
}
