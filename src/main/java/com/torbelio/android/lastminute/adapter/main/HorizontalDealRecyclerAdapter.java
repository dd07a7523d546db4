/*
 * Shows a horizontal row of deal cards followed by one extra trailing "more" card. The item count
 * is the data size plus one. getItemViewType marks every position below the data size as a deal
 * and the last one as "more". Both kinds use the same layout: deals get a resized picture, a title
 * and a formatted price, and the "more" card only gets a fixed drawable. Margins depend on the
 * position, and clicks on any card, including "more", go to one optional listener.
 */
package com.torbelio.android.lastminute.adapter.main;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.rentalor.adapter.OnItemViewClickListener;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.DensityUtil;
import com.rentalor.util.ViewUtil;
import com.rentalor.view.QaTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.bean.deal.DealItem;
import com.torbelio.android.lastminute.utils.FrescoUtil;
import com.torbelio.android.lastminute.utils.PriceReplaceHtml;

import java.util.List;

public class HorizontalDealRecyclerAdapter extends RecyclerView.Adapter<HorizontalDealRecyclerAdapter.DealViewHolder> {

    /**
     * Held by reference. setData swaps it without sending any change notification from this class.
     */
    List<DealItem> mData;
    OnItemViewClickListener mListner;
    /**
     * Returned by getItemViewType, which is also how onBindViewHolder decides what to fill.
     */
    public static final int ITEM_TYPE_DEAL = 0;
    public static final int ITEM_TYPE_MORE = 1;

    @Override
    public DealViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is not used, because both card kinds share one layout.
        return new DealViewHolder(ViewUtil.inflateLayout(R.layout.item_horizontal_recyclerview_deal));
    }

    @Override
    public void onBindViewHolder(DealViewHolder holder, int position) {
        // The cast requires the card's root to sit inside a FrameLayout, or it throws
        // ClassCastException.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) holder.rlItem.getLayoutParams();
        // Only the first card gets a 10 dp left margin. Every card gets a 10 dp right margin and a
        // 20 dp bottom margin, so the last and middle branches produce the same result.
        if (position == 0) {
            lp.setMargins(DensityUtil.dip2px(10), 0, DensityUtil.dip2px(10), DensityUtil.dip2px(20));
        } else if (position == getItemCount() - 1) {
            lp.setMargins(0, 0, DensityUtil.dip2px(10), DensityUtil.dip2px(20));
        } else {
            lp.setMargins(0, 0, DensityUtil.dip2px(10), DensityUtil.dip2px(20));
        }
        if (getItemViewType(position) == ITEM_TYPE_DEAL) {
            // The picture is decoded at 134 x 96 dp to match the card size.
            FrescoUtil.resizeInAdapter(holder.sdvDealImg, mData.get(position).getPic(), DensityUtil.dip2px(134), DensityUtil.dip2px(96));
            holder.tvDealTitle.setText(mData.get(position).getTitle());
            holder.tvDealPrice.setText(PriceReplaceHtml.getPriceSpanedForHomeSpecial(mData.get(position).getPrice()));
        } else {
            // The "more" card sets only its image. The title and price text views are not touched
            // here.
            holder.sdvDealImg.setImageURI(FrescoUtil.getUriFromResource(R.drawable.bg_more_deal));
        }
    }

    @Override
    public int getItemCount() {
        // One slot more than the data, e.g. 3 deals give 4 items, with index 3 as the "more" card.
        return CollectionUtil.size(mData) + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 deals, positions 0 to 2 are deals and position 3 is the "more" type.
        return position < CollectionUtil.size(mData) ? ITEM_TYPE_DEAL : ITEM_TYPE_MORE;
    }

    public void setData(List<DealItem> data) {
        mData = data;
    }

    public List<DealItem> getData() {
        return mData;
    }

    public void setOnItemClickListner(OnItemViewClickListener listner) {
        mListner = listner;
    }

    class DealViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rlItem;
        SimpleDraweeView sdvDealImg;
        QaTextView tvDealTitle;
        QaTextView tvDealPrice;

        public DealViewHolder(final View itemView) {
            super(itemView);
            rlItem = (RelativeLayout)itemView.findViewById(R.id.rlItem);
            sdvDealImg = (SimpleDraweeView)itemView.findViewById(R.id.sdvItemImage);
            tvDealTitle = (QaTextView)itemView.findViewById(R.id.tvItemName);
            tvDealPrice = (QaTextView)itemView.findViewById(R.id.tvPrice);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (null != mListner) {
                        // getAdapterPosition is read at click time, so it reflects the card's
                        // current position. A click on "more" reports an index equal to the data
                        // size.
                        mListner.onItemViewClick(getAdapterPosition(), v);
                    }
                }
            });
        }
    }

}
