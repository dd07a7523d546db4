/*
 * Renders the ad slot of a post row and, for UgcDetailViewHolder hosts, a horizontal snapping
 * carousel of hotel cards. init decides the mode once and builds the carousel. convert stores the
 * current post for the click handler, refreshes hotels in UGC mode and then picks an ad by the
 * row's position. Ads use two ViewStub layouts inflated on demand: one for a type-one card with
 * author details, and one for a plain image with a watermark. Only one is shown at a time.
 */
package com.torbelio.android.jinnang.adapter.post.detail.converter;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.ixletro.utils.CollectionUtil;
import com.ixletro.utils.DensityUtil;
import com.ixletro.utils.TextUtil;
import com.ixletro.utils.ViewUtil;
import com.torbelio.android.hotel.QyHotelConfig;
import com.torbelio.android.hotel.event.GioJson;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.adapter.base.SpaceItemDecoration;
import com.torbelio.android.jinnang.adapter.post.detail.UgcDetailViewHolder;
import com.torbelio.android.jinnang.adapter.post.detail.UgcHotelListAdapter;
import com.torbelio.android.jinnang.bean.post.UgcAdBean;
import com.torbelio.android.jinnang.bean.post.UgcDetail;
import com.torbelio.android.jinnang.bean.post.UgcHotelInfo;
import com.torbelio.android.jinnang.utils.ActivityUrlUtil2;
import com.torbelio.android.jinnang.view.gravitySnapHelper.GravityPagerSnapHelper;
import com.torbelio.android.jinnang.view.gravitySnapHelper.GravitySnapHelper;
import com.torbelio.android.jinnang.view.gravitySnapHelper.OrientationAwareRecyclerView;
import com.torbelio.android.jinnang.widget.FrescoImageView;
import com.torbelio.android.lib.util.QyerAgent;
import com.torbelio.android.lib.util.UmengAgent;

import java.util.List;

public class DetailAdsConverter extends BaseDetailConverter<UgcDetail, BaseViewHolder> {
    private View mViewAdsParent;
    private View mViewAdsParent2;
    private FrescoImageView mIvAds;
    private ImageView mIvAdsTag;
    private List<UgcAdBean> mAdsList;

    /**
     * Fixed in init from the holder's type; the hotel views and adapter exist only when this is
     * true.
     */
    private boolean mIsUgc;
    private Context mContext;
    private OrientationAwareRecyclerView mRvHotels;
    private LinearLayout mLlTimeAndSource;
    private UgcHotelListAdapter mHotelListAdapter;

    /**
     * Last post bound by convert. The hotel click listener reads it for analytics, so clicks log
     * the post currently on screen.
     */
    private UgcDetail mUgcDetail;

    public DetailAdsConverter(BaseViewHolder baseViewHolder, View itemView, List<UgcAdBean> adsList) {
        super(baseViewHolder, itemView);
        mAdsList = adsList;
    }

    @Override
    public void init(BaseViewHolder baseViewHolder, View itemView) {
        // mAdsList is not yet assigned here, because this runs from the base constructor; only
        // view setup belongs in init.
        mIsUgc = baseViewHolder instanceof UgcDetailViewHolder;
        mContext = itemView.getContext();

        if (mIsUgc) {
            mRvHotels = itemView.findViewById(R.id.rvHotels);
            mLlTimeAndSource = itemView.findViewById(R.id.llTimeAndSource);

            LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(mRvHotels.getContext(), RecyclerView.HORIZONTAL, false);
            mRvHotels.setLayoutManager(horizontalLayoutManager);
            // The snap helper pages the carousel so cards settle at the start edge. Its listener
            // is empty.
            GravityPagerSnapHelper startSnapHelper = new GravityPagerSnapHelper(Gravity.START, true, new GravitySnapHelper.SnapListener() {
                @Override
                public void onSnap(int position) {

                }
            });
            startSnapHelper.attachToRecyclerView(mRvHotels);

            mHotelListAdapter = new UgcHotelListAdapter();
            mHotelListAdapter.setOnItemClickListener(new BaseRvAdapter.OnItemClickListener<UgcHotelInfo>() {
                @Override
                public void onItemClick(BaseRvAdapter adapter, View view, int position, @Nullable UgcHotelInfo ugcHotelInfo) {
                    // Taps on a missing item or an item without a URL do nothing. The URL may be
                    // the supplier URL that the hotel adapter copied in while binding.
                    if (ugcHotelInfo == null || TextUtil.isEmpty(ugcHotelInfo.getUrl())) {
                        return;
                    }

                    // Analytics are sent only once a post has been bound. Navigation below happens
                    // either way.
                    if (mUgcDetail != null) {

                        if (mContext != null) {
                            UmengAgent.onEvent(mContext, "contentClickHotelcard");
                        }
                        QyerAgent.onQyEvent("contentClickHotelcard", new QyerAgent.QyEvent("postid", mUgcDetail.getId()), new QyerAgent.QyEvent("hotelid", ugcHotelInfo.getId()), new QyerAgent.QyEvent("url", ugcHotelInfo.getUrl()));

                        QyHotelConfig.getHotelGio().onEvar(view.getContext(), "hotelSource_pvar", "Biu正文酒店卡片");
                        QyHotelConfig.getHotelGio().onEvent(view.getContext(), "biuContentHotelCardClick_event", new GioJson()
                                .putHotel(ugcHotelInfo.getCn_name(), ugcHotelInfo.getId())
                                .putUser(mUgcDetail.getUsername(), mUgcDetail.getUid())
                                .putBiu(mUgcDetail.getTitle(), mUgcDetail.getId()).build()
                        );
                    }

                    // The view's context is cast to Activity, so the carousel must sit in an
                    // Activity-hosted layout.
                    ActivityUrlUtil2.startActivityByHttpUrl((Activity) view.getContext(), ugcHotelInfo.getUrl());
                }
            });
            mRvHotels.setAdapter(mHotelListAdapter);
            // Spacing in dp is 15, 10 and 15, converted to pixels once when the decoration is
            // added.
            mRvHotels.addItemDecoration(new SpaceItemDecoration(DensityUtil.dip2px(15), DensityUtil.dip2px(10), DensityUtil.dip2px(15)));
        }
    }


