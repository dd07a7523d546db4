/*
 * Binds per-day summaries of the request log to list rows, on the ExLv adapter base. Each row
 * shows the day as title and its request count as info, reusing the row layout of the per-request
 * list. A tap hands the row's position to the base class's item-click callback, so whoever
 * registered there decides what opens.
 */
package com.example.deviceinfomanager.netlog.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.deviceinfomanager.R;
import com.example.deviceinfomanager.netlog.logengine.NetLogOverViewInfo;
import com.ixletro.ui.adapter.ExLvAdapter;
import com.ixletro.ui.adapter.ExLvViewHolder;

/**
 * The days that have recorded requests, with their counts; a row opens that day's list.
 */
public class NetRecordCotrollerAdapter extends ExLvAdapter<NetRecordCotrollerAdapter.ViewHolder, NetLogOverViewInfo> {

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateLayout(parent, R.layout.qydevice_item_net_record));
    }

    class ViewHolder extends ExLvViewHolder<NetLogOverViewInfo> {

        private final TextView mTvTitle;
        private final TextView mTvInfo;

        ViewHolder(View itemView) {
            super(itemView);
            mTvTitle = itemView.findViewById(R.id.tvTitle);
            mTvInfo = itemView.findViewById(R.id.tvInfo);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callbackOnItemClickListener(getPosition(), v);
                }
            });
        }

        @Override
        public void invalidateItemView(int position, NetLogOverViewInfo item) {
            mTvTitle.setText(item.getDate());
            // E.g. a count of 12 shows "12 条请求".
            mTvInfo.setText(item.getCount() + " 条请求");
        }
    }
}
