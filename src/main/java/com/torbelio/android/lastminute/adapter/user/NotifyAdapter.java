/*
 * Renders subscription records as list rows showing date, destination, departure place and product
 * type. Taps and long taps on the row container go to the adapter's item listeners.
 * initConvertView finds each view once per recycled row view, and invalidateConvertView refills
 * those views for the item at mPosition. Expired subscriptions are greyed out and show the timeout
 * marker in place of the open-deal marker. Live ones use the darker grey and show the open-deal
 * marker.
 */
package com.torbelio.android.lastminute.adapter.user;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.rentalor.util.TextUtil;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.bean.user.Subscribe;

public class NotifyAdapter extends ExAdapter<Subscribe> {
    @Override
    protected ExViewHolder getViewHolder(int position) {
        return new DiscoverDealViewHolder();
    }

    /**
     * Holds the views of one row. The holder lives as long as its recycled row view, so every
     * text, color and visibility must be set again on each redraw.
     */
    public class DiscoverDealViewHolder extends ExViewHolderBase {

        RelativeLayout relativeLayout1;
        TextView tvDate;
        TextView tvPlaceFrom;
        TextView tvPlace;
        TextView tvType;
        TextView tvDateLabel;
        TextView tvPlaceFromLabel;
        TextView tvPlaceLabel;
        TextView tvTypeLabel;
        TextView openDeal;
        TextView tvTimeout;

        @Override
        public int getConvertViewRid() {
            return R.layout.item_notify_list;
        }

        @Override
        public void initConvertView(View convertView) {
            relativeLayout1 = (RelativeLayout) convertView.findViewById(R.id.relativeLayout1);

            this.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
            this.tvPlaceFrom = (TextView) convertView.findViewById(R.id.tvPlace_from);
            this.tvPlace = (TextView) convertView.findViewById(R.id.tvPlace);
            this.tvType = (TextView) convertView.findViewById(R.id.tvType);
            // The labels are looked up by generic ids: textView3 labels the destination and
            // textView5 labels the departure place.
            this.tvDateLabel = (TextView) convertView.findViewById(R.id.textView2);
            this.tvPlaceLabel = (TextView) convertView.findViewById(R.id.textView3);
            this.tvTypeLabel = (TextView) convertView.findViewById(R.id.textView4);
            this.tvPlaceFromLabel = (TextView) convertView.findViewById(R.id.textView5);
            this.openDeal = (TextView) convertView.findViewById(R.id.tv_deal_open);
            this.tvTimeout=(TextView) convertView.findViewById(R.id.tv_deal_timeout);
            // Both listeners read mPosition when they fire rather than capturing it, so a recycled
            // view reports the item it shows now. Returning true marks the long tap as consumed,
            // so the click listener does not also fire for it.
            relativeLayout1.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    callbackOnItemViewLongClickListener(mPosition, v);
                    return true;
                }
            });
            relativeLayout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callbackOnItemViewClickListener(mPosition, v);

                }
            });
        }

        @Override
        public void invalidateConvertView() {
            Subscribe sub = getItem(mPosition);
            this.tvDate.setText(sub.getDate());

            // A non-empty city is shown as is; otherwise the country takes its place.
            if(TextUtil.isNotEmpty(sub.getCity())&&sub.getCity().length()>0)
                this.tvPlace.setText(sub.getCity());
            else {
                this.tvPlace.setText(sub.getCountry());
            }
            this.tvType.setText(sub.getProductType());
            this.tvPlaceFrom.setText(sub.getStart_pos());

            // Each branch sets all eight text colors and both marker visibilities. A recycled row
            // would otherwise keep the look of the item it showed before.
            if (sub.isOvertime()) {
                this.tvDate.setTextColor(tvDate.getResources().getColor(R.color.ql_gray_trans_40));
                this.tvPlace.setTextColor(tvPlace.getResources().getColor(R.color.ql_gray_trans_40));
                this.tvType.setTextColor(tvType.getResources().getColor(R.color.ql_gray_trans_40));
                this.tvPlaceFrom.setTextColor(tvPlaceFrom.getResources().getColor(R.color.ql_gray_trans_40));

                // The label colors take their resources from the matching value views, which share
                // the same context.
                this.tvDateLabel.setTextColor(tvDate.getResources().getColor(R.color.ql_gray_trans_40));
                this.tvPlaceLabel.setTextColor(tvPlace.getResources().getColor(R.color.ql_gray_trans_40));
                this.tvTypeLabel.setTextColor(tvType.getResources().getColor(R.color.ql_gray_trans_40));
                this.tvPlaceFromLabel.setTextColor(tvPlaceFrom.getResources().getColor(R.color.ql_gray_trans_40));
                this.openDeal.setVisibility(View.GONE);
                this.tvTimeout.setVisibility(View.VISIBLE);
            } else {

                this.tvDate.setTextColor(tvDate.getResources().getColor(R.color.ql_gray_trans_80));
                this.tvPlace.setTextColor(tvPlace.getResources().getColor(R.color.ql_gray_trans_80));
                this.tvType.setTextColor(tvType.getResources().getColor(R.color.ql_gray_trans_80));
                this.tvPlaceFrom.setTextColor(tvPlaceFrom.getResources().getColor(R.color.ql_gray_trans_80));
                this.tvDateLabel.setTextColor(tvDate.getResources().getColor(R.color.ql_gray_trans_80));
                this.tvPlaceLabel.setTextColor(tvPlace.getResources().getColor(R.color.ql_gray_trans_80));
                this.tvTypeLabel.setTextColor(tvType.getResources().getColor(R.color.ql_gray_trans_80));
                this.tvPlaceFromLabel.setTextColor(tvPlaceFrom.getResources().getColor(R.color.ql_gray_trans_80));
                this.openDeal.setVisibility(View.VISIBLE);
                this.tvTimeout.setVisibility(View.GONE);

            }

        }
    }
}
