/*
 * Shows search-result feed items as rows with a cover image, column tag, title, description and
 * update date. Each row's holder fills its views from getItem(mPosition) on every bind and
 * forwards row clicks to the adapter callback.
 */
package com.torbelio.android.jinnang.adapter.search;

import android.view.View;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.rentalor.util.NumberUtil;
import com.rentalor.util.TextUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.main.HomeFeedItem;
import com.torbelio.android.jinnang.view.QaTextView;
import com.torbelio.android.jinnang.widget.FrescoImageView;

import java.text.SimpleDateFormat;

public class FeedListAdapter extends ExAdapter<HomeFeedItem> {

    /**
     * One formatter per adapter, shared by all of its holders, with a date-only pattern.
     */
    private SimpleDateFormat mSdf = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    protected ExViewHolder getViewHolder(int mPosition) {
        return new DataHolder();
    }

    class DataHolder extends ExViewHolderBase {
        FrescoImageView fivPic;
        QaTextView tvColumn;
        QaTextView tvTitle;
        QaTextView tvSubject;
        QaTextView tvTime;

        @Override
        public int getConvertViewRid() {
            return R.layout.item_search_feed_eaasy;
        }

        @Override
        public void initConvertView(View convertView) {
            fivPic = (FrescoImageView) convertView.findViewById(R.id.fiv_feed_photo);
            tvColumn = (QaTextView) convertView.findViewById(R.id.tv_tag);
            tvTitle = (QaTextView) convertView.findViewById(R.id.tv_title);
            tvSubject = (QaTextView) convertView.findViewById(R.id.tv_sub_title);
            tvTime = (QaTextView) convertView.findViewById(R.id.tv_time);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callbackOnItemViewClickListener(mPosition, v);
                }
            });
        }

        @Override
        public void invalidateConvertView() {
            HomeFeedItem data = getItem(mPosition);
            fivPic.setImageURI(data.getCover());
            tvColumn.setText(data.getColumn());
            tvTitle.setText(data.getTitle());
            tvSubject.setText(data.getDesc());
            // update_time is read as seconds and multiplied by 1000 for milliseconds, e.g.
            // "1500000000" becomes 1500000000000; an unparsable value becomes 0.
            tvTime.setText(mSdf.format(NumberUtil.parseLong(data.getUpdate_time(), 0L) * 1000));
            // Empty title or description views are set to GONE so the row closes up, and set to
            // VISIBLE again when a recycled row gets text.
            tvTitle.setVisibility(TextUtil.isEmpty(data.getTitle())? View.GONE: View.VISIBLE);
            tvSubject.setVisibility(TextUtil.isEmpty(data.getDesc())? View.GONE: View.VISIBLE);
        }

    }
}
