/*
 * Lists destination entries in item_notifi_select rows, showing each entry's city name when it has
 * one and its country name otherwise. No row is ever marked: the check icon is hidden on every
 * bind, and the adapter keeps no selection index.
 */
package com.torbelio.android.lastminute.adapter.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.rentalor.util.TextUtil;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.bean.deal.DealDestination;

public class NotifiPlaceSelectAdapter extends ExAdapter<DealDestination.DealCountry> {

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
            // An entry with an empty city name falls back to the country name, and either branch
            // sets the text. A recycled row therefore never keeps the previous entry's label.
            if(TextUtil.isNotEmpty(place.getCity_name())){
                tvContent.setText(place.getCity_name());
            }else{
                tvContent.setText(place.getCountry_name());
            }
            // Hiding the check on every bind keeps a recycled row from showing one, since nothing
            // here ever makes it visible.
            ivCheck.setVisibility(View.GONE);

        }

    }

}
