/*
 * Shows the paged Q&A feed in a RecyclerView on top of the base HTTP list fragment. getRequest
 * supplies the request for a page, and getListInvalidateContent turns the parsed HomeAsk into
 * adapter rows. The first page adds a banner, two gate entries and a section title before the
 * featured asks, while later pages append only their asks. The banner widget's auto-scroll is
 * paused and resumed by lifecycle, visibility and list scroll state. Once onRefresh has supplied
 * an external RefreshLayout, the show and hide spinner calls go to that layout instead of the base
 * swipe view.
 */
package com.torbelio.android.jinnang.activity.main.post;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.ixletro.http.volley.ObjectRequest;
import com.ixletro.ui.extension.BaseHttpRvFragmentEx;
import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.utils.DensityUtil;
import com.ixletro.utils.NetUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.adapter.main.MainAskItem;
import com.torbelio.android.jinnang.adapter.main.MainPostAskRvAdapter;
import com.torbelio.android.jinnang.bean.dest.city.CommonTitleEntity;
import com.torbelio.android.jinnang.bean.main.IMainPostItem;
import com.torbelio.android.jinnang.bean.main.MainPostBannerData;
import com.torbelio.android.jinnang.bean.post.HomeAsk;
import com.torbelio.android.jinnang.bean.post.MainPostGateItem;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.httptask.MainHtpUtil;
import com.torbelio.android.jinnang.utils.ActivityUrlUtil2;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own item-click listener and also takes refresh requests passed in through onRefresh.
 */
public class MainPostAskFragment extends BaseHttpRvFragmentEx<HomeAsk> implements BaseRvAdapter.OnItemClickListener<IMainPostItem>, MainPostOnRefresh {

    /**
     * Created in initContentView and shared with the adapter; it stays null before that, which is
     * why every lifecycle hook checks it.
     */
    private MainPostBBSBannerWidget mIconListWidget;
    /**
     * Null until onRefresh first runs; after that it decides where showSwipeRefresh and
     * hideSwipeRefresh send the spinner.
     */
    private RefreshLayout mRefreshLayout;

    @Override
    protected void initContentView() {
        super.initContentView();
        getSwipeRefreshLayout().setEnabled(true);
        // Ten items per page; this value is the pageLimit later handed to getRequest.
        setPageLimit(10);
        mIconListWidget = new MainPostBBSBannerWidget(getActivity());
        MainPostAskRvAdapter adapter = new MainPostAskRvAdapter(mIconListWidget);
        adapter.setOnItemClickListener(this);
        setAdapter(adapter);
        getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Idle resumes the banner's auto-scroll and settling pauses it. Dragging leaves it
                // as it was.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:// 停止滑动
                        mIconListWidget.onResume();
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:// 自动滑动开始
                        mIconListWidget.onPause();
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:// 开始拖动
                        break;
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        // Loading starts only after the adapter and scroll listener are in place.
        launchCacheAndRefreshByNetworkStatus();
    }

    @Override
    protected List<?> getListInvalidateContent(HomeAsk bean) {
        List list = new ArrayList();
        // First page only. The rows come out in the order banner, gate, section title, asks, so a
        // first page with 10 asks yields 13 rows.
        if (mTempIndex == PAGE_START_INDEX) {
            list.add(new MainPostBannerData(bean.getSlide()));
            MainPostGateItem item = new MainPostGateItem();
            // Each gate entry carries a title, subtitle, text color, background drawable and the
            // URL it opens.
            item.getList().add(new MainPostGateItem.GateItem("待回答问题", "赠人玫瑰手有余香", Color.parseColor("#FFAE4A1E"), R.drawable.bg_home_ask_gate1, "https://m.app.example/ask/#unanswered"));
            item.getList().add(new MainPostGateItem.GateItem("全部回答", "已帮助4000万旅行者", Color.parseColor("#FF12755E"), R.drawable.bg_home_ask_gate2, "https://m.app.example/ask/"));
            list.add(item);
            list.add(new CommonTitleEntity(20).bold(true).leftPadding(DensityUtil.dip2px(10)).bottomPadding(0).title("精选问题").showMore(false));
            list.addAll(bean.getAsk().getList());
        } else {
            // Later pages come from the "ask more" endpoint and read the top-level list instead of
            // getAsk().
            list.addAll(bean.getList());
        }
        return list;
    }

    @Override
    public void showLoading() {
        super.showLoading();
    }

    @Override
    protected ObjectRequest getRequest(int pageIndex, int pageLimit) {
        // The first page re-enables load-more and uses the fetch endpoint with tab params. Later
        // pages use the ask-more endpoint. Both requests set the same cache key.
        if (pageIndex == PAGE_START_INDEX) {
            setLoadMoreEnable(true);
            QyerRequest request = QyerReqFactory.newGet(HttpApi.URL_APP_API_FETCH, HomeAsk.class, MainHtpUtil.getPostASKTABParams(pageIndex, pageLimit));
            request.setCacheKey("URL_GET_HOME_POST:ask");
            return request;
        } else {
            QyerRequest request = QyerReqFactory.newGet(HttpApi.URL_GET_HOME_ASK_MORE, HomeAsk.class, MainHtpUtil.getPostASKParams(pageIndex, pageLimit));
            request.setCacheKey("URL_GET_HOME_POST:ask");
            return request;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume can run before initContentView has built the widget, hence the null check.
        if (mIconListWidget != null) {
            mIconListWidget.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mIconListWidget != null) {
            mIconListWidget.onPause();
        }
    }

    @Override
    protected void onFragmentVisibleChanged(boolean isVisibleToUser) {
        super.onFragmentVisibleChanged(isVisibleToUser);
        // The banner auto-scrolls only while the fragment is visible to the user.
        if (isVisibleToUser) {
            if (mIconListWidget != null) {
                mIconListWidget.onResume();
            }
        } else {
            if (mIconListWidget != null) {
                mIconListWidget.onPause();
            }
        }
    }

    /**
     * Instantiated with an empty argument bundle; the fragment reads no arguments.
     */
    public static MainPostAskFragment newInstance(Context context) {
        Bundle bundle = new Bundle();
        return (MainPostAskFragment) Fragment.instantiate(context, MainPostAskFragment.class.getName(), bundle);
    }

    @Override
    public void onItemClick(BaseRvAdapter adapter, View view, int position, @Nullable IMainPostItem bean) {
        // 37: ask list item type
        if (bean != null && bean.getItemIType() == 37) {
            // The cast takes every item reporting type 37 to be a MainAskItem; all other item
            // types and null beans are ignored.
            MainAskItem askItem = (MainAskItem) bean;
            ActivityUrlUtil2.startActivityByHttpUrl(getActivity(), askItem.getAppview_url());
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        mRefreshLayout = refreshLayout;
        if (NetUtil.isNetworkEnable()) {
            // Any load-more in progress is aborted before the refresh, so a stale next page cannot
            // arrive after page one.
            abortLoadMore();
            launchSwipeRefresh();
        } else {
            // Offline, the refresh is finished at once so the indicator does not spin with no
            // request behind it.
            mRefreshLayout.finishRefresh();
            showToast(R.string.toast_common_no_network);
        }
    }

    @Override
    public void showSwipeRefresh() {
        // With an external refresh layout in use, the base spinner is not shown, which avoids two
        // indicators.
        if (mRefreshLayout == null) {
            super.showSwipeRefresh();
        }
    }

    @Override
    public void hideSwipeRefresh() {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
        } else {
            super.hideSwipeRefresh();
        }
    }
}
