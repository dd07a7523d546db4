/*
 * Shows category types as text rows and checks the one whose name matches a given string.
 * createConvertView inflates the shared select row and caches its views in a ViewHolder tag.
 * freshConvertView fills the text and toggles the check image against the stored selection index,
 * which setSelectionStr updates.
 */
package com.torbelio.android.lastminute.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalor.adapter.CustomizeAdapter;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.bean.CategoryType;

import java.util.List;

public class NotifiTypeSelectAdapter extends CustomizeAdapter<CategoryType> {
	
	/**
	 * Index of the checked row. It defaults to 0, so the first type appears checked until
	 * setSelectionStr matches a name.
	 */
	private int selection;
	
	public NotifiTypeSelectAdapter(List<CategoryType> holder) {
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
		CategoryType type = getItem(position);
		ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.tvContent.setText(type.getCateName());
		// Visibility is set in both branches because the view may be recycled from a previously
		// checked position.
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
			CategoryType type = getItem(i);
			// Every item is scanned with no break, so with repeated names the last match is
			// checked. If nothing matches, selection keeps its earlier value.
			if(type.getCateName().equals(selectionStr)){
				selection = i;
			}
		}
		
	}

}
