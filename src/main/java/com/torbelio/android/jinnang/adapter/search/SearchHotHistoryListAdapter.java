/*
 * Shows search keywords grouped by category as one flat list with one row per keyword entry.
 * getCount sums the entries of all categories. Each row maps its flat position back to a category
 * and entry through getItemText. The first entry of a category carries the category name as a
 * header, and the first row gets a clear button when its category is history. Taps on rows go to
 * one shared sub-item listener, and setIsShow can hide every row without dropping the data.
 */
package com.torbelio.android.jinnang.adapter.search;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.ViewUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.search.SearchItem;
import com.torbelio.android.jinnang.view.QaTextView;

public class SearchHotHistoryListAdapter extends ExAdapter<SearchItem> {

    private View.OnClickListener mOnSubItemClickListener;
    /**
     * When false, getCount reports zero rows, but the data stays in the adapter.
     */
    boolean isShow = true;

    /**
     * The row count is the total number of entries, not of categories: categories with 3 and 2
     * entries give 5 rows. A category whose entry list is empty adds nothing. With no data it
     * falls back to the base count.
     */
    @Override
    public int getCount() {
        if (!isShow) {
            return 0;
        } else {
            if (CollectionUtil.isNotEmpty(getData())) {
                int count = 0;
                for (SearchItem cItem : getData()) {
                    if (CollectionUtil.isNotEmpty(cItem.getEntry())) {
                        count += cItem.getEntry().size();
                    }
                }
                return count;
            } else {
                return super.getCount();
            }
        }
    }

    public void setIsShow(boolean isShow) {
        // Returning early avoids a needless refresh when the flag does not change.
        if (isShow == this.isShow) {
            return;
        }
        this.isShow = isShow;
        this.notifyDataSetChanged();
    }

    @Override
    protected ExViewHolder getViewHolder(int position) {
        return new DataViewHolder();
    }

    class DataViewHolder extends ExViewHolderBase {

        @BindView(R.id.view_short_line)
        View viewShortLine;
        @BindView(R.id.tv_item_category)
        QaTextView tvItemCategory;
        @BindView(R.id.im_item_clear)
        LinearLayout imItemClear;
        @BindView(R.id.tv_item_name)
        QaTextView tvItemName;
        @BindView(R.id.tvItemNameDiv)
        LinearLayout tvItemNameDiv;
        /**
         * Set by getItemText to the category that holds the row being bound or clicked, so
         * getItemText must run before this is read.
         */
        private SearchItem mCurrentItem;

        /**
         * True when the row is the first entry of its category; set by getItemText.
         */
        private boolean mIsCateFirst;

        @Override
        public int getConvertViewRid() {
            return R.layout.item_search_item_category;
        }

        @Override
        public void initConvertView(View view) {
            ButterKnife.bind(this, view);
        }

        @Override
        public void invalidateConvertView() {
            // This call must come first, because it sets mCurrentItem and mIsCateFirst, which the
            // checks below read.
            String name = getItemText(mPosition);
            tvItemName.setText(name);

            // The clear button appears only on the very first row, and only if that row's category
            // is history.
            if (mPosition == 0 && mCurrentItem.isHistory()) {
                ViewUtil.showView(imItemClear);
            } else {
                ViewUtil.goneView(imItemClear);
            }

            // The first entry of a category shows the category name as a header. Every later entry
            // shows the short divider line instead.
            if (mIsCateFirst) {
                tvItemCategory.setText(mCurrentItem.getName());
                ViewUtil.goneView(viewShortLine);
                ViewUtil.showView(tvItemCategory);
            } else {
                ViewUtil.showView(viewShortLine);
                ViewUtil.goneView(tvItemCategory);
            }
        }

        @OnClick({R.id.im_item_clear, R.id.tvItemNameDiv})
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.im_item_clear: {
                    if (mOnSubItemClickListener != null) {
                        // The listener gets imItemClear itself, so it can tell this tap apart from
                        // a name tap by the view.
                        mOnSubItemClickListener.onClick(imItemClear);
                    }
                }
                break;
                case R.id.tvItemNameDiv: {
                    if (mOnSubItemClickListener != null) {
                        // The tag carries the tapped keyword text, so the listener can read it
                        // from the view.
                        view.setTag(getItemText(mPosition));
                        mOnSubItemClickListener.onClick(view);
                    }
                }
                break;
            }
        }

        // Maps a flat position to its category and the entry index inside it
        private String getItemText(int position) {
            int cateSize = CollectionUtil.size(getData());
            int indexOfTag = position;
            // Subtracts each category's size until the remainder falls inside one. With sizes 3
            // and 2, position 4 becomes 1 after the first category, and 1 < 2 picks category 1,
            // entry 1.
            for (int i = 0; i < cateSize; i++) {
                int groupItemSize = CollectionUtil.size(getData().get(i).getEntry());
                if (indexOfTag >= groupItemSize) {
                    indexOfTag = indexOfTag - groupItemSize;
                } else {
                    mCurrentItem = getItem(i);
                    break;
                }
            }
            // If no category matched and no earlier call set mCurrentItem, the row gets empty
            // text.
            if (mCurrentItem != null) {
                // A remainder of 0 means the position is the first entry of its category.
                mIsCateFirst = indexOfTag == 0;
                return mCurrentItem.getEntry().get(indexOfTag);
            } else {
                return "";
            }
        }
    }

    public void setOnSubItemClickListener(View.OnClickListener onSubItemClickListener) {
        mOnSubItemClickListener = onSubItemClickListener;
    }
}
