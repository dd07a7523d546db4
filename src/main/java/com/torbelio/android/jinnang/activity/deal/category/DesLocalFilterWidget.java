/*
 * Builds two horizontal rows of names: the tabs, and the filter options of the selected tab's
 * list. Each row has its own TextAdapter subclass, which paints the selected entry green. Callers
 * fill a row through its invalidate method, which hides the row when the list is null or empty,
 * and mark the chosen entry by name or label through its update method. Sideways scrolls of either
 * row go to one scroll listener. scrollRecycleview replays such a scroll on this widget's matching
 * row with that listener detached, so two widgets can mirror each other without echoing back.
 */
package com.torbelio.android.jinnang.activity.deal.category;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.rentalor.plugin.ExLayoutWidget;
import com.rentalor.util.ViewUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.deal.DealFilterList.FilterEntity.ExtraEntity;
import com.torbelio.android.jinnang.bean.deal.category.LocalTagList;

import java.util.List;

/**
 * The tabs of a destination's local deals (local fun, day tours, tickets...) with the filter of the
 * tab's list under them. Two of them stand on the page, one in the list and one that sticks at
 * the top; the page keeps their selection and horizontal scroll alike.
 */
public class DesLocalFilterWidget extends ExLayoutWidget {

    /**
     * Gets the tapped tab's adapter position, its item view and its tag, passed on from the tab
     * adapter's own click callback.
     */
    public interface OnTabBarItemClickListener {
        void onTabBarItemClick(int position, View itemView, LocalTagList tag);
    }

    /**
     * isLeftOrRight is true when the tab row moved and false when the filter row moved;
     * scrollRecycleview takes the same flag to choose which row to move.
     */
    public interface OnTagScrollListener {
        void onScrolled(RecyclerView rv, int dx, int dy, boolean isLeftOrRight);
    }

    public interface OnFilterOutItemClickListener {
        void onFilterOutItemClick(int position, View itemView, ExtraEntity.ListEntity label);
    }

    private RecyclerView mRvTabs;
    private RecyclerView mRvFilterOut;
    private TextAdapter<LocalTagList> mTabAdapter;
    private TextAdapter<ExtraEntity.ListEntity> mFilterOutAdapter;
    /**
     * Read on every scroll callback; while it is null no scroll is reported, which
     * scrollRecycleview relies on for the length of its own scroll.
     */
    private OnTagScrollListener mOnTagScrollListener;

    public DesLocalFilterWidget(Activity activity) {
        super(activity);
    }

