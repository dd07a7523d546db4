/*
 * Lays out a grid of city filter cards whose image and cover sizes are computed once from screen
 * width and column count and then applied on every bind. Each card shows the item's cover image,
 * name and English name, and passes clicks to the base adapter's item-click callback.
 */
package com.torbelio.android.jinnang.adapter.deal.filter;

import android.view.View;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.rentalor.util.DensityUtil;
import com.rentalor.util.DeviceUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.deal.filter.DealFilterCity;
import com.torbelio.android.jinnang.view.QaBoldTextView;
import com.torbelio.android.jinnang.view.QaTextView;

public class DealFilterGridAdapter extends ExAdapter<DealFilterCity> {

	/**
	 * Card width in pixels, shared by all holders and set only in the constructor.
	 */
	private int ITEM_HOT_ITEM_DES_WIDTH 	= 0;
	private int ITEM_HOT_ITEM_DES_HEIGHT 	= 0;
	
	public DealFilterGridAdapter(int column) {
		// Takes the screen width, subtracts 10dp on each side and a 10dp gap between each pair of
		// columns, then divides by the column count, which must be positive. Example: a 1080px
		// screen where dip2px(10) is 30 and column is 2 gives (1080-60-30)/2 = 495.
		ITEM_HOT_ITEM_DES_WIDTH = (DeviceUtil.getScreenWidth() - DensityUtil.dip2px(10) *2 - DensityUtil.dip2px(10)* (column - 1)) / column;
		// Height keeps a 1.58 width-to-height ratio and is truncated, so 495/1.58 = 313.29 becomes
		// 313.
		ITEM_HOT_ITEM_DES_HEIGHT = (int) (ITEM_HOT_ITEM_DES_WIDTH / 1.58);
	}
	
	@Override
	protected ExViewHolder getViewHolder(int position) {
		return new MyHolder();
	}

	class MyHolder extends ExViewHolderBase {

		private SimpleDraweeView mSdvIcon;
		private QaBoldTextView mTvName;
		private QaTextView mTvPrice;
		private View mViewCover;

		@Override
		public void initConvertView(View convertView) {
			mSdvIcon = (SimpleDraweeView) convertView.findViewById(R.id.sdvAreaIcon);
			mTvName = (QaBoldTextView) convertView.findViewById(R.id.tvName);
			mTvPrice = (QaTextView) convertView.findViewById(R.id.tvPrice);
			mViewCover = convertView.findViewById(R.id.viewCover);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// mPosition is read when the click happens, not when the listener is created.
					callbackOnItemViewClickListener(mPosition, v);
				}
			});
		}

		@Override
		public void invalidateConvertView() {
			DealFilterCity data = getItem(mPosition);
			if (data != null) {
				// The sizes are set again on every bind before the image is loaded, so the cover
				// view always has the same height as the image.
				mViewCover.getLayoutParams().height = ITEM_HOT_ITEM_DES_HEIGHT;
				mSdvIcon.getLayoutParams().width = ITEM_HOT_ITEM_DES_WIDTH;
				mSdvIcon.getLayoutParams().height = ITEM_HOT_ITEM_DES_HEIGHT;
				mSdvIcon.setImageURI(data.getCover());
				mTvPrice.setText(data.getEnname());
				mTvName.setText(data.getName());
			}
		}

		@Override
		public int getConvertViewRid() {
			return R.layout.item_hot_wifi_grid;
		}
	}

}
