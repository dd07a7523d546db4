/*
 * Binds a post-feed row of view type 35 that holds a nested three-column grid of gate entries.
 * Each bind wires a fresh MainPostBBSGateAdpater to the row's RecyclerView and feeds it the item's
 * list. A tap on an entry opens its URL through ActivityUrlUtil2.
 */
package com.torbelio.android.jinnang.adapter.main.providers.post;

import android.app.Activity;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixletro.ui.extension.adapter.BaseItemProvider;
import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.adapter.main.MainPostBBSGateAdpater;
import com.torbelio.android.jinnang.bean.post.MainPostGateItem;
import com.torbelio.android.jinnang.utils.ActivityUrlUtil2;

public class MainPostGateProvider extends BaseItemProvider<MainPostGateItem, BaseViewHolder> {
    public MainPostGateProvider() {
    }

    @Override
    public int viewType() {
        return 35;
    }

    @Override
    public int layout() {
        return R.layout.view_common_rv;
    }

    @Override
    public void convert(BaseViewHolder helper, final MainPostGateItem item, int position) {
        RecyclerView recyclerView = helper.getView(R.id.recyclerView);
        // Nested scrolling is turned off so the inner grid does not take scroll gestures from the
        // outer feed it sits in.
        recyclerView.setNestedScrollingEnabled(false);
        // A new adapter and layout manager are made on every bind, so a recycled row's grid is
        // rebuilt from the current item's list.
        MainPostBBSGateAdpater adpater = new MainPostBBSGateAdpater();
        recyclerView.setLayoutManager(new GridLayoutManager(QaApplication.getContext(), 3));
        recyclerView.setAdapter(adpater);
        adpater.setData(item.getList());
        adpater.setOnItemClickListener(new BaseRvAdapter.OnItemClickListener<MainPostGateItem.GateItem>() {
            @Override
            public void onItemClick(BaseRvAdapter adapter, View view, int position, @Nullable MainPostGateItem.GateItem data) {
                // The cast needs the tapped view's context to be an Activity; the URL comes from
                // the tapped GateItem.
                ActivityUrlUtil2.startActivityByHttpUrl((Activity) view.getContext(), data.getUrl());
            }
        });
    }
}
