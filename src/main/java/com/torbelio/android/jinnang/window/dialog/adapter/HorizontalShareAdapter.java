/*
 * Holds the share items in a list created by the constructor, so the add, remove, indexOf and
 * clear helpers work on it in place through getData. None of these helpers notifies the adapter,
 * so the caller refreshes the view after a change. Each row is inflated from the layout passed in
 * and shows the item's icon and name resources; taps are wired by bindOnClickListener in the
 * holder.
 */
package com.torbelio.android.jinnang.window.dialog.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixletro.share.ShareItem;
import com.ixletro.ui.adapter.ExRvAdapter;
import com.ixletro.ui.adapter.ExRvViewHolder;
import com.torbelio.android.jinnang.R;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The share targets of the horizontal share sheet, each an icon over its name in the given item layout;
 * the list can be changed item by item.
 */
public class HorizontalShareAdapter extends ExRvAdapter<HorizontalShareAdapter.ViewHolder, ShareItem> {

    private final int mItemLayout;

    public HorizontalShareAdapter(int itemLayout) {
        mItemLayout = itemLayout;
        // Starting with an empty ArrayList gives the helpers a list they can change from the first
        // call.
        setData(new ArrayList<ShareItem>());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The given layout must hold views with the ids ivIcon and tvName, which the holder looks
        // up.
        return new ViewHolder(inflateLayout(parent, mItemLayout));
    }

    public void add(ShareItem item) {
        getData().add(item);
    }

    public void add(int location, ShareItem item) {
        getData().add(location, item);
    }

    public void addAll(Collection<? extends ShareItem> items) {
        getData().addAll(items);
    }

    public void addAll(int location, Collection<? extends ShareItem> items) {
        getData().addAll(location, items);
    }

    /**
     * Removes by position, shifting later items down; remove(ShareItem) below removes the first
     * item equal to the one given.
     */
    public void remove(int index) {
        getData().remove(index);
    }

    public void remove(ShareItem item) {
        getData().remove(item);
    }

    /**
     * -1 when the item is not in the list, as List.indexOf gives.
     */
    public int indexOf(ShareItem item) {
        return getData().indexOf(item);
    }

    public void clear() {
        getData().clear();
    }

    class ViewHolder extends ExRvViewHolder<ShareItem> {

        private final ImageView mIvIcon;
        private final TextView mTvName;

        ViewHolder(View itemView) {
            super(itemView);
            mIvIcon = findViewById(R.id.ivIcon);
            mTvName = findViewById(R.id.tvName);
            bindOnClickListener(this);
        }

        @Override
        public void invalidateItemView(int position, ShareItem item) {
            // Both fields are resource ids, an image and a string.
            mIvIcon.setImageResource(item.mIconResId);
            mTvName.setText(item.mNameResId);
        }
    }
}