    @Override
    protected View onCreateView(Activity activity, Object... args) {
        View view = ViewUtil.inflateLayout(activity, R.layout.view_des_local_filter);
        mRvTabs = (RecyclerView) view.findViewById(R.id.rvTabs);
        mRvFilterOut = (RecyclerView) view.findViewById(R.id.rvFilter);
        // The two adapters differ only in where they read an entry's text and its selected flag.
        mTabAdapter = new TextAdapter<LocalTagList>() {
            @Override
            String text(LocalTagList item) {
                return item.getTag_name();
            }

            @Override
            boolean selected(LocalTagList item) {
                return item.isSelected();
            }
        };
        mFilterOutAdapter = new TextAdapter<ExtraEntity.ListEntity>() {
            @Override
            String text(ExtraEntity.ListEntity item) {
                return item.getLabel();
            }

            @Override
            boolean selected(ExtraEntity.ListEntity item) {
                return item.isSelected();
            }
        };
        // Both rows get the same horizontal layout and the same scroll hook; the hook compares the
        // scrolled view with mRvTabs to tell the listener which row moved.
        for (RecyclerView rv : new RecyclerView[]{mRvTabs, mRvFilterOut}) {
            rv.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    // Callbacks with no sideways movement (dx 0) are not passed on, so only
                    // horizontal movement is mirrored.
                    if (mOnTagScrollListener != null && dx != 0) {
                        mOnTagScrollListener.onScrolled(recyclerView, dx, dy, recyclerView == mRvTabs);
                    }
                }
            });
        }
        mRvTabs.setAdapter(mTabAdapter);
        mRvFilterOut.setAdapter(mFilterOutAdapter);
        return view;
    }

    public void invalidateFilterTabs(List<LocalTagList> tags) {
        mTabAdapter.setData(tags);
        // The adapter gets the list even when the row is then hidden, so a null or empty list also
        // replaces the rows shown before.
        if (tags == null || tags.isEmpty()) {
            ViewUtil.goneView(mRvTabs);
        } else {
            ViewUtil.showView(mRvTabs);
        }
    }

    /** The filter of the tab's list; none hides the row. */
    public void invalidateFilterOut(ExtraEntity filterOut) {
        mFilterOutAdapter.setData(filterOut == null ? null : filterOut.getList());
        if (filterOut == null || filterOut.getList() == null || filterOut.getList().isEmpty()) {
            ViewUtil.goneView(mRvFilterOut);
        } else {
            ViewUtil.showView(mRvFilterOut);
        }
    }

    /**
     * Uses an exact, case-sensitive match on the tag name. For tags "A" and "B",
     * updateTabSelected("B") leaves A unselected and B selected; a name that no tag has, or null,
     * leaves every tag unselected.
     */
    public void updateTabSelected(String tagName) {
        for (LocalTagList tag : mTabAdapter.getData()) {
            tag.setSelected(tag.getTag_name() != null && tag.getTag_name().equals(tagName));
        }
        // A full rebind is needed because convert takes each row's text colour from the item's
        // selected flag.
        mTabAdapter.notifyDataSetChanged();
    }

    public void updateFilterOutSelected(String label) {
        for (ExtraEntity.ListEntity item : mFilterOutAdapter.getData()) {
            item.setSelected(item.getLabel() != null && item.getLabel().equals(label));
        }
        mFilterOutAdapter.notifyDataSetChanged();
    }

    public void setOnTabBarItemClickListener(OnTabBarItemClickListener listener) {
        // Adapts the adapter's four-argument item-click callback to the tab interface and drops
        // the adapter argument.
        mTabAdapter.setOnItemClickListener((adapter, view, position, item) -> listener.onTabBarItemClick(position, view, item));
    }

    public void setOnFilterOutItemClickListener(OnFilterOutItemClickListener listener) {
        mFilterOutAdapter.setOnItemClickListener((adapter, view, position, item) -> listener.onFilterOutItemClick(position, view, item));
    }

    public void setOnTagScrollListener(OnTagScrollListener listener) {
        mOnTagScrollListener = listener;
    }

    public RecyclerView getFilterBarRv() {
        return mRvTabs;
    }

    public RecyclerView getFilterOutRv() {
        return mRvFilterOut;
    }

    /** Scrolls like the other widget's row did, without telling the listener again. */
    public void scrollRecycleview(int dx, boolean isLeftOrRight) {
        // The listener is saved and cleared around scrollBy so this replayed scroll is not
        // reported again, which would make the other widget scroll this one back in a loop.
        OnTagScrollListener listener = mOnTagScrollListener;
        mOnTagScrollListener = null;
        (isLeftOrRight ? mRvTabs : mRvFilterOut).scrollBy(dx, 0);
        mOnTagScrollListener = listener;
    }

    public void show() {
        ViewUtil.showView(getContentView());
    }

    public void hide() {
        ViewUtil.goneView(getContentView());
    }

    /**
     * Only VISIBLE counts; INVISIBLE and GONE both return false.
     */
    public boolean isVisiable() {
        return getContentView().getVisibility() == View.VISIBLE;
    }

    /** Names in a row, the selected one in green. */
    abstract static class TextAdapter<T> extends BaseRvAdapter<T, BaseViewHolder> {

        TextAdapter() {
            // Both rows use the item layout of the deal filter control, with the name in tvName.
            super(R.layout.item_deal_list_filter_control);
        }

        abstract String text(T item);

        abstract boolean selected(T item);

        @Override
        protected void convert(BaseViewHolder helper, T item) {
            helper.setText(R.id.tvName, text(item));
            // Selected entries get #00CAAB and all others black. The colour is worked out again on
            // every bind, so a changed flag shows only after the adapter is notified.
            helper.setTextColor(R.id.tvName, selected(item) ? Color.parseColor("#00CAAB") : Color.BLACK);
        }
    }
}
