/*
 * Runs a paged list screen on top of the parent's launch cycle. It builds a SwipeRefreshLayout
 * holding a RecyclerView, asks subclasses for page requests through getRequest(pageIndex,
 * pageLimit), and feeds each response through invalidateContent into the adapter. mTempIndex holds
 * the page being requested and mPageIndex the last page accepted, so a failed request never moves
 * the committed page. mRefreshMode is set by whichever path starts a request and decides whether
 * loading, error and empty states go to the frame, the swipe spinner or the load-more state.
 */
package com.ixletro.ui.extension;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorRes;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.ixletro.R;
import com.ixletro.http.LaunchMode;
import com.ixletro.http.volley.ObjectRequest;
import com.ixletro.ui.RefreshMode;
import com.ixletro.ui.extension.adapter.BaseLoadMoreView;
import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.ui.extension.adapter.RequestLoadMoreListener;
import com.ixletro.utils.CollectionUtil;
import com.ixletro.utils.DeviceUtil;

import java.util.List;

import rx.Subscription;

/**
 * 使用时, 不使用如下方法
 * launch(ObjectRequest) or launch(ObjectRequest, LaunchMode)
 * <p/>
 * 必须在代码加入:
 * launchRefreshOnly() or launchCacheOrRefresh()
 * or launchRefreshAndCache() or launchCacheAndRefresh()
 * <p/>
 * 上下拉刷新时, 必须使用 launchRefreshOnly() 把数据获取出来
 */
public abstract class BaseHttpRvActivityEx<T> extends BaseHttpUiActivity<T> {
    /**
     * Params
     */
    protected static final int PAGE_UPPER_LIMIT = 20;
    /**
     * Non-final instance field, so it can be reassigned per instance; every first-page path resets
     * mTempIndex to it, and invalidateContent compares against it to tell a first page from a
     * later one.
     */
    protected int PAGE_START_INDEX = 1;
    protected int mPageLimit = PAGE_UPPER_LIMIT;
    /**
     * Last page whose response was accepted; load more always requests this value plus one.
     */
    protected int mPageIndex = PAGE_START_INDEX;
    /**
     * Page of the request in flight, copied into mPageIndex only when invalidateContent accepts
     * the response, so a failed load more leaves mPageIndex as it was and a retry asks for the
     * same page again.
     */
    protected int mTempIndex = mPageIndex;
    protected RefreshMode mRefreshMode = RefreshMode.FRAME;
    /**
     * View objects.
     */
    protected RecyclerView mRecyclerView;
    protected SwipeRefreshLayout mSwipeRl;
    protected CoordinatorLayout mCL;
    /**
     * Null until setAdapter runs; the header, footer and load-more methods below throw while it is
     * null.
     */
    private BaseRvAdapter mAdapter;

