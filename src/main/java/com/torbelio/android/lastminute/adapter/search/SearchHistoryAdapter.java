/*
 * Shows search history strings two per row: row n holds items 2n and 2n+1, and each half reports
 * its own item index to the item click listener.
 */
package com.torbelio.android.lastminute.adapter.search;

import android.view.View;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.rentalor.util.ViewUtil;
import com.rentalor.view.QaTextView;
import com.torbelio.android.lastminute.R;

public class SearchHistoryAdapter extends ExAdapter<String> {
	
	@Override
	protected ExViewHolder getViewHolder(int position) {
		return new HistoryHolder();
	}

	@Override
	public int getCount() {
		// Rounds up so an odd count still gets a last row: 5 items give 3 rows.
		return (super.getCount()+1)/2;
	}

	class HistoryHolder extends ExViewHolderBase {
		
		private QaTextView leftName;
		private QaTextView rightName;

		@Override
		public void invalidateConvertView() {
			String leftTitle =  "" + getItem(mPosition*2);
			leftName.setText(leftTitle);
			leftName.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					callbackOnItemViewClickListener(mPosition * 2, v);
				}
			});
			// The right cell is hidden when item 2n+1 is null. With 5 items, row 2 holds item 4 on
			// the left, and its right index 5 is past the end.
			if (getItem(mPosition * 2 + 1) == null) {
				ViewUtil.hideView(rightName);
			} else {
				ViewUtil.showView(rightName);
				String rightTitle = "" + getItem(mPosition * 2 + 1);
				rightName.setText(rightTitle);
			}
			// This listener is set even when the cell is hidden, and it reports index 2n+1.
			rightName.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					callbackOnItemViewClickListener(mPosition * 2 + 1, v);
				}
			});
		}

		@Override
		public int getConvertViewRid() {
			return R.layout.item_search_history;
		}

		@Override
		public void initConvertView(View convertView) {
			leftName = (QaTextView) convertView.findViewById(R.id.search_text);
			rightName = (QaTextView) convertView.findViewById(R.id.search_text_right);
		}
	}

}
