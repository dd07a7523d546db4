/*
 * Lists notification subscriptions, showing each one's date, start place, destination country and
 * product type. Each row is inflated once and rebound through a holder stored in its tag. Every
 * bind also hooks the row's delete icon into the base adapter's view-click callback, using the
 * row's current position.
 */
package com.torbelio.android.lastminute.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentalor.adapter.CustomizeAdapter;
import com.rentalor.util.LogMgr;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.bean.Subscribe;

public class NotifiAdapter extends CustomizeAdapter<Subscribe> {

    @Override
    protected View createConvertView(int position, ViewGroup parent) {
        View convertView = getLayoutInflater().inflate(R.layout.listview_item_notifi, null);
        ViewHolder vh = new ViewHolder();
        vh.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
        vh.tvPlaceFrom = (TextView) convertView.findViewById(R.id.tvPlace_from);
        vh.tvPlace = (TextView) convertView.findViewById(R.id.tvPlace);
        vh.tvType = (TextView) convertView.findViewById(R.id.tvType);
        vh.iv_delete = (ImageView) convertView.findViewById(R.id.iv_notifi_delete);
        convertView.setTag(vh);
        return convertView;
    }

    @Override
    protected void freshConvertView(int position, View convertView, ViewGroup parent) {
        Subscribe sub = getItem(position);
        ViewHolder vh = (ViewHolder) convertView.getTag();
        vh.tvDate.setText(sub.getDate());
        vh.tvPlace.setText(sub.getCountry());
        vh.tvType.setText(sub.getProductType());
        vh.tvPlaceFrom.setText(sub.getStart_pos());

        // Logs the subscription id together with the row position on every bind.
        LogMgr.i(sub.getId() + "====position===" + position);
        // Registered again on each bind so a recycled row reports its current position, not the
        // position it was first created for.
        setOnViewClickListener(position, vh.iv_delete, null);
    }

    public void release() {

    }

    private class ViewHolder {
        TextView tvDate;
        TextView tvPlaceFrom;
        TextView tvPlace;
        TextView tvType;
        ImageView iv_delete;
    }

}