    // *初始化方法区-------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both mSwipeRl and mRecyclerView are assigned here, so setAdapter, which binds to
        // mRecyclerView, only works once onCreate has run.
        setContentView(wrapSwipeRefresh());
    }

    /**
     * 复写这个方法, 返回RecyclerView的实例
     */
    public RecyclerView provideRecyclerView() {
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setId(R.id.root_recyclerview);
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return recyclerView;
    }

    /**
     * @return a new LayoutManager to use for the RecyclerView
     */
    public RecyclerView.LayoutManager provideLayoutManager() {
        // Default is a vertical LinearLayoutManager; override to change the list's layout.
        return new LinearLayoutManager(this);
    }

    /**
     * Each call builds a new SwipeRefreshLayout and RecyclerView and overwrites mSwipeRl and
     * mRecyclerView, so the fields always point at the most recently built pair.
     */
    public View wrapSwipeRefresh() {
        mSwipeRl = new SwipeRefreshLayout(this);
        mSwipeRl.setId(R.id.root_swiperefreshlayout);
        mSwipeRl.setColorSchemeResources(R.color.color_accent);
        mSwipeRl.setOnRefreshListener(getOnRefreshListener());

        /**
         * The RecyclerView
         */
        mRecyclerView = provideRecyclerView();
        mRecyclerView.setLayoutManager(provideLayoutManager());
        mSwipeRl.addView(mRecyclerView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // 滚动时暂停图片加载, 停止时恢复
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Fresco's image pipeline is paused while the list is dragged or settling and
                // resumed once it is idle.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        Fresco.getImagePipeline().resume();
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        Fresco.getImagePipeline().pause();
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        Fresco.getImagePipeline().pause();
                        break;
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        return mSwipeRl;
    }

    public View wrapCoordinatorLayoutSwipeRefresh() {
        mCL = new CoordinatorLayout(this);
        mCL.setId(R.id.root_coordinatorlayout);
        // Calls wrapSwipeRefresh again, so the swipe layout and list held in the fields are the
        // ones placed inside this CoordinatorLayout.
        mCL.addView(wrapSwipeRefresh(), new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        return mCL;
    }

    /** The background colour of the list. */
    public void setBackgroundColor(int color) {
        // Takes a colour value, not a colour resource id.
        getRecyclerView().setBackgroundColor(color);
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * 设置请求模式
     */
    public void setRefreshMode(RefreshMode refreshMode) {
        this.mRefreshMode = refreshMode;
    }

    public RefreshMode getRefreshMode() {
        return mRefreshMode;
    }

    // *默认事件处理区-------------------------------------------------

    private SwipeRefreshLayout.OnRefreshListener getOnRefreshListener() {
        return () -> {
            // Pull to refresh: with a network connection, any running load more is completed
            // first, then page one is requested in SWIPE mode; without one, the spinner is stopped
            // and a toast shown.
            if (isNetworkEnable()) {
                // 关掉加载更多
                abortLoadMore();
                // 初始页码
                mTempIndex = PAGE_START_INDEX;
                // 设置全局请求模式
                setRefreshMode(RefreshMode.SWIPE);
                launch(getRequest(mTempIndex, mPageLimit), LaunchMode.REFRESH_ONLY);
            } else {
                hideSwipeRefresh();
                showToast(R.string.toast_common_no_network);
            }
        };
    }

    private RequestLoadMoreListener defaultOnLoadMoreListener() {
        return () -> {
            // The load-more callback: with page 3 accepted, it requests page 4 in LOADMORE mode;
            // without a network connection, the load more is marked failed so it can be retried.
            if (isNetworkEnable()) {
                // 仅在尝试请求中, 改变页码
                mTempIndex = mPageIndex + 1;
                // 设置全局请求模式
                setRefreshMode(RefreshMode.LOADMORE);
                launch(getRequest(mTempIndex, mPageLimit), LaunchMode.REFRESH_ONLY);
            } else {
                setLoadMoreFailed();
                showToast(R.string.toast_common_no_network);
            }
        };
    }

    // *逻辑方法区----------------------------------------------------
    /*
     * 请求数据区, 他会将请求获取到的数据, 即对象为T的参数, 传递给invalidateUi方法
     */

    /**
     * 按页码与每页数量构造请求
     */
    protected abstract ObjectRequest<T> getRequest(int pageIndex, int pageLimit);

    /**
     * 重复父类的方法
     */
    @Override
    protected ObjectRequest<T> getRequest() {
        // Uses the committed mPageIndex rather than mTempIndex, so once pages 1 to 3 are loaded it
        // builds a page-3 request.
        return getRequest(mPageIndex, mPageLimit);
    }

    @Override
    public Subscription launchRefreshOnly() {
        // The four launch variants each reset to the first page and FRAME mode and differ only in
        // LaunchMode.
        mTempIndex = PAGE_START_INDEX;
        setRefreshMode(RefreshMode.FRAME);
        return launch(getRequest(mTempIndex, mPageLimit), LaunchMode.REFRESH_ONLY);
    }

    @Override
    public Subscription launchCacheOrRefresh() {
        mTempIndex = PAGE_START_INDEX;
        setRefreshMode(RefreshMode.FRAME);
        return launch(getRequest(mTempIndex, mPageLimit), LaunchMode.CACHE_OR_REFRESH);
    }

    @Override
    public Subscription launchRefreshAndCache() {
        mTempIndex = PAGE_START_INDEX;
        setRefreshMode(RefreshMode.FRAME);
        return launch(getRequest(mTempIndex, mPageLimit), LaunchMode.REFRESH_AND_CACHE);
    }

    @Override
    public Subscription launchCacheAndRefresh() {
        mTempIndex = PAGE_START_INDEX;
        ObjectRequest<T> request = getRequest(mTempIndex, mPageLimit);
        setRefreshMode(RefreshMode.FRAME);
        return launch(request, LaunchMode.CACHE_AND_REFRESH);
    }

    /**
     * 根据网络状态使用不同的launch方式launch
     *
     * 没网显示缓存
     * 有网回调2次, 缓存刷新
     */
    protected Subscription launchCacheAndRefreshByNetworkStatus() {
        // With a network connection it launches CACHE_AND_REFRESH; without one it launches
        // CACHE_OR_REFRESH.
        if (DeviceUtil.isNetworkEnable(this)) {
            return launchCacheAndRefresh();
        } else {
            return launchCacheOrRefresh();
        }

    }

    /**
     * 设置请求模式, 页码, 并界面控件为刷新状态, 并发起请求
     */
    public void launchSwipeRefresh() {
        // 直接刷新是, 需要初始化一下页码
        mTempIndex = PAGE_START_INDEX;
        // 设置请求模式
        setRefreshMode(RefreshMode.SWIPE);
        // Unlike the pull-to-refresh listener, this neither checks the network nor aborts a
        // running load more.
        launch(getRequest(mTempIndex, mPageLimit), LaunchMode.REFRESH_ONLY);
    }

    /**
     * 设置请求数量
     */
    public void setPageLimit(int pageLimit) {
        // Takes effect on the next request built.
        this.mPageLimit = pageLimit;
    }

    public int getPageLimit() {
        return mPageLimit;
    }

    /**
     * 设置略过判断加载页码
     */
    public void setPageIndex(int pageIndex) {
        // Moves the committed page, so the next load more requests pageIndex + 1.
        this.mPageIndex = pageIndex;
    }

    public int getPageIndex() {
        return mPageIndex;
    }

    // *可定制方法区, 子类可以复写-------------------------------------

    /**
     * 对于大部分显示列表的界面, 若已默认进入界面展示加载样式, 则一定要复写这个方法
     *
     * @return 如果不需要加载更多数据, 则请返回false, 并refresh mPageIndex
     */
    @Override
    protected boolean invalidateContent(T content) {
        // Returns false only when no adapter is set or the first page came back empty; every other
        // accepted response returns true.
        BaseRvAdapter adapter = getAdapter();
        if (adapter == null)
            return false;

        // Clears the adapter's loading state before the page is applied, whichever mode started
        // the request.
        setLoadMoreComplete();
        // A first page loaded again pages on where onLoadMoreFinished stopped at the end; a screen that turned
        // load more off itself keeps it off.
        if (mTempIndex == PAGE_START_INDEX && mLoadMoreFinished) {
            mLoadMoreFinished = false;
            setLoadMoreEnable(true);
        }

        List<?> listInvalidateContent = getListInvalidateContent(content);
        // CollectionUtil.size is compared with zero, so both a null list and an empty list take
        // the empty branch.
        if (CollectionUtil.size(listInvalidateContent) == 0) { // 当返回的数据为空时
            if (mTempIndex == PAGE_START_INDEX) { // 请求第一页的数据,
                /*
                 * 1.若adapter原先有数据, 则clear
                 * 2.若原先没有数据, 不管
                 */
                if (adapter.getRealItemCount() > 0) {
                    adapter.clear();
                }
                // An empty first page is still committed, so the next load more asks for page 2.
                mPageIndex = mTempIndex;
                return false;
            } else { // 若请求的不是第一页的数据, 则结束loadmore
                mPageIndex = mTempIndex;
                // An empty later page, for example page 4 after pages 1 to 3, commits page 4 and
                // turns load more off through onLoadMoreFinished.
                onLoadMoreFinished();
                return true;
            }
        } else {
            if (mTempIndex == PAGE_START_INDEX) { // 请求的是第一页的数据
                // A first page replaces all data and scrolls back to the top; later pages are
                // appended.
                adapter.setData(listInvalidateContent);
                mRecyclerView.getLayoutManager().scrollToPosition(0);
            } else { // 请求的不是第一页的数据
                adapter.addAll(listInvalidateContent);
            }

            // The page is committed only when isFinalResponse() holds, so a non-final response
            // leaves mPageIndex where it was and the next load more still computes from the old
            // value.
            if (isFinalResponse()) {
                mPageIndex = mTempIndex;
            }
            return true;
        }
    }

    /**
     * 介于如果在定制开发中, 在请求过程中, 有进行任何的显示前的转换, 在这里进行
     */
    protected List<?> getListInvalidateContent(T content) {
        // The default treats the response itself as the list; a T that is not a List throws
        // ClassCastException here unless this is overridden.
        return (List<?>) content;
    }

    // *UI操作方法区, 请求模式下, 优先使用以下方法-----------------------

    @Override
    public void showLoading() {
        // SWIPE shows the spinner and hides the parent's loading view, FRAME does the reverse, and
        // LOADMORE only stops the spinner.
        switch (mRefreshMode) {
            case SWIPE:
                showSwipeRefresh();
                super.hideLoading();
                break;
            case FRAME:
                hideSwipeRefresh();
                super.showLoading();
                break;
            case LOADMORE:
                hideSwipeRefresh();
                break;
        }
    }

    /**
     * 渐进布局的隐藏Loading效果
     */
    @Override
    public void hideLoading() {
        // In LOADMORE mode nothing is hidden here.
        switch (mRefreshMode) {
            case SWIPE:
                hideSwipeRefresh();
                break;
            case FRAME:
                super.hideLoading();
                break;
        }
    }

    @Override
    public void showErrorTip() {
        // SWIPE gives a timeout toast, LOADMORE marks the load more failed, and FRAME shows the
        // parent's error tip only while the adapter's getItemCount() is zero.
        switch (mRefreshMode) {
            case SWIPE:
                showToast(R.string.toast_common_timeout);
                break;
            case FRAME:
                if (getAdapter().getItemCount() == 0) // 当且仅当没有内容显示时
                    super.showErrorTip();
                break;
            case LOADMORE:
                setLoadMoreFailed();
                break;
        }
    }

    /**
     * 展示界面样式人
     */
    @Override
    public void showEmptyTip() {
        // In LOADMORE mode an empty result never shows the empty tip; in the other modes it shows
        // only while the adapter's getItemCount() is zero.
        if (mRefreshMode == RefreshMode.SWIPE || mRefreshMode == RefreshMode.FRAME) {
            if (getAdapter().getItemCount() == 0)// 当且仅当没有内容显示时
                super.showEmptyTip();
        }
    }

    /**
     * 渐进布局
     */
    @Override
    public void hideContent() {
        // Content is hidden only in SWIPE or FRAME mode and only while the adapter reports no
        // items.
        if (mRefreshMode == RefreshMode.SWIPE
                || mRefreshMode == RefreshMode.FRAME) {
            if (getAdapter().getItemCount() == 0)// 当且仅当没有内容显示时
                super.hideContent();
        }
    }

    // *SwipeRefreshLayout内部操作区-----------------------------------

    public CoordinatorLayout getCoordinatorLayout() {
        return mCL;
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return mSwipeRl;
    }

    /**
     * 设置SwipeRefreshLayout的上啦刷新是否可用
     */
    public void setSwipeRefreshEnable(boolean enabled) {
        mSwipeRl.setEnabled(enabled);
    }

    public boolean isSwipeRefreshing() {
        return mSwipeRl.isRefreshing();
    }

    public void setOnRefreshListener(
            SwipeRefreshLayout.OnRefreshListener onRefreshListener) {
        mSwipeRl.setOnRefreshListener(onRefreshListener);
    }

    public void showSwipeRefresh() {
        // The refreshing state is set only when it would change.
        if (!isSwipeRefreshing())
            mSwipeRl.setRefreshing(true);
    }

    public void hideSwipeRefresh() {
        if (isSwipeRefreshing())
            mSwipeRl.setRefreshing(false);
    }

    public void setSwipeRefreshColors(@ColorRes int... colors) {
        mSwipeRl.setColorSchemeResources(colors);
    }

    // *BaseQuickAdapter可以动态添加header footer区-------------------

    public int getHeaderViewsCount() {
        // Returns 0 rather than throwing while no adapter is set.
        return mAdapter == null ? 0
                : mAdapter.getHeaderLayoutCount();
    }

    public int getFooterViewsCount() {
        return mAdapter == null ? 0
                : mAdapter.getFooterLayoutCount();
    }

    public void addHeaderView(View header) {
        // Header and footer changes throw IllegalStateException until setAdapter has run.
        if (mAdapter == null)
            throw new IllegalStateException(
                    "Cannot add header view to recycler -- setAdapter has not been called.");

        mAdapter.addHeaderView(header);
    }

    public void addFooterView(View footer) {
        if (mAdapter == null)
            throw new IllegalStateException(
                    "Cannot add header view to recycler -- setAdapter has not been called.");

        mAdapter.addFooterView(footer);
    }

    public void removeHeaderView(View header) {
        if (mAdapter == null)
            throw new IllegalStateException(
                    "Cannot add header view to recycler -- setAdapter has not been called.");

        mAdapter.removeHeaderView(header);
    }

    public void removeAllHeaders() {
        if (mAdapter == null)
            throw new IllegalStateException(
                    "Cannot add header view to recycler -- setAdapter has not been called.");

        mAdapter.removeAllHeaderView();
    }

    public void removeFooterView(View footer) {
        if (mAdapter == null)
            throw new IllegalStateException(
                    "Cannot add header view to recycler -- setAdapter has not been called.");

        mAdapter.removeFooterView(footer);
    }

    public void removeAllFooters() {
        if (mAdapter == null)
            throw new IllegalStateException(
                    "Cannot add header view to recycler -- setAdapter has not been called.");

        mAdapter.removeAllFooterView();
    }

    // *配置方法区-----------------------------------------------------

    public void setAdapter(BaseRvAdapter adapter) {
        this.mAdapter = adapter;
        // Binds the adapter to the current mRecyclerView, the one built by the last
        // wrapSwipeRefresh call.
        this.mAdapter.bindToRecyclerView(mRecyclerView);

        // 必须先设置可用加载更多, 否则下面的监听不会被设置
        setLoadMoreEnable(true);
        setOnLoadMoreListener(defaultOnLoadMoreListener());
    }

    public BaseRvAdapter getAdapter() {
        return mAdapter;
    }

    // *加载更多区-----------------------------------------------------

    /**
     * 加载完成的最后一页方法
     */
    protected void onLoadMoreFinished() {
        // Load more stays off until setLoadMoreEnable(true), setAdapter() or the first page runs again.
        mLoadMoreFinished = true;
        setLoadMoreEnable(false);
    }

    /**
     * True only after onLoadMoreFinished disabled load more; invalidateContent uses it so that a
     * reloaded first page re-enables only that case.
     */
    private boolean mLoadMoreFinished;

    /**
     * 终止更多数据加载, 可以释放界面加载状态
     */
    public void abortLoadMore() {
        // Completes the load more only when one is running, so a pull to refresh does not leave
        // the adapter in its loading state.
        if (isLoadingMore()) {
            setLoadMoreComplete();
        }
    }

    /**
     * 需要在setAdapter()方法后才能被调用
     */
    public void setLoadMoreView(BaseLoadMoreView loadMoreView) {
        // Like the load-more methods after it, throws RuntimeException until setAdapter has run.
        if (mAdapter == null)
            throw new RuntimeException("should call setAdapter() first!");

        mAdapter.setLoadMoreView(loadMoreView);
    }

    /**
     * 需要在setAdapter()方法后才能被调用
     */
    public void setLoadMoreEnable(boolean enable) {
        if (mAdapter == null)
            throw new RuntimeException("should call setAdapter() first!");

        mAdapter.setEnableLoadMore(enable);
    }

    /**
     * 需要在setAdapter()方法后才能被调用
     */
    public boolean isLoadMoreEnable() {
        if (mAdapter == null)
            throw new RuntimeException("should call setAdapter() first!");

        return mAdapter.isLoadMoreEnable();
    }

    /**
     * @return 是否正在加载更多的数据
     */
    public boolean isLoadingMore() {
        if (mAdapter == null)
            throw new RuntimeException("should call setAdapter() first!");

        return mAdapter.isLoading();
    }

    /**
     * 需要在setAdapter()方法后才能被调用
     */
    public void setOnLoadMoreListener(RequestLoadMoreListener loadMoreListener) {
        if (mAdapter == null)
            throw new RuntimeException("should call setAdapter() first!");

        // The listener is handed to the adapter only while load more is enabled; otherwise the
        // call does nothing.
        if (isLoadMoreEnable())
            mAdapter.setOnLoadMoreListener(loadMoreListener, mRecyclerView);
    }

    /**
     * 需要在setAdapter()方法后才能被调用
     */
    public void setLoadMoreComplete() {
        if (mAdapter == null)
            throw new RuntimeException("should call setAdapter() first!");

        // invalidateContent calls this on every response that reaches the adapter.
        mAdapter.loadMoreComplete();
    }

    /**
     * 需要在setAdapter()方法后才能被调用
     */
    public void setLoadMoreFailed() {
        if (mAdapter == null)
            throw new RuntimeException("should call setAdapter() first!");

        // Used when load more has no network or showErrorTip runs in LOADMORE mode.
        mAdapter.loadMoreFail();
    }

    /**
     * 需要在setAdapter()方法后才能被调用
     */
    public void setLoadMoreEnd(boolean gone) {
        if (mAdapter == null)
            throw new RuntimeException("should call setAdapter() first!");

        // The gone flag is passed straight to the adapter's loadMoreEnd.
        mAdapter.loadMoreEnd(gone);
    }

    @Override
    protected boolean isFinalResponse() {
        // Delegates to the parent unchanged; invalidateContent relies on it to decide whether a
        // non-empty response commits mPageIndex.
        return super.isFinalResponse();
    }
}
