/*
 * Lists guides through a view holder. initConvertView finds the views once and wires the tap, and
 * invalidateConvertView fills them from the item at mPosition.
 */
package com.torbelio.android.jinnang.adapter.guide;

import android.view.View;
import android.widget.TextView;

import com.ixletro.ui.extension.view.fresco.FrescoImage;
import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.guide.JnInfoJson;

/**
 * A list of guides: cover, name and category; a tap on a row goes to the item view listener.
 */
public class GuideJnInfoJsonListAdapter extends ExAdapter<JnInfoJson> {

	@Override
	protected ExViewHolder getViewHolder(int position) {
		return new ViewHolder();
	}

	private class ViewHolder extends ExViewHolderBase {
		private FrescoImage mFivCover;
		private TextView mTvName;
		private TextView mTvCategory;

		@Override
		public int getConvertViewRid() {
			return R.layout.qy_guide_item_guide_related;
		}

		@Override
		public void initConvertView(View convertView) {
			mFivCover = (FrescoImage) convertView.findViewById(R.id.fivCover);
			mTvName = (TextView) convertView.findViewById(R.id.tvName);
			mTvCategory = (TextView) convertView.findViewById(R.id.tvCategory);
			// Hidden once at setup, because no bind here ever shows the label again.
			convertView.findViewById(R.id.tvOnlineRead).setVisibility(View.GONE);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// mPosition is read when the tap happens, so it is the row's most recently
					// bound position.
					callbackOnItemViewClickListener(mPosition, v);
				}
			});
		}

		@Override
		public void invalidateConvertView() {
			JnInfoJson item = getItem(mPosition);
			// The cover getter used here is the same one the grouped guide list uses.
			mFivCover.setImageURI(item.getCover260390());
			mTvName.setText(item.getNameCn());
			mTvCategory.setText(item.getCategoryNameCn());
		}
	}
}
