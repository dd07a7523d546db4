/*
 * Shows guide entries as a horizontally scrolling strip. The holder builds the RecyclerView once,
 * with a horizontal layout manager, a HorizontalGuideAdapter and a PagerSnapHelper. convert then
 * only hands the row's entry list to that adapter, or hides the strip when there are no entries.
 */
package com.torbelio.android.jinnang.adapter.search.provider;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.rentalor.util.CollectionUtil;
import com.ixletro.ui.extension.adapter.BaseItemProvider;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.adapter.search.HorizontalGuideAdapter;
import com.torbelio.android.jinnang.bean.search.SearchGuide;

public class SearchGuideProvider extends BaseItemProvider<SearchGuide, SearchGuideProvider.GuideHolder> {
    public SearchGuideProvider() {
    }

    @Override
    public int layout() {
        return R.layout.item_main_deal_recyclerview;
    }

    @Override
    public int viewType() {
        return 1;
    }

    @Override
    public void convert(GuideHolder holder, SearchGuide searchGuide, int position) {
        // With entries, the strip is shown and its adapter gets the new list. With zero entries,
        // the whole strip is hidden rather than shown empty.
        if (CollectionUtil.size(searchGuide.getEntry()) > 0) {
            holder.setGone(R.id.recyclerView,true);
            holder.mRvAdapter.setData(searchGuide.getEntry());
        } else {
            holder.setGone(R.id.recyclerView,false);
        }
    }

    public static class GuideHolder extends BaseViewHolder {
        /**
         * Activity passed to HorizontalGuideAdapter when the holder is built.
         */
        public Activity mActivity;
        public HorizontalGuideAdapter mRvAdapter;

        public GuideHolder(View view, Activity mContext) {
            super(view);
            mActivity = mContext;
            RecyclerView recyclerView = (RecyclerView) getView(R.id.recyclerView);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
            recyclerView.setLayoutParams(params);
            // Nested scrolling is turned off so the inner horizontal list does not take part in
            // the outer list's nested scrolling.
            recyclerView.setNestedScrollingEnabled(false);
            setBackgroundColor(R.id.recyclerView, itemView.getContext().getResources().getColor(R.color.white));

            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(),LinearLayoutManager.HORIZONTAL,
                    false));

            // The adapter is created once per holder and reused on every bind; convert only
            // replaces its data.
            mRvAdapter = new HorizontalGuideAdapter(mActivity);

            recyclerView.setAdapter(mRvAdapter);
            // PagerSnapHelper makes a fling stop on a single item, giving page-by-page swipes.
            SnapHelper snapHelper = new PagerSnapHelper();
            snapHelper.attachToRecyclerView(recyclerView);

        }
    }

}