    @Override
    public void convert(UgcDetail item, int position) {
        // Stored before anything else so a hotel click during this bind already refers to this
        // post.
        mUgcDetail = item;
        if (mIsUgc) {
            setHotelList(item);
        }
        setAds(UgcAdBean.getAdsPositionByListPosition(position));
    }

    private void setAds(int mAdsPosition) {
        // Both containers are looked up again on every bind. Before its stub is inflated, each
        // lookup returns null, and after inflation it finds the inflated layout.
        mViewAdsParent = mItemView.findViewById(R.id.rlAds);
        mViewAdsParent2 = mItemView.findViewById(R.id.llAds);
        // An index of -1 means this position carries no ad. Other invalid indexes are handled by
        // the guarded lookup below.
        if (CollectionUtil.isEmpty(mAdsList) || mAdsPosition == -1) {
            if (mViewAdsParent != null) {
                ViewUtil.goneView(mViewAdsParent);
            }
            if (mViewAdsParent2 != null) {
                ViewUtil.goneView(mViewAdsParent2);
            }
            return;
        }

        UgcAdBean adsBean = null;
        // An out-of-range index throws inside get. The exception is swallowed so adsBean stays
        // null and falls into the hide branch.
        try {
            adsBean = mAdsList.get(mAdsPosition);
        } catch (Exception e) {
        }
        // Shown only when isad is "1" and a cover URL exists; otherwise both containers are
        // hidden.
        if (adsBean == null || !"1".equals(adsBean.getIsad()) || TextUtil.isEmpty(adsBean.getCover())) {
            if (mViewAdsParent != null) {
                ViewUtil.goneView(mViewAdsParent);
            }
            if (mViewAdsParent2 != null) {
                ViewUtil.goneView(mViewAdsParent2);
            }
            return;
        }

        // Type-one ads use the second stub and show an avatar, cover, title and username. Every
        // other ad uses the first stub, with just the cover and a watermark tag.
        if (adsBean.isAdTypeOne()) {
            if (mViewAdsParent2 == null) {
                mViewAdsParent2 = ((ViewStub) mItemView.findViewById(R.id.viewStubAds2)).inflate();
            }

            FrescoImageView mIvAuthor = mViewAdsParent2.findViewById(R.id.ivAuthor);
            FrescoImageView mIvAds = mViewAdsParent2.findViewById(R.id.ivAds);
            TextView tvCon = mViewAdsParent2.findViewById(R.id.tvCon);
            TextView mTvAuthorName = mViewAdsParent2.findViewById(R.id.tvAuthorName);

            mIvAuthor.setImageURI(adsBean.getAvatar());
            mIvAds.setImageURI(adsBean.getCover());
            tvCon.setText(adsBean.getTitle());
            mTvAuthorName.setText(adsBean.getUsername());

            // The image's existing click listener acts as a sign that registration already
            // happened, so the holder registers its click ids only once per inflated layout.
            if (!mIvAds.hasOnClickListeners()) {
                mHostHolder.addOnClickListener(R.id.ivAds);
                mHostHolder.addOnClickListener(R.id.tvCon);
            }

            // The other container is hidden so that, on a recycled row, a previous ad of the other
            // type does not stay visible.
            ViewUtil.goneView(mViewAdsParent);
            ViewUtil.showView(mViewAdsParent2);
        } else {
            // The stub is inflated only the first time. Afterwards the inflated layout is reused
            // and its views are found again.
            if (mViewAdsParent == null) {
                mViewAdsParent = ((ViewStub) mItemView.findViewById(R.id.viewStubAds)).inflate();
            }
            mIvAds = mViewAdsParent.findViewById(R.id.ivAds);
            mIvAdsTag = mViewAdsParent.findViewById(R.id.ivAdsTag);

            mIvAds.setImageURI(adsBean.getCover());
            mIvAdsTag.setImageResource(R.drawable.ic_ad_water_mark);

            if (!mIvAds.hasOnClickListeners()) {
                mHostHolder.addOnClickListener(R.id.ivAds);
            }
            ViewUtil.goneView(mViewAdsParent2);
            ViewUtil.showView(mViewAdsParent);
        }
    }

    /**
     * Only valid in UGC mode, because mLlTimeAndSource, mRvHotels and mHotelListAdapter are set
     * only then.
     */
    public void setHotelList(UgcDetail item) {

        // A null post or an empty hotel list hides the carousel and tightens the time/source row's
        // bottom margin to 3dp. When hotels are present, that margin becomes 10dp.
        if (item == null || !CollectionUtil.isNotEmpty(item.getHotelinfo())) {

            ((RelativeLayout.LayoutParams) mLlTimeAndSource.getLayoutParams()).bottomMargin = DensityUtil.dip2px(3);
            ViewUtil.goneView(mRvHotels);
            return;
        }

        // setData also recomputes the card width, so a single hotel becomes near full-width and
        // several hotels become 80%-wide cards.
        mHotelListAdapter.setData(item.getHotelinfo());

        ((RelativeLayout.LayoutParams) mLlTimeAndSource.getLayoutParams()).bottomMargin = DensityUtil.dip2px(10);
        ViewUtil.showView(mRvHotels);

    }

    @Override
    public void onDetachedFormWindow() {

    }
}
