/*
 * Shows a post's hotel cards in a horizontal, page-snapping RecyclerView. init builds the layout
 * manager, a start-gravity pager snap helper, the adapter with its click handler, and item
 * spacing, all once per converter. convert keeps the UgcDetail and calls convertHotelRv, which
 * gives the hotel list to the adapter or hides the list when there is none. A card click records
 * analytics with the post id, hotel id and url, then opens that url.
 */
package com.torbelio.android.jinnang.adapter.post.detail.converter;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.utils.CollectionUtil;
import com.ixletro.utils.DensityUtil;
import com.ixletro.utils.TextUtil;
import com.ixletro.utils.ViewUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.adapter.base.SpaceItemDecoration;
import com.torbelio.android.jinnang.adapter.post.detail.UgcHotelListAdapter;
import com.torbelio.android.jinnang.adapter.post.detail.UgcHotelSelectionViewHolder;
import com.torbelio.android.jinnang.bean.post.UgcDetail;
import com.torbelio.android.jinnang.bean.post.UgcHotelInfo;
import com.torbelio.android.jinnang.utils.ActivityUrlUtil2;
import com.torbelio.android.jinnang.view.gravitySnapHelper.GravityPagerSnapHelper;
import com.torbelio.android.jinnang.view.gravitySnapHelper.GravitySnapHelper;
import com.torbelio.android.lib.util.QyerAgent;
import com.torbelio.android.lib.util.UmengAgent;

public class HotelHorizontalRvConverter extends BaseDetailConverter<UgcDetail, UgcHotelSelectionViewHolder> {

    private Activity mActivity;
    private UgcHotelListAdapter mHotelListAdapter;
    private RecyclerView mRvHotels;

    /**
     * Set by convert and read by the click handler for the post id. While it is null, clicks skip
     * analytics but still navigate.
     */
    private UgcDetail mUgcDetail;

    public HotelHorizontalRvConverter(Activity activity, UgcHotelSelectionViewHolder holder, View rootView) {
        super(holder, rootView);
        this.mActivity = activity;

    }

    @Override
    public void init(UgcHotelSelectionViewHolder holder, View rootView) {
        mRvHotels = rootView.findViewById(R.id.rvHotels);

        initHotelRv();
    }

    @Override
    public void convert(UgcDetail ugcDetail, int position) {
        this.mUgcDetail = ugcDetail;
        convertHotelRv();
    }

    /**
     * Nothing here is subscribed or posted, so detaching has nothing to release.
     */
    @Override
    public void onDetachedFormWindow() {

    }

    private void initHotelRv() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mRvHotels.getContext(), LinearLayoutManager
                .HORIZONTAL, false);
        mRvHotels.setLayoutManager(linearLayoutManager);

        // Cards snap with their start edge aligned. The snap callback does nothing.
        GravityPagerSnapHelper snapHelper = new GravityPagerSnapHelper(Gravity.START, true, new GravitySnapHelper
                .SnapListener() {
            @Override
            public void onSnap(int position) {

            }
        });
        snapHelper.attachToRecyclerView(mRvHotels);

        mHotelListAdapter = new UgcHotelListAdapter();
        mHotelListAdapter.setOnItemClickListener(new BaseRvAdapter.OnItemClickListener<UgcHotelInfo>() {
            @Override
            public void onItemClick(BaseRvAdapter adapter, View view, int position, @Nullable UgcHotelInfo data) {
                // A card with no data or an empty url is ignored entirely, with no event and no
                // navigation.
                if (data == null || TextUtil.isEmpty(data.getUrl())) {
                    return;
                }

                if (mUgcDetail != null) {
                    // The Umeng event needs the activity as its context. The QyerAgent event is
                    // sent whenever the post is known.
                    if (mActivity != null) {
                        UmengAgent.onEvent(mActivity, "contentClickHotelcard");
                    }
                    QyerAgent.onQyEvent("contentClickHotelcard", new QyerAgent.QyEvent("postid", mUgcDetail
                            .getId()), new QyerAgent.QyEvent("hotelid", data.getId()), new QyerAgent.QyEvent("url",
                            data.getUrl()));
                }
                ActivityUrlUtil2.startActivityByHttpUrl(mActivity, data.getUrl());
            }
        });
        mRvHotels.setAdapter(mHotelListAdapter);
        // Gaps of 15, 10 and 15 dp, converted to pixels, are set between and around the cards.
        mRvHotels.addItemDecoration(new SpaceItemDecoration(DensityUtil.dip2px(15), DensityUtil
                .dip2px(10), DensityUtil.dip2px(15)));
    }

    /**
     * Public, so it can also refresh the list after convert. A null post or an empty list hides
     * the RecyclerView and leaves the adapter's old data in place.
     */
    public void convertHotelRv() {
        if (mUgcDetail != null && CollectionUtil.isNotEmpty(mUgcDetail.getHotelinfo())) {
            mHotelListAdapter.setData(mUgcDetail.getHotelinfo());
            ViewUtil.showView(mRvHotels);
        } else {
            ViewUtil.goneView(mRvHotels);
        }
    }
}
