/*
 * Turns DealFilterList.ListEntity items into list rows, one DealViewHolder per row. getViewHolder
 * supplies a new holder for each position it is asked for. The holder inflates
 * item_deal_filter_list and finds its five views once in initConvertView. invalidateConvertView
 * then refills those views from getItem(mPosition) for whichever deal the row currently shows.
 */
package com.torbelio.android.jinnang.activity.deal;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.torbelio.android.jinnang.R;

/**
 * The rows of a deal list: picture, title, first tag, price (the server's markup) and what has
 * been sold; a tapped row goes to the list's listener.
 */
public class DealFilterListAdapter extends ExAdapter<DealFilterList.ListEntity> {

    private final Activity mActivity;

    public DealFilterListAdapter(Activity activity) {
        mActivity = activity;
    }

    @Override
    protected ExViewHolder getViewHolder(int position) {
        return new DealViewHolder();
    }

    class DealViewHolder extends ExViewHolderBase {

        private SimpleDraweeView ivPhoto;
        private TextView tvTitle;
        private TextView tvTag;
        private TextView tvPrice;
        private TextView tvSold;

        @Override
        public int getConvertViewRid() {
            return R.layout.item_deal_filter_list;
        }

        @Override
        public void initConvertView(View convertView) {
            ivPhoto = (SimpleDraweeView) convertView.findViewById(R.id.ivPhoto);
            tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            tvTag = (TextView) convertView.findViewById(R.id.tvTag);
            tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);
            tvSold = (TextView) convertView.findViewById(R.id.tvSold);
            // mPosition is read when the row is tapped, not when the listener is set, so a reused
            // row reports the deal it currently shows.
            convertView.setOnClickListener(v -> callbackOnItemViewClickListener(mPosition, v));
        }

        @Override
        public void invalidateConvertView() {
            DealFilterList.ListEntity deal = getItem(mPosition);
            ivPhoto.setImageURI(deal.getPhoto());
            tvTitle.setText(deal.getTitle());
            if (CollectionUtil.isNotEmpty(deal.getTags())) {
                tvTag.setText(deal.getTags().get(0));
                // The tag view is shown again explicitly because a reused row may still have it
                // hidden from an earlier deal without tags.
                ViewUtil.showView(tvTag);
            } else {
                ViewUtil.goneView(tvTag);
            }
            // The price is parsed as HTML, so server markup such as <b>99</b> shows as bold text.
            tvPrice.setText(Html.fromHtml(TextUtil.filterNull(deal.getPrice())));
            tvSold.setText(TextUtil.filterNull(deal.getSold()));
        }
    }
}
