/*
 * onCreateViewHolder inflates item_poi_deal and binds click handling once per holder. The inner
 * ViewHolder fills in the title, the formatted price and the discount on each bind. It is not
 * static because it reads the adapter's mContext.
 */
package com.torbelio.android.jinnang.adapter.dest;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixletro.ui.adapter.ExRvAdapter;
import com.ixletro.ui.adapter.ExRvViewHolder;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.dest.PoiDeal;

/**
 * A place's deals, one card a swipe: title, price and discount.
 */
public class PoiDealRvAdapter extends ExRvAdapter<PoiDealRvAdapter.ViewHolder, PoiDeal> {

    /**
     * Used only to format the price string.
     */
    private final Context mContext;

    public PoiDealRvAdapter(Context context) {
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(inflateLayout(parent, R.layout.item_poi_deal));
        bindOnClickListener(holder);
        return holder;
    }

    /**
     * An inner class rather than static, because invalidateItemView needs mContext.
     */
    class ViewHolder extends ExRvViewHolder<PoiDeal> {

        private final TextView mTitle;
        private final TextView mPrice;
        private final TextView mPriceOff;

        ViewHolder(View itemView) {
            super(itemView);
            mTitle = itemView.findViewById(R.id.tvTitle);
            mPrice = itemView.findViewById(R.id.tvPrice);
            mPriceOff = itemView.findViewById(R.id.tvPriceOff);
        }

        @Override
        public void invalidateItemView(int position, PoiDeal deal) {
            mTitle.setText(deal.getTitle());
            // The price is the argument of the fmt_dest_city_product format string.
            mPrice.setText(mContext.getString(R.string.fmt_dest_city_product, deal.getPrice()));
            mPriceOff.setText(deal.getPriceoff());
        }
    }
}
