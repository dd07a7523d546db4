/*
 * Builds and fills list rows for RecommendApp items through the two CustomizeAdapter hooks.
 * createConvertView inflates a row, caches its two text views in a ViewHolder and stores it as the
 * view's tag. freshConvertView reads that tag back to write the item's title and description, so
 * it needs a row made by createConvertView.
 */
package com.torbelio.android.lastminute.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentalor.adapter.CustomizeAdapter;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.bean.RecommendApp;

/**
 * Rows of the related apps page: each app's title and description; a tap opens its link (RecommendAppActivity).
 */
public class RecommendAppAdapter extends CustomizeAdapter<RecommendApp> {

    @Override
    protected View createConvertView(int position, ViewGroup parent) {
        // The null parent means the root layout_ attributes of item_recommend_app are not applied
        // on inflation.
        View convertView = getLayoutInflater().inflate(R.layout.item_recommend_app, null);
        ViewHolder vh = new ViewHolder();
        vh.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
        vh.tvDesc = (TextView) convertView.findViewById(R.id.tvDesc);
        convertView.setTag(vh);
        return convertView;
    }

    @Override
    protected void freshConvertView(int position, View convertView, ViewGroup parent) {
        RecommendApp app = getItem(position);
        // This cast holds only for rows made by createConvertView, whose tag is always a
        // ViewHolder.
        ViewHolder vh = (ViewHolder) convertView.getTag();
        vh.tvTitle.setText(app.getTitle());
        vh.tvDesc.setText(app.getDesc());
    }

    public void release() {
    }

    private class ViewHolder {
        TextView tvTitle;
        TextView tvDesc;
    }
}
