/*
 * Lists destination countries, one country name per item_notifi_select row. The check icon is
 * hidden on every bind, and the divider below a row is hidden only on the last row.
 */
package com.torbelio.android.lastminute.adapter.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.bean.deal.DealDestination;

public class NotifiSelectAdapter extends ExAdapter<DealDestination.DealCountry> {

    @Override
    protected ExViewHolder getViewHolder(int position) {
        return new PlaceHolder();
    }

    class PlaceHolder extends ExViewHolderBase {

        ImageView ivCheck;
        TextView tvContent;
        View vNotifyItem;
        @Override
        public int getConvertViewRid() {
            return R.layout.item_notifi_select;
        }

        @Override
        public void initConvertView(View convertView) {
            ivCheck = (ImageView) convertView.findViewById(R.id.imageView1);
            tvContent = (TextView) convertView.findViewById(R.id.textView1);
            vNotifyItem=convertView.findViewById(R.id.vNotifyItem);
        }

        @Override
        public void invalidateConvertView() {
            DealDestination.DealCountry place=getItem(mPosition);
            tvContent.setText(place.getCountry_name());
            // The adapter tracks no selection, so the check is hidden unconditionally; this also
            // clears it on recycled rows.
            ivCheck.setVisibility(View.GONE);
            // Only the final row loses its divider; every other row sets it visible again, undoing
            // that state on recycled views.
            if(getCount()>0&&mPosition==getCount()-1){
                vNotifyItem.setVisibility(View.GONE);
            }else{
                vNotifyItem.setVisibility(View.VISIBLE);
            }

        }

    }

}
