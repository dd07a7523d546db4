/*
 * Binds each hot tag row of a ListView-style ExAdapter. Each row gets a DataHolder that inflates
 * item_jn_search_hot_tag, binds its views with ButterKnife, and fills them in
 * invalidateConvertView from the item at mPosition. The tag name is always set and the activity
 * mark follows isActive. With no covers the whole cover strip is gone; otherwise each of the three
 * fixed slots shows the cover at the same index or is hidden.
 */
package com.torbelio.android.jinnang.adapter.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.ViewUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.search.HotTagSet;
import com.torbelio.android.jinnang.view.QaTextView;
import com.torbelio.android.jinnang.widget.FrescoImageView;

import java.util.List;

/**
 * The hot tags of the search page: the tag's name (with a mark while it runs an activity) and
 * the covers of up to three of its latest notes.
 */
public class SearchHotTagLvAdapter extends ExAdapter<HotTagSet.HotTagItem> {

    /**
     * Returns a new holder whatever the position, since every row uses the same layout and the
     * same views.
     */
    @Override
    protected ExViewHolder getViewHolder(int position) {
        return new DataHolder();
    }

    class DataHolder extends ExViewHolderBase {

        @BindView(R.id.tvTagLabel)
        QaTextView tvTagLabel;
        @BindView(R.id.ivTagActive)
        ImageView ivTagActive;
        @BindView(R.id.tvMore)
        QaTextView tvMore;
        @BindView(R.id.sdvCover1)
        FrescoImageView sdvCover1;
        @BindView(R.id.ivType1)
        ImageView ivType1;
        @BindView(R.id.ivFullView1)
        ImageView ivFullView1;
        @BindView(R.id.rlImageView1)
        RelativeLayout rlImageView1;
        @BindView(R.id.sdvCover2)
        FrescoImageView sdvCover2;
        @BindView(R.id.ivType2)
        ImageView ivType2;
        @BindView(R.id.ivFullView2)
        ImageView ivFullView2;
        @BindView(R.id.rlImageView2)
        RelativeLayout rlImageView2;
        @BindView(R.id.sdvCover3)
        FrescoImageView sdvCover3;
        @BindView(R.id.ivType3)
        ImageView ivType3;
        @BindView(R.id.ivFullView3)
        ImageView ivFullView3;
        @BindView(R.id.rlImageView3)
        RelativeLayout rlImageView3;
        @BindView(R.id.llBius)
        LinearLayout llBius;

        @Override
        public int getConvertViewRid() {
            return R.layout.item_jn_search_hot_tag;
        }

        @Override
        public void initConvertView(View view) {
            // The @BindView fields stay null until this bind runs, so it must happen before
            // invalidateConvertView reads any of them.
            ButterKnife.bind(this, view);
        }

        @Override
        public void invalidateConvertView() {
            HotTagSet.HotTagItem item = getItem(mPosition);
            tvTagLabel.setText(item.getTag_name());
            if (item.isActive()) {
                ViewUtil.showView(ivTagActive);
            } else {
                ViewUtil.goneView(ivTagActive);
            }
            List<String> covers = item.getCovers();
            // A null or empty cover list hides the whole strip and returns before any slot is
            // touched.
            if (CollectionUtil.isEmpty(covers)) {
                ViewUtil.goneView(llBius);
                return;
            }
            // The strip is shown again explicitly because the same views may have been gone for an
            // earlier tag without covers.
            ViewUtil.showView(llBius);
            FrescoImageView[] views = {sdvCover1, sdvCover2, sdvCover3};
            RelativeLayout[] slots = {rlImageView1, rlImageView2, rlImageView3};
            // There are always three slots, and covers past index 2 are ignored. Example: two
            // covers show slots 0 and 1 with their images and hide slot 2; five covers fill all
            // three slots and drop the last two.
            for (int i = 0; i < slots.length; i++) {
                if (i < covers.size()) {
                    ViewUtil.showView(slots[i]);
                    views[i].setImageURI(covers.get(i));
                } else {
                    ViewUtil.hideView(slots[i]);
                }
            }
        }
    }
}
