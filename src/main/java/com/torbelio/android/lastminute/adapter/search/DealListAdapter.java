/*
 * Renders deal items as list rows with an image, category, city, title, price, sales count and
 * promo tag. Each row's views are found and the click listener is set once in initConvertView.
 * invalidateConvertView then refills them for whatever position the recycled row now shows. A tap
 * on the row reports its position through the item click listener.
 */
package com.torbelio.android.lastminute.adapter.search;

import android.view.View;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.rentalor.util.DensityUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.rentalor.view.QaTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.torbelio.android.lastminute.QyerApplication;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.bean.deal.DealItem;
import com.torbelio.android.lastminute.utils.FrescoUtil;
import com.torbelio.android.lastminute.utils.PriceReplaceHtml;
import com.torbelio.android.lastminute.utils.QaDimenConstant;

public class DealListAdapter extends ExAdapter<DealItem> implements QaDimenConstant {

	@Override
	protected ExViewHolder getViewHolder(int position) {
		return new LastminuteViewHolder();
	}

	class LastminuteViewHolder extends ExViewHolderBase {
		SimpleDraweeView	aivDealImg;				// 宣传图片
		QaTextView			tvPtype;				// 产品类型
		QaTextView			tvAddr;					// 城市地址，所属国家
		QaTextView			tvTitle;				// 名称
		QaTextView			tvSaleNum;				// 已售
		QaTextView			tvPrice;				// 价格
		QaTextView			tvTag;					// 促销信息
		View				vSplit;					// 分割线

		@Override
		public int getConvertViewRid() {
			return R.layout.item_local_lastminute;
		}

		@Override
		public void initConvertView(View convertView) {
			aivDealImg = (SimpleDraweeView) convertView.findViewById(R.id.aivDealImg);
			tvPtype = (QaTextView) convertView.findViewById(R.id.tvPtype);
			tvAddr = (QaTextView) convertView.findViewById(R.id.tvAddress);
			tvTitle = (QaTextView) convertView.findViewById(R.id.tvTitle);
			tvSaleNum = (QaTextView) convertView.findViewById(R.id.tvSaleOut);
			tvPrice = (QaTextView) convertView.findViewById(R.id.tvPrice);
			tvTag = (QaTextView) convertView.findViewById(R.id.tvTag);
			vSplit = convertView.findViewById(R.id.vSplit);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					callbackOnItemViewClickListener(mPosition, v);
				}
			});
		}

		@Override
		public void invalidateConvertView() {
			Object item = getItem(mPosition);
			// Rows whose item is null or not a DealItem are left unchanged and keep what the view
			// last showed.
			if (item != null && item instanceof DealItem) {
				DealItem deal = (DealItem) item;
				// Requests the image at 115 by 84 dp, converted to pixels for the screen density.
				FrescoUtil.resizeInAdapter(aivDealImg, deal.getPic(), DensityUtil.dip2px(115), DensityUtil.dip2px(84));
				tvPtype.setText(deal.getCate_short_name());
				tvAddr.setText(deal.getCity_name());

				// The text is set before these checks, and a blank or whitespace-only category or
				// city removes or hides its label.
				if (TextUtil.isEmptyTrim(deal.getCate_short_name())) {
					ViewUtil.goneView(tvPtype);
				} else {
					ViewUtil.showView(tvPtype);
				}
				if (TextUtil.isEmptyTrim(deal.getCity_name())) {
					ViewUtil.hideView(tvAddr);
				} else {
					ViewUtil.showView(tvAddr);
				}

				tvTitle.setText(deal.getTitle());
				tvPrice.setText(PriceReplaceHtml.getPriceSpaned(deal.getPrice()));
				// A nonzero count shows, for example, 12件已售 in grey, and a zero count shows 新品上架
				// in the price red instead.
				if (deal.getSale_count() != 0) {
					tvSaleNum.setTextColor(QyerApplication.getContext().getResources().getColor(R.color.ql_gray_trans_40));
					tvSaleNum.setText(deal.getSale_count() + "件已售");

				} else {
					tvSaleNum.setTextColor(QyerApplication.getContext().getResources().getColor(R.color.ql_deal_price_red));
					tvSaleNum.setText("新品上架");
				}
				// Both branches set the visibility, so a recycled row never shows a tag left over
				// from an earlier deal.
				if (!TextUtil.isEmptyTrim(deal.getTag_txt())) {
					tvTag.setText(deal.getTag_txt());
					ViewUtil.showView(tvTag);
				} else {
					ViewUtil.hideView(tvTag);
				}
			}
		}
	}
}
