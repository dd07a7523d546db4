/*
 * Binds one day's requests to list rows: the title joins method and URL path, and the info line
 * joins status code and duration. A tap looks up the row's record and opens NetRecordTabActivity
 * with its track id, using the activity given at construction as the starting context.
 */
package com.example.deviceinfomanager.netlog.ui.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.deviceinfomanager.R;
import com.example.deviceinfomanager.netlog.database.NetDBLog;
import com.example.deviceinfomanager.netlog.ui.activity.NetRecordTabActivity;
import com.ixletro.ui.adapter.ExLvAdapter;
import com.ixletro.ui.adapter.ExLvViewHolder;

/**
 * The requests of one day: method and path, status and duration; a row opens the request's details.
 */
public class NetRecordListAdapter extends ExLvAdapter<NetRecordListAdapter.ViewHolder, NetDBLog> {

    private final Activity mActivity;

    public NetRecordListAdapter(Activity activity) {
        mActivity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateLayout(parent, R.layout.qydevice_item_net_record));
    }

    class ViewHolder extends ExLvViewHolder<NetDBLog> {

        private final TextView mTvTitle;
        private final TextView mTvInfo;

        ViewHolder(View itemView) {
            super(itemView);
            mTvTitle = itemView.findViewById(R.id.tvTitle);
            mTvInfo = itemView.findViewById(R.id.tvInfo);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null item ends the tap without opening anything.
                    NetDBLog log = getItem(getPosition());
                    if (log != null) {
                        NetRecordTabActivity.startActivity(mActivity, log.getTrackId());
                    }
                }
            });
        }

        @Override
        public void invalidateItemView(int position, NetDBLog item) {
            NetDBLog.NetOverview o = item.getNetOverview();
            mTvTitle.setText(o.getMethod() + " " + Uri.parse(o.getUrl()).getPath());
            // E.g. status 200 and 250 ms show "200 · 250ms"; a record without its answer yet shows
            // "0 · 0ms".
            mTvInfo.setText(o.getStatusCode() + " · " + o.getDuration() + "ms");
        }
    }
}
