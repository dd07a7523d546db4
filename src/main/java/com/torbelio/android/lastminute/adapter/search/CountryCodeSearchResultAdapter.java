/*
 * Lists country codes as flat rows showing the name and the code with a plus sign in parentheses,
 * so a code of 86 shows as (+86), and a tap reports the row's position to the item click listener.
 */
package com.torbelio.android.lastminute.adapter.search;

import android.view.View;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.rentalor.view.QaTextView;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.bean.user.CountryCode;

public class CountryCodeSearchResultAdapter extends ExAdapter<CountryCode> {

	@Override
	protected ExViewHolder getViewHolder(int position) {
		return new MyHolder();
	}

	private class MyHolder extends ExViewHolderBase {

		private QaTextView mTvName;
		private QaTextView mTvCode;

		@Override
		public int getConvertViewRid() {
			return R.layout.item_country_code_search_result;
		}

		@Override
		public void initConvertView(View convertView) {
			mTvName = (QaTextView) convertView.findViewById(R.id.tvName);
			mTvCode = (QaTextView) convertView.findViewById(R.id.tvCode);
			// The whole row is clickable and passes mPosition, the row this holder is currently
			// bound to.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					callbackOnItemViewClickListener(mPosition, v);
				}
			});
		}

		@Override
		public void invalidateConvertView() {
			mTvName.setText((getItem(mPosition).getName()));
			mTvCode.setText(("(+" + getItem(mPosition).getCode() + ")"));
		}
	}
}
