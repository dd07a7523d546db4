/*
 * Shows a flat list of country search results, one row per CategoryCoutryBean with only its
 * country name. Each holder inflates item_desination_search_result, binds the name for its current
 * mPosition, and sends clicks on the whole row to the adapter's item click callback.
 */
package com.torbelio.android.lastminute.adapter.category;

import android.view.View;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.rentalor.view.QaTextView;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.bean.category.CategoryCoutryBean;

public class CategoryCountrySearchResultAdapter extends ExAdapter<CategoryCoutryBean> {
	@Override
	protected ExViewHolder getViewHolder(int position) {
		return new MyHolder();
	}

	private class MyHolder extends ExViewHolderBase {

		private QaTextView mTvName;

		@Override
		public int getConvertViewRid() {
			return R.layout.item_desination_search_result;
		}

		@Override
		public void initConvertView(View convertView) {
			mTvName = (QaTextView) convertView.findViewById(R.id.tvName);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// mPosition is read when the click happens, so a recycled row reports the
					// position it was last bound to rather than the one it was created for.
					callbackOnItemViewClickListener(mPosition, view);
				}
			});
		}

		@Override
		public void invalidateConvertView() {
			mTvName.setText(getItem(mPosition).getCountry_name());
		}
	}

}
