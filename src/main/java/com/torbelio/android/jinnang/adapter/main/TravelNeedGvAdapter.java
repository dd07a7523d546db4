/*
 * Fills grid cells, each showing a small icon and a name taken from an AdverInfo entry. Taps on a
 * cell are passed, with the cell's position, to the adapter's item-view click listener.
 */
package com.torbelio.android.jinnang.adapter.main;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.rentalor.util.DensityUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.main.AdverInfo;
import com.torbelio.android.order.utils.FrescoUtil;

public class TravelNeedGvAdapter extends ExAdapter<AdverInfo> {

    @Override
    protected ExViewHolder getViewHolder(int position) {
        return new TravelNeedsGvViewHolder();
    }

    class TravelNeedsGvViewHolder extends ExViewHolderBase {

        RelativeLayout   relativeLayout;
        SimpleDraweeView sdv;
        TextView         textView;


        @Override
        public int getConvertViewRid() {
            return R.layout.item_travel_needs_gv;
        }

        @Override
        public void initConvertView(View convertView) {
            relativeLayout = (RelativeLayout) convertView.findViewById(R.id.rlTravelNeeds);
            sdv = (SimpleDraweeView) convertView.findViewById(R.id.sdvTravelNeeds);
            textView = (TextView) convertView.findViewById(R.id.tvTravelNeeds);

        }

        @Override
        public void invalidateConvertView() {
            AdverInfo item = getItem(mPosition);
            // A null entry skips binding, so a recycled cell keeps whatever it showed before.
            if (item != null) {
                // The cover is requested as a 15dp square.
                FrescoUtil.resizeInAdapter(sdv, item.getCover(), DensityUtil.dip2px(15), DensityUtil.dip2px(15));
                textView.setText(item.getName());
                // The listener is replaced on every bind, and it reports mPosition, so the
                // callback receives the position currently shown in the cell.
                relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callbackOnItemViewClickListener(mPosition, v);
                    }
                });
            }
        }
    }


}
