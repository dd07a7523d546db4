/*
 * Shows recommended destinations in a three-column grid and opens the URL of a tapped item.
 * onCreateView creates the adapter that invalidateData later fills and attaches a click handler
 * to, so it must run first.
 */
package com.torbelio.android.jinnang.activity.main.deal;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rentalor.plugin.ExLayoutWidget;
import com.ixletro.utils.CollectionUtil;
import com.ixletro.utils.DensityUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.adapter.main.deal.MainDealDestAdapter;
import com.torbelio.android.jinnang.bean.main.MainDealRecommendDest;
import com.torbelio.android.jinnang.utils.ActivityUrlUtil;
import com.torbelio.android.jinnang.view.photoselect.GridSpacingItemDecoration;

public class MainDealDestCardWidget extends ExLayoutWidget {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private MainDealDestAdapter adapter;

    public MainDealDestCardWidget(Activity activity) {
        super(activity);
    }

    @Override
    protected View onCreateView(Activity activity, Object... params) {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.view_main_deal_rv_dest_card, null);
        ButterKnife.bind(this, contentView);

        // The grid uses three columns, and the item decoration is given the same count of 3 plus a
        // 6 dp spacing converted to pixels.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtil.dip2px(6), false));
        adapter = new MainDealDestAdapter();
        recyclerView.setAdapter(adapter);

        return contentView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void invalidateData(MainDealRecommendDest origin) {
        // origin must be non-null. A null or empty list leaves the adapter's previous items
        // untouched.
        if (!CollectionUtil.isEmpty(origin.getList())) {
            adapter.setData(origin.getList());
            adapter.notifyDataSetChanged();
        }
        // The listener is set on every call, replacing the previous one. It is set even when no
        // new data was bound.
        adapter.setOnItemClickListener((adapter, view, position, item) -> {
            ActivityUrlUtil.startActivityByHttpUrl(getActivity(), item.getUrl());

        });
    }
}
