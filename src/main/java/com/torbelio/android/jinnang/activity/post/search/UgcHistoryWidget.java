/*
 * Builds a history header with a horizontal list of previously inserted UGC items. onCreateView
 * inflates and wires the views once, and invalidate then binds or hides the list. Tapping an item
 * returns it to the hosting activity as the "ugcItem" result and finishes that activity. The
 * header action click is forwarded to the widget's click listener.
 */
package com.torbelio.android.jinnang.activity.post.search;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rentalor.plugin.ExLayoutWidget;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.DensityUtil;
import com.rentalor.util.ViewUtil;
import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.adapter.base.SpaceItemDecoration;
import com.torbelio.android.jinnang.adapter.post.UgcHistoryItemAdapter;
import com.torbelio.android.jinnang.bean.post.SearchUgcItem;

import java.util.List;

public class UgcHistoryWidget extends ExLayoutWidget {
    private RelativeLayout rlSearchHistory;
    private RecyclerView mRecyclerView;
    private UgcHistoryItemAdapter mAdapter;

    public UgcHistoryWidget(Activity activity) {
        super(activity);
    }

    @Override
    protected View onCreateView(final Activity activity, Object... baseParams) {
        View searchHistoryView = ViewUtil.inflateLayout(R.layout.view_ugc_head_history);
        rlSearchHistory = (RelativeLayout) searchHistoryView.findViewById(R.id.rlSearchHistory);
        TextView tvSearchLabel1 = (TextView) searchHistoryView.findViewById(R.id.tvSearchLabel1);
        TextView tvTip = (TextView) searchHistoryView.findViewById(R.id.tvTip);
        TextView tvAction = (TextView) searchHistoryView.findViewById(R.id.tvHotAction);
        tvSearchLabel1.setText("历史");
        // The action text is shown and the tip hidden in every case; only invalidate changes
        // visibility afterwards.
        tvAction.setVisibility(View.VISIBLE);
        tvTip.setVisibility(View.GONE);
        tvAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click is passed to whoever registered a widget click listener, which decides
                // what the action does.
                callbackWidgetViewClickListener(view);
            }
        });
        mRecyclerView = (RecyclerView) searchHistoryView.findViewById(R.id.recyclerView);
        // Padding of 15dp top and bottom is converted to pixels.
        mRecyclerView.setPadding(0, DensityUtil.dip2px(15f), 0, DensityUtil.dip2px(15f));
        mRecyclerView.setNestedScrollingEnabled(false);
        mAdapter = new UgcHistoryItemAdapter();
        mAdapter.setOnItemClickListener((adapter, childView, position, data) -> openDetailPage(data));
        LinearLayoutManager layoutManager = new LinearLayoutManager(QaApplication.getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        // Item spacing uses 13dp, 6dp and 13dp converted to pixels.
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtil.dip2px(13), DensityUtil.dip2px(6), DensityUtil
                .dip2px(13)));
        mAdapter.setOnItemClickListener(new BaseRvAdapter.OnItemClickListener<SearchUgcItem>() {
            // Tapping an item returns it as the "ugcItem" extra with RESULT_OK and closes the
            // hosting activity, the same result shape UgcHistoryFragment sends.
            @Override
            public void onItemClick(BaseRvAdapter adapter, View childView, int position, @Nullable SearchUgcItem data) {
                Intent intent = new Intent();
                intent.putExtra("ugcItem", data);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        });
        return searchHistoryView;
    }

    public void invalidate(List<SearchUgcItem> list) {
        // A null or empty list hides both the header and the list.
        if (CollectionUtil.isEmpty(list)) {
            ViewUtil.goneView(rlSearchHistory);
            ViewUtil.goneView(mRecyclerView);
        } else {
            ViewUtil.showView(mRecyclerView);
            ViewUtil.showView(rlSearchHistory);

            // This is a reference check against the last bound list. Passing the same instance
            // again skips rebinding even if its contents changed, while a new list with equal
            // contents is rebound.
            if (list == mRecyclerView.getTag()) {
                return;
            }
            mRecyclerView.setTag(list);
            mAdapter.setData(list);
            mAdapter.notifyDataSetChanged();
        }
    }

    private void openDetailPage(SearchUgcItem item) {
        if (item == null) {
            return;
        }
    }
}
