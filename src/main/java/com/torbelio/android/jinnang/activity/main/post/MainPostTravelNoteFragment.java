/*
 * Shows a paged list of travel-note forum posts with a header, pull-to-refresh and item
 * navigation. getRequest picks one endpoint for the first page and another for later pages, and
 * getListInvalidateContent turns each HomeBBS reply into list items. The first page gets a banner,
 * a three-entry gate row and a title row ahead of its posts. The banner widget is paused and
 * resumed with the fragment lifecycle, its visibility and the scroll state. Refresh can come from
 * an outside RefreshLayout, which then takes over showing and hiding the refresh indicator.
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
import com.torbelio.android.jinnang.adapter.main.MainPostTravelRvAdapter;
import com.torbelio.android.jinnang.bean.ad.QyerBaseAd;
import com.torbelio.android.jinnang.bean.dest.city.CommonTitleEntity;
import com.torbelio.android.jinnang.bean.main.IMainPostItem;
import com.torbelio.android.jinnang.bean.main.MainPostBannerData;
import com.torbelio.android.jinnang.bean.post.HomeBBS;
import com.torbelio.android.jinnang.bean.post.MainPostGateItem;
import com.torbelio.android.jinnang.bean.post.PostBbsArticleItem;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.httptask.MainHtpUtil;
import com.torbelio.android.jinnang.utils.ActivityUrlUtil2;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class MainPostTravelNoteFragment extends BaseHttpRvFragmentEx<HomeBBS> implements BaseRvAdapter.OnItemClickListener<IMainPostItem>, MainPostOnRefresh {


    /**
     * Shared banner widget, also handed to the adapter, that the lifecycle and scroll callbacks
     * pause and resume.
     */
    private MainPostBBSBannerWidget mIconListWidget;
    private MainPostTravelRvAdapter adapter;

    @Override
    protected void initContentView() {
        super.initContentView();
        getSwipeRefreshLayout().setEnabled(true);

        mIconListWidget = new MainPostBBSBannerWidget(getActivity());
        adapter = new MainPostTravelRvAdapter(mIconListWidget);

        adapter.setOnItemClickListener(this);
        setAdapter(adapter);

        // A fling (SETTLING) pauses the banner and coming to rest (IDLE) resumes it; the DRAGGING
        // state leaves it unchanged.
        getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        mIconListWidget.onResume();
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        mIconListWidget.onPause();
                        break;
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        // Loading starts here, once the adapter and listeners are in place.
        launchCacheAndRefreshByNetworkStatus();
    }

    @Override
    public void showLoading() {
        super.showLoading();
    }

    @Override
    protected List<?> getListInvalidateContent(HomeBBS object) {
        List<Object> retList = new ArrayList<>();

        // Header rows are built only for the first page, so later pages append plain posts. For
        // example, the first page yields banner, gate row, title, then every entry of getAllBBS,
        // while page two yields only getList.
        if (mTempIndex == PAGE_START_INDEX) {
            retList.add(new MainPostBannerData(object.getSlide()));
            MainPostGateItem postGateItem = new MainPostGateItem();
            postGateItem.getList().add(new MainPostGateItem.GateItem("亲子", "培养穷游er第二代",
                    Color.parseColor("#B85271"),
                    R.drawable.bg_home_trip_gate1, "qyer://forum/detail/122"));
            postGateItem.getList().add(new MainPostGateItem.GateItem("海阔天空", "旅行·生活·吐槽·故事",
                    Color.parseColor("#2195B2"),
                    R.drawable.bg_home_trip_gate2, "qyer://forum/detail/20"));
            postGateItem.getList().add(new MainPostGateItem.GateItem("折扣", "绝对超值欢迎投稿",
                    Color.parseColor("#9E5400"),
                    R.drawable.bg_home_trip_gate3, "qyer://forum/detail/121"));
            retList.add(postGateItem);
            // Title row with 10dp left padding, no bottom padding and no "more" link, placed just
            // above the post items.
            retList.add(new CommonTitleEntity(20).title("推荐游记").bold(true).leftPadding(DensityUtil.dip2px(10)).bottomPadding(0).showMore(false));
            retList.addAll(object.getAllBBS());
        } else {
            retList.addAll(object.getList());
        }
        return retList;
    }

    @Override
    protected ObjectRequest<HomeBBS> getRequest(int pageIndex, int pageSize) {
        // Both branches use the same cache key, but the first page calls the fetch endpoint with
        // the home tab parameters and later pages call the trip-more endpoint.
        if (pageIndex == PAGE_START_INDEX) {
            // Load-more is switched back on each time the first page is requested, so a fresh
            // first page can be paged again.
            setLoadMoreEnable(true);
            QyerRequest<HomeBBS> request = QyerReqFactory.newGet(HttpApi.URL_APP_API_FETCH, HomeBBS.class,
                    MainHtpUtil.getHomeBBSTab(pageIndex, pageSize));
            request.setCacheKey("URL_GET_HOME_POST:travel");
            return request;
        } else {
            QyerRequest<HomeBBS> request = QyerReqFactory.newGet(HttpApi.URL_GET_HOME_TRIP_MORE, HomeBBS.class,
                    MainHtpUtil.getPostBBSParams(pageIndex, pageSize));
            request.setCacheKey("URL_GET_HOME_POST:travel");
            return request;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mIconListWidget != null)
            mIconListWidget.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mIconListWidget != null)
            mIconListWidget.onPause();
    }

    // ViewPager 中的当前fragment对用户是否可见的状态  || View的显示状态
    @Override
    protected void onFragmentVisibleChanged(boolean isVisible) {
        super.onFragmentVisibleChanged(isVisible);
        if (isVisible) {
            if (mIconListWidget != null)
                mIconListWidget.onResume();
        } else {
            if (mIconListWidget != null)
                mIconListWidget.onPause();
        }
    }

    public static MainPostTravelNoteFragment newInstance(Context context) {
        Bundle args = new Bundle();
        // Arguments are empty; Fragment.instantiate builds the fragment by class name, which needs
        // the public no-argument constructor.
        return (MainPostTravelNoteFragment) Fragment.instantiate(context, MainPostTravelNoteFragment.class.getName(), args);
    }

    @Override
    public void onItemClick(BaseRvAdapter adapter, View view, int position, @Nullable IMainPostItem data) {
        // Null items and item types other than 36 and 39 are ignored.
        if (data != null) {
            switch (data.getItemIType()) {
                case 36:
                    // Both branches cast to PostBbsArticleItem, so any other class reporting type
                    // 36 or 39 would throw ClassCastException.
                    PostBbsArticleItem articleItem1 = (PostBbsArticleItem) data;
                    ActivityUrlUtil2.startActivityByHttpUrl(getActivity(), articleItem1.getView_url());
                    break;
                case 39:
                    PostBbsArticleItem articleItem2 = (PostBbsArticleItem) data;
                    // Type 39 opens through the ad path, wrapping the view URL, link, content type
                    // and click-monitor URL in a QyerBaseAd.
                    ActivityUrlUtil2.startActivityByHttpUrl4Ad(getActivity(), new QyerBaseAd(articleItem2.getView_url(), articleItem2.getDes_link(),
                            articleItem2.getContent_type_op(), articleItem2.getClick_monitor_url()));
                    break;
            }
        }
    }

    //====================================================下拉刷新==========================================================

    private RefreshLayout mRefreshLayout;

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Once stored, this layout replaces the built-in swipe indicator in showSwipeRefresh and
        // hideSwipeRefresh.
        this.mRefreshLayout = refreshLayout;
        if (NetUtil.isNetworkEnable()) {
            // Pending load-more is aborted before the refresh starts, so the two loads do not
            // overlap.
            abortLoadMore();
            launchSwipeRefresh();
        } else {
            // With no network the outer indicator is stopped right away and a toast is shown.
            mRefreshLayout.finishRefresh();
            showToast(R.string.toast_common_no_network);
        }
    }

    @Override
    public void showSwipeRefresh() {
        // The built-in indicator is shown only until an outside RefreshLayout has called
        // onRefresh; after that, that layout draws its own.
        if (mRefreshLayout == null) {
            super.showSwipeRefresh();
        }
    }

    @Override
    public void hideSwipeRefresh() {
        // Routes the end of a refresh to whichever indicator is in use, the outside layout or the
        // built-in one.
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
        } else {
            super.hideSwipeRefresh();
        }
    }
}
