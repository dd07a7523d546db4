/*
 * List adapter that shows deals as rows with picture, departure time, title, sold count and price,
 * and reports row clicks through the ExAdapter item-click callback. ExAdapter asks getViewHolder
 * for a LocalDealListViewHolder. The holder looks up the row views once in initConvertView and
 * rebinds them for the current position in invalidateConvertView.
 */
package com.torbelio.android.lastminute.adapter.local;

import android.view.View;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.rentalor.util.ViewUtil;
import com.rentalor.view.QaTextView;
import com.rentalor.view.asyncimage.AsyncImageView;
import com.torbelio.android.lastminute.QyerApplication;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.bean.deal.DealItem;
import com.torbelio.android.lastminute.utils.PriceReplaceHtml;
import com.torbelio.android.lastminute.utils.QaDimenConstant;

public class LocalDealListAdapter extends ExAdapter<DealItem> implements
		QaDimenConstant {

	@Override
	protected ExViewHolder getViewHolder(int position) {
		return new LocalDealListViewHolder();
	}

	/**
	 * Holds one row's views so they are found once per inflated row and reused on each rebind.
	 */
	class LocalDealListViewHolder extends ExViewHolderBase {

		AsyncImageView aivDealImg;
		QaTextView tvTime, tvTitle, tvSaleNum, tvPrice;
		View vSplit;
		
		@Override
		public int getConvertViewRid() {
			return R.layout.item_local_deal_list;
		}

		@Override
		public void initConvertView(View convertView) {
			aivDealImg = (AsyncImageView) convertView.findViewById(R.id.aivDealImg);
			tvTitle = (QaTextView) convertView.findViewById(R.id.tvTitle);
			tvTime = (QaTextView) convertView.findViewById(R.id.tvTime);
			tvSaleNum = (QaTextView) convertView.findViewById(R.id.tvSaleOut);
			tvPrice = (QaTextView) convertView.findViewById(R.id.tvPrice);
			vSplit = convertView.findViewById(R.id.vSplit);
			// The listener reads mPosition when clicked, so it reports the row's current position
			// rather than the one it was created for.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					callbackOnItemViewClickListener(mPosition, v);
				}
			});
		}

		@Override
		public void invalidateConvertView() {
			DealItem deal = getItem(mPosition);
			// Same density-squared scaling as the headers, with 9660 as the base: with DP_1_PX = 2
			// it becomes 38640.
			aivDealImg.setAsyncCacheScaleImage(deal.getPic(), DP_1_PX * 9660 * DP_1_PX, R.drawable.layer_bg_cover_def_60);
			tvTime.setText(deal.getDepartureTime());
			tvTitle.setText(deal.getTitle());
			tvPrice.setText(PriceReplaceHtml.getPriceSpaned(deal.getPrice()));
			// Both branches set the text colour, so a reused row never keeps the other branch's
			// colour. Zero sales shows the new-arrival label in red.
			if (deal.getSale_count() != 0) {
				tvSaleNum.setTextColor(QyerApplication.getExResources().getColor(R.color.ql_gray_trans_40));
				tvSaleNum.setText(deal.getSale_count() + "件已售");
			} else {
				tvSaleNum.setTextColor(QyerApplication.getExResources().getColor(R.color.ql_deal_price_red));
				tvSaleNum.setText("新品上架");
			}
			// The separator is hidden only on the last row; for example, with 5 deals, row index 4
			// has none.
			if (mPosition == getCount() -1) {
				ViewUtil.hideView(vSplit);
			} else {
				ViewUtil.showView(vSplit);
			}
		}
		
	}
}
