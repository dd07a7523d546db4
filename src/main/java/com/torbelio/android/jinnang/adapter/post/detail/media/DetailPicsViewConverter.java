/*
 * Shows a post's images as a horizontal, page-snapping list. initConverterView runs from the
 * superclass constructor and creates the layout manager and PicsListAdapter; after that the
 * subclass constructor attaches a start-gravity pager snap helper. setScaleStrategy must be called
 * before convert, because convert reads the strategy to size the image container before handing
 * the image list to the adapter. Double-click handling and a shared view pool are passed through
 * to the adapter and the list.
 */
package com.torbelio.android.jinnang.adapter.post.detail.media;

import android.view.Gravity;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.ixletro.utils.CollectionUtil;
import com.torbelio.android.jinnang.adapter.post.detail.MediaScaleStrategy;
import com.torbelio.android.jinnang.adapter.post.detail.PicsListAdapter;
import com.torbelio.android.jinnang.bean.post.UgcDetail;
import com.torbelio.android.jinnang.view.gravitySnapHelper.GravityPagerSnapHelper;
import com.torbelio.android.jinnang.view.gravitySnapHelper.GravitySnapHelper;
import com.torbelio.android.jinnang.view.gravitySnapHelper.OrientationAwareRecyclerView;
import com.torbelio.android.jinnang.view.video.UgcClickHelper;

/**
 * 图片列表对象转换器
 * 
 */

public class DetailPicsViewConverter extends  BaseDetailMediaConverter<UgcDetail,BaseViewHolder,OrientationAwareRecyclerView> {

    private PicsListAdapter  mAdapter;
    /** 图片框尺寸策略 */
    private MediaScaleStrategy mScaleStrategy;

    public DetailPicsViewConverter(BaseViewHolder hostHolder, View itemView, @IdRes int mediaViewId, GravitySnapHelper.SnapListener snapListener) {
        super(hostHolder,itemView,mediaViewId);
        // This runs after super, so the view lookup has already happened; a missing view skips
        // attaching the snap helper.
        if (getConverterView() != null) {
            GravityPagerSnapHelper pagerSnapHelper = new GravityPagerSnapHelper(Gravity.START, true, snapListener);
            pagerSnapHelper.attachToRecyclerView(getConverterView());
        }
    }

    @Override
    protected void initConverterView(BaseViewHolder hostHolder, OrientationAwareRecyclerView converterView) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(converterView.getContext(), RecyclerView.HORIZONTAL, false);
        converterView.setLayoutManager(layoutManager);
        // Prefetch is off, so the list binds no off-screen pages ahead of scrolling.
        layoutManager.setItemPrefetchEnabled(false);
        mAdapter = new PicsListAdapter();
        converterView.setAdapter(mAdapter);
    }

    @Override
    public void convert(UgcDetail dataBean,int position) {
        // Needs setScaleStrategy to have been called first, because mScaleStrategy starts out
        // null. The post's height ratio is turned into a container scale that every image shares.
        float picSacle = mScaleStrategy.getPicContainerScale(dataBean.getPicHeightScale());
        mAdapter.setPicContainerScale(picSacle);
        mAdapter.setData(dataBean.getImg_info());
        // Rebinding a reused holder to another post starts it at its first image rather than the
        // old scroll offset.
        getConverterView().scrollToPosition(0);
    }

    @Override
    public boolean checkData(UgcDetail dataBean) {
        // A null or empty image list is rejected; unlike the panorama check, null entries in the
        // list are not checked here.
        return dataBean != null && CollectionUtil.isNotEmpty(dataBean.getImg_info());
    }
    @Override
    public void onDetachedFormWindow() {

    }
    public void setOnHandleDoubleClickListener(UgcClickHelper.OnHandleClickListener listener) {
        //所有图片共用一个
        mAdapter.setOnHandleClickListener(listener);
    }

    public void setScaleStrategy(MediaScaleStrategy scaleStrategy) {
        mScaleStrategy = scaleStrategy;
        // The same strategy goes to the adapter, which uses it for each image cell.
        mAdapter.setScaleStrategy(scaleStrategy);
    }

    public void setRecycledViewPool(RecyclerView.RecycledViewPool recycledViewPool) {
        // A null pool keeps the list's own pool; otherwise the list can share recycled image views
        // with other lists that use the same pool.
        if (recycledViewPool != null) {
            getConverterView().setRecycledViewPool(recycledViewPool);
        }
    }
}
