/*
 * Binds a list of DealItem objects to deal card rows, with one holder per row view. getViewHolder
 * gives the base adapter a new MyHolder. The holder uses the item_local_lastminute layout and
 * looks up its child views once in initConvertView. Each time the row is shown,
 * invalidateConvertView refills those views from the item at mPosition. A tap anywhere on the row
 * is passed to the adapter's item click callback along with the position.
 */
package com.torbelio.android.lastminute.adapter.search;

import android.view.View;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.rentalor.view.QaTextView;
import com.rentalor.view.asyncimage.AsyncImageView;
import com.torbelio.android.lastminute.QyerApplication;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.bean.deal.DealItem;
import com.torbelio.android.lastminute.utils.PriceReplaceHtml;
import com.torbelio.android.lastminute.utils.QaDimenConstant;

public class CommonDealListAdapter extends ExAdapter<DealItem> implements QaDimenConstant {

    @Override
    protected ExViewHolder getViewHolder(int position) {
        return new MyHolder();
    }

    /**
     * Holds the looked-up views of one row so that redraws do not search the layout again.
     */
    class MyHolder extends ExViewHolderBase {

        AsyncImageView aivDealImg;
        QaTextView     tvPtype;
        QaTextView     tvAddr;
        QaTextView     tvTitle;
        QaTextView     tvSaleNum;
        QaTextView     tvPrice;
        QaTextView     tvTag;
        View           vSplit;

        @Override
        public int getConvertViewRid() {
            return R.layout.item_local_lastminute;
        }

        @Override
        public void initConvertView(View convertView) {
            aivDealImg = (AsyncImageView) convertView.findViewById(R.id.aivDealImg);
            tvPtype = (QaTextView) convertView.findViewById(R.id.tvPtype);
            tvAddr = (QaTextView) convertView.findViewById(R.id.tvAddress);
            tvTitle = (QaTextView) convertView.findViewById(R.id.tvTitle);
            tvSaleNum = (QaTextView) convertView.findViewById(R.id.tvSaleOut);
            tvPrice = (QaTextView) convertView.findViewById(R.id.tvPrice);
            tvTag = (QaTextView) convertView.findViewById(R.id.tvTag);
            vSplit = convertView.findViewById(R.id.vSplit);
            // The listener reads mPosition when the row is tapped, not when the listener is
            // created, so it reports whatever position the holder holds at that moment.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callbackOnItemViewClickListener(mPosition, v);
                }
            });

        }

        @Override
        public void invalidateConvertView() {
            Object obj = getItem(mPosition);
            // A null item returns before any view is touched, so the row keeps whatever it showed
            // before.
            if (obj == null) {
                return;
            }
            DealItem deal = (DealItem) obj;
            aivDealImg.setAsyncCacheScaleImage(deal.getPic(), DP_1_PX * 9660 * DP_1_PX, R.drawable.layer_bg_cover_def_60);
            tvPtype.setText(deal.getCate_short_name());
            tvAddr.setText(deal.getCity_name());
            // A blank type label is set to gone and gives up its space, while a blank address is
            // only hidden and keeps its place in the layout.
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
            // A sale count of 3 shows "3件已售" in translucent gray; a count of 0 shows the
            // new-arrival text in the price red instead.
            if (deal.getSale_count() != 0) {
                tvSaleNum.setTextColor(QyerApplication.getContext().getResources().getColor(R.color.ql_gray_trans_40));
                tvSaleNum.setText(deal.getSale_count() + "件已售");
            } else {
                tvSaleNum.setTextColor(QyerApplication.getContext().getResources().getColor(R.color.ql_deal_price_red));
                tvSaleNum.setText("新品上架");
            }
            // Tag text is set only when it is not blank; a hidden tag may still hold an earlier
            // row's text, but that text is not shown.
            if (TextUtil.isEmptyTrim(deal.getTag_txt())) {
                ViewUtil.hideView(tvTag);
            } else {
                tvTag.setText(deal.getTag_txt());
                ViewUtil.showView(tvTag);
            }
        }

    }
}
