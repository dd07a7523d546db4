/*
 * Binds a strip of home feed tags. Each holder inflates the tag cell layout, sets up its click
 * listener once in the constructor, and shows the tag's name on each bind.
 */
package com.torbelio.android.jinnang.adapter.main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixletro.ui.adapter.ExRvAdapter;
import com.ixletro.ui.adapter.ExRvViewHolder;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.main.HomeFeedTag;

/**
 * The home feed's tag strip: one tag name a cell, a tap goes to the item click listener.
 */
public class RvFeedTagsAdapter extends ExRvAdapter<RvFeedTagsAdapter.ViewHolder, HomeFeedTag> {

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateLayout(parent, R.layout.item_home_feed_tag));
    }

    class ViewHolder extends ExRvViewHolder<HomeFeedTag> {

        private final TextView mTvTag;

        ViewHolder(View itemView) {
            super(itemView);
            mTvTag = (TextView) findViewById(R.id.tvFeedTag);
            // Registered once per holder rather than per bind, so a reused cell keeps a single
            // listener.
            bindOnClickListener(this);
        }

        @Override
        public void invalidateItemView(int position, HomeFeedTag item) {
            mTvTag.setText(item.getTag_name());
        }
    }
}
