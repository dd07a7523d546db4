/*
 * Binds a row of hot hashtags as a horizontally scrolling grid inside one feed item. A single
 * inner adapter is created in the constructor and shared by every bind. Each convert sets a
 * three-row horizontal grid, gives the adapter the item's hot list, attaches a start-gravity snap
 * helper and installs a click listener. A tag tap logs analytics events and opens the tag's URL
 * from the held activity.
 */
package com.torbelio.android.jinnang.adapter.main.providers.post;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rentalor.util.ViewUtil;
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper;
import com.ixletro.ui.extension.adapter.BaseItemProvider;
import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.ixletro.utils.DensityUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.post.HomePost;
import com.torbelio.android.jinnang.utils.ActivityUrlUtil2;
import com.torbelio.android.lib.util.QyerAgent;
import com.torbelio.android.lib.util.UmengAgent;

public class HomeHotTagsProvider extends BaseItemProvider<HomePost.HomeHotArray, BaseViewHolder> {


    /**
     * This adapter is rebound on every convert, so its data and click listener belong to the item
     * bound most recently.
     */
    private MainHotTagsAdapter mHotTagsAdapter;

    private Activity mActivity;

    public HomeHotTagsProvider(Activity activity) {
        this.mActivity = activity;
        mHotTagsAdapter = new MainHotTagsAdapter();
    }

    @Override
    public int viewType() {
        return 38;
    }

    @Override
    public int layout() {
        return R.layout.item_post_hottags;
    }

    @Override
    public void convert(BaseViewHolder helper, HomePost.HomeHotArray item, int position) {
        // A null item hides the whole row instead of binding it.
        if (item == null) {
            ViewUtil.goneView(helper.itemView);
            return;
        }
        RecyclerView recyclerView = helper.getView(R.id.listLayout);
        // There are three rows laid out horizontally, so cells fill a column of three and then
        // continue into the next column sideways.
        GridLayoutManager homeGlideLayoutManager = new GridLayoutManager(helper.itemView.getContext(), 3, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(homeGlideLayoutManager);
        mHotTagsAdapter.setData(item.getHotDataList());

        GravitySnapHelper gravitySnapHelper = new GravitySnapHelper(Gravity.START, false);
        // Limits how far one fling travels to 400dp converted to pixels before items snap to the
        // start edge.
        gravitySnapHelper.setMaxFlingDistance(DensityUtil.dip2px(400));
        gravitySnapHelper.attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(mHotTagsAdapter);
        // The listener is replaced on each bind, and its position is the tapped cell's index
        // inside the inner list, not the feed position.
        mHotTagsAdapter.setOnItemClickListener(new BaseRvAdapter.OnItemClickListener<HomePost.HotData>() {
            @Override
            public void onItemClick(BaseRvAdapter adapter, View view, int position, @Nullable HomePost.HotData data) {
                String tagId = data.getId();
                String tagName = data.getTitle();
                String tagType = "home";
                QyerAgent.onQyEvent("clickHashTag", new QyerAgent.QyEvent("tagid", tagId), new QyerAgent.QyEvent("tagname", tagName),
                        new QyerAgent.QyEvent("type", tagType));
                UmengAgent.onEvent(mActivity, "clickHashTag");
                // The same tap is also reported to both analytics agents as a popular-card click,
                // with the cell position.
                QyerAgent.onQyEvent("home24PopularCardClick", new QyerAgent.QyEvent("position", position));
                UmengAgent.onEvent(mActivity, "home24PopularCardClick", String.valueOf(position));
                ActivityUrlUtil2.startActivityByHttpUrl(mActivity, data.getUrl());

            }
        });

    }
}
