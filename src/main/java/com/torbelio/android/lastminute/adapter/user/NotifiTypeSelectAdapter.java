/*
 * Shows deal category rows where one row, picked by matching its category name, is drawn in green
 * with a check mark and the rest in grey without one. setSelectionStr scans the items loaded so
 * far, so it has to run after the data is set. The row holder then compares each row's position
 * with the stored index on every redraw. vNotifyItem is hidden on the last row only.
 */
package com.torbelio.android.lastminute.adapter.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.rentalor.context.ExApplication;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.bean.deal.DealCategoryType;

public class NotifiTypeSelectAdapter extends ExAdapter<DealCategoryType> {

	private int selection;
	/**
	 * Keeps the last index whose name equals the argument. If nothing matches, the earlier value
	 * stays; it starts at 0, so the first row is highlighted by default.
	 */
	public void setSelectionStr(String placeId){
		for (int i = 0; i < getCount(); i++) {
			DealCategoryType date = getItem(i);
			if(date.getCatename().equals(placeId)) {
				selection = i;
			}
		}
	}
	
	@Override
	protected ExViewHolder getViewHolder(int position) {
		return new PlaceHolder();
	}
	class PlaceHolder extends ExViewHolderBase{

		ImageView ivCheck;
		TextView tvContent;
		View vNotifyItem;

		@Override
		public void invalidateConvertView() {
			DealCategoryType place = getItem(mPosition);
			tvContent.setText(place.getCatename());
			if (mPosition == selection) {
				tvContent.setTextColor( ExApplication.getContext().getResources().getColor(R.color.ql_green_80));
				ivCheck.setVisibility(View.VISIBLE);
			}
			else{
				tvContent.setTextColor( ExApplication.getContext().getResources().getColor(R.color.ql_text_black_66));
				ivCheck.setVisibility(View.GONE);
			}
			if (getCount() > 0 && mPosition == getCount() - 1) {
				vNotifyItem.setVisibility(View.GONE);
			}
			else{
				vNotifyItem.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public int getConvertViewRid() {
			return R.layout.item_notifi_select;
		}

		@Override
		public void initConvertView(View convertView) {
			ivCheck = (ImageView) convertView.findViewById(R.id.imageView1);
			tvContent = (TextView) convertView.findViewById(R.id.textView1);
			vNotifyItem = convertView.findViewById(R.id.vNotifyItem);
		}
		
	}
	
}
