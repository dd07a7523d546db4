/*
 * Builds each search-page section from a SearchItem. The holder inflates the section layout. Each
 * bind sets the title, shows the clear button only for a history section, and rebuilds the keyword
 * chips from scratch. Chips and the clear button share one listener, so that listener has to tell
 * them apart by the clicked view.
 */
package com.torbelio.android.hotel.adapter.search;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.DensityUtil;
import com.rentalor.util.ViewUtil;
import com.torbelio.android.hotel.R;
import com.torbelio.android.hotel.bean.search.SearchItem;
import com.torbelio.android.hotel.view.FlowLayout;

/**
 * The sections of the search page (history, hot searches): a title, a clear button on the history section, and
 * one chip per keyword. A chip carries its keyword as its tag; chip and clear clicks go to the sub-item listener.
 */
public class SearchHotHistoryGridAdapter extends ExAdapter<SearchItem> {

    private final Activity mActivity;
    /**
     * initConvertView copies this listener onto the clear button only once. A later setter call
     * reaches chips on their next bind but not clear buttons that already exist.
     */
    private View.OnClickListener mOnSubItemClickListener;

    public SearchHotHistoryGridAdapter(Activity activity) {
        mActivity = activity;
    }

    public void setOnSubItemClickListener(View.OnClickListener listener) {
        mOnSubItemClickListener = listener;
    }

    @Override
    protected ExViewHolder getViewHolder(int position) {
        return new SectionHolder();
    }

    private class SectionHolder extends ExViewHolderBase {

        private TextView mTvName;
        private View mTvClearHistory;
        private FlowLayout mFlKeywords;

        @Override
        public int getConvertViewRid() {
            return R.layout.qh_item_search_hot_history;
        }

        @Override
        public void initConvertView(View convertView) {
            mTvName = convertView.findViewById(R.id.tvName);
            mTvClearHistory = convertView.findViewById(R.id.tvClearHistory);
            mFlKeywords = convertView.findViewById(R.id.flKeywords);
            mTvClearHistory.setOnClickListener(mOnSubItemClickListener);
        }

        @Override
        public void invalidateConvertView() {
            // mPosition is inherited from ExViewHolderBase.
            SearchItem item = getItem(mPosition);
            mTvName.setText(item.getName());
            if (item.isHistory()) {
                ViewUtil.showView(mTvClearHistory);
            } else {
                ViewUtil.goneView(mTvClearHistory);
            }
            // Removes old chips first because the view is recycled; without this, a reused row
            // would stack new chips after the old ones.
            mFlKeywords.removeAllViews();
            // One chip per entry, in list order; duplicate keywords give duplicate chips.
            for (int i = 0; i < CollectionUtil.size(item.getEntry()); i++) {
                String keyword = item.getEntry().get(i);
                TextView tv = new TextView(mActivity);
                // 10dp padding on the sides and 4dp top and bottom, converted to pixels for the
                // screen density.
                tv.setPadding(DensityUtil.dip2px(10), DensityUtil.dip2px(4), DensityUtil.dip2px(10), DensityUtil.dip2px(4));
                tv.setBackgroundResource(R.drawable.bg_card_item_round);
                tv.setText(keyword);
                tv.setTag(keyword);
                tv.setOnClickListener(mOnSubItemClickListener);
                mFlKeywords.addView(tv);
            }
        }
    }
}
