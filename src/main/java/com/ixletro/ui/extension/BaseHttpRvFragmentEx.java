/*
 * Shows a paged list in a RecyclerView wrapped in a SwipeRefreshLayout and loads each page through
 * the subclass's getRequest(pageIndex, pageLimit). The launch methods and the swipe and load-more
 * listeners set mTempIndex to the page being requested and mRefreshMode to how progress should
 * appear. invalidateContent then replaces or appends adapter data and commits mTempIndex to
 * mPageIndex. The loading, error, empty and hide-content overrides choose between the full-frame
 * states, the swipe spinner and the load-more footer by mRefreshMode. setAdapter must run after
 * onCreateView and before any header, footer or load-more method, which throw without an adapter.
 */
package com.ixletro.ui.extension;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.ixletro.http.LaunchMode;
import com.ixletro.http.volley.ObjectRequest;
import com.ixletro.ui.RefreshMode;
import com.ixletro.ui.extension.adapter.BaseLoadMoreView;
import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.ui.extension.adapter.RequestLoadMoreListener;
import com.ixletro.utils.CollectionUtil;
import com.ixletro.utils.DeviceUtil;
import com.ixletro.utils.LogMgr;

import java.util.List;

import rx.Subscription;

/**
 * 针对RecyclerView分页加载的应用
 *
 */
public abstract class BaseHttpRvFragmentEx<T> extends BaseHttpUiFragment<T> {

    /**
     * 每页数量的默认值
     */
    protected static final int PAGE_UPPER_LIMIT = 20;

    /**
     * 获取请求体的抽象方法
     *
     * @param pageIndex 页码号
     * @param pageLimit 每页数量
     * @return 返回请求体
     */
    protected abstract ObjectRequest<T> getRequest(int pageIndex, int pageLimit);

    /**
     * 当页码号第一次加载时，页码号的值。默认为1，子类可以修改
     */
    protected static int PAGE_START_INDEX = 1;

    /**
     * 每页的数量，默认为PAGE_UPPER_LIMIT
     */
    protected int mPageLimit = PAGE_UPPER_LIMIT;

    /**
     * 上一个有效加载的页码号
     */
    protected int mPageIndex = PAGE_START_INDEX;

    /**
     * 当前正在加载的页码号，最终响应成功后才写入mPageIndex
     */
    protected int mTempIndex = mPageIndex;

    /**
     * 当前刷新的UI模式
     */
    protected RefreshMode mRefreshMode = RefreshMode.FRAME;

    /**
     * Assigned only by provideLayoutManager; getLayoutManager reads the manager from the
     * RecyclerView instead, so an override of provideLayoutManager that does not call super leaves
     * this field null.
     */
    protected RecyclerView.LayoutManager mLayoutManager;

    protected View mFocusView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base view is built first; onInitCreateViews then creates the list and hands the
        // swipe-wrapped list to setContentView.
        View viewRoot = super.onCreateView(inflater, container, savedInstanceState);
        onInitCreateViews();
        return viewRoot;
    }

    @Override
    protected void onFragmentVisibleChanged(boolean isVisible) {
        super.onFragmentVisibleChanged(isVisible);
        // Focus is requested each time the fragment becomes visible, not when it is hidden.
        if (isVisible) {
            requestFocus();
        }
    }

    /**
     * 可见时请求焦点。子类重写
     */
    protected void requestFocus() {

    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
    }

    @Override
    protected boolean isFirstVisible() {
        return super.isFirstVisible();
    }

    @Override
    protected boolean isFragmentVisible() {
        return super.isFragmentVisible();
    }

    protected void setFocusView() {

    }

    /**
     * 提供RecyclerView的view
     *
     * @return RecyclerView
     */
    public RecyclerView provideRecyclerView() {
        // Built in code rather than inflated and sized to fill its parent; getActivity() requires
        // the fragment to be attached.
        RecyclerView view = new RecyclerView(getActivity());
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setScrolStopImageLoad(view);
        return view;
    }

    /**
     * 滑动时暂停图片加载，停止后恢复
     *
     * @param view RecyclerView
     */
    public void setScrolStopImageLoad(RecyclerView view) {
        if (view == null) {
            return;
        }
        // Each call adds another listener, so calling this twice on one view pauses and resumes
        // Fresco twice per state change.
        view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        Fresco.getImagePipeline().pause();
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        Fresco.getImagePipeline().pause();
                        break;
                    //当屏幕的滚动状态为 滚动结束时
                    case RecyclerView.SCROLL_STATE_IDLE:
                        Fresco.getImagePipeline().resume();
                        break;
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    /**
     * 提供RecyclerView的布局管理器
     *
     * @return RecyclerView的布局管理器
     */
    public RecyclerView.LayoutManager provideLayoutManager() {
        // Creates a new vertical LinearLayoutManager on every call and overwrites mLayoutManager.
        mLayoutManager = new LinearLayoutManager(getActivity());
        return mLayoutManager;
    }

    /**
     * Stores the wrapper in mSwipeRl and installs the default paging refresh listener;
     * setOnRefreshListener later replaces it.
     */
    private View wrapSwipeRefresh(View viewContent) {
        mSwipeRl = new SwipeRefreshLayout(getActivity());
        mSwipeRl.setColorSchemeResources(com.ixletro.R.color.color_accent);
        mSwipeRl.setOnRefreshListener(getOnRefreshListener());
        mSwipeRl.addView(viewContent, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return mSwipeRl;
    }


    /**
     * Order matters: the RecyclerView must exist and have a layout manager before setAdapter binds
     * to it and before invalidateContent scrolls it.
     */
    protected void onInitCreateViews() {
        mRecyclerView = provideRecyclerView();
        mRecyclerView.setLayoutManager(provideLayoutManager());
        setContentView(wrapSwipeRefresh(mRecyclerView));
    }


    /** The background colour of the list. */
    public void setBackgroundColor(int color) {
        getRecyclerView().setBackgroundColor(color);
    }

    /**
     * 获取当前RecyclerView
     *
     * @return 当前RecyclerView
     */
    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * 获取当前RecyclerView的布局管理器
     *
     * @return 当前RecyclerView的布局管理器
     */
    public RecyclerView.LayoutManager getLayoutManager() {
        // Throws before onCreateView, because mRecyclerView is still null.
        return mRecyclerView.getLayoutManager();
    }

    /**
     * 设置刷新模式
     *
     * @param refreshMode 刷新模式
     */
    public void setRefreshMode(RefreshMode refreshMode) {
        mRefreshMode = refreshMode;
    }

    /**
     * 获取当前刷新的模式
     *
     * @return 当前刷新模式
     */
    public RefreshMode getRefreshMode() {
        return mRefreshMode;
    }

    private SwipeRefreshLayout.OnRefreshListener getOnRefreshListener() {
        // The gesture already shows the spinner, so when offline it must be hidden by hand; when
        // online, any pending load more is ended first so the footer does not stay in its loading
        // state while page one reloads.
        return () -> {
            if (isNetworkEnable()) {
                // Goes through setLoadMoreComplete, which throws if setAdapter has not been called
                // yet.
                abortLoadMore();
                mTempIndex = PAGE_START_INDEX;
                setRefreshMode(RefreshMode.SWIPE);
                launch(getRequest(mTempIndex, mPageLimit), LaunchMode.REFRESH_ONLY);
            } else {
                hideSwipeRefresh();
                showToast(com.ixletro.R.string.toast_common_no_network);
            }
        };
    }

    private RequestLoadMoreListener defaultOnLoadMoreListener() {
        // Requests the page after the last committed one: with mPageIndex at 3, page 4 is asked
        // for, and mPageIndex stays 3 until invalidateContent commits it.
        return () -> {
            if (isNetworkEnable()) {
                mTempIndex = mPageIndex + 1;
                setRefreshMode(RefreshMode.LOADMORE);
                launch(getRequest(mTempIndex, mPageLimit), LaunchMode.REFRESH_ONLY);
            } else {
                // Offline, the footer switches to its retry state instead of staying in loading.
                setLoadMoreFailed();
                showToast(com.ixletro.R.string.toast_common_no_network);
            }
        };
    }

    @Override
    protected ObjectRequest<T> getRequest() {
        // Returns the first page but leaves mTempIndex and mRefreshMode untouched, unlike the
        // launch methods below.
        return getRequest(PAGE_START_INDEX, mPageLimit);
    }

    @Override
    public Subscription launchRefreshOnly() {
        // Resetting mTempIndex to the first page makes invalidateContent replace the list rather
        // than append to it, and FRAME mode shows the full-frame loading state.
        mTempIndex = PAGE_START_INDEX;
        setRefreshMode(RefreshMode.FRAME);
        return launch(getRequest(mTempIndex, mPageLimit), LaunchMode.REFRESH_ONLY);
    }

    @Override
    public Subscription launchCacheOrRefresh() {
        mTempIndex = PAGE_START_INDEX;
        setRefreshMode(RefreshMode.FRAME);
        ObjectRequest<T> request = getRequest(mTempIndex, mPageLimit);
        return launch(request, LaunchMode.CACHE_OR_REFRESH);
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
     * 根据网络状态启动缓存刷新
     */
    protected Subscription launchCacheAndRefreshByNetworkStatus() {
        // Online, cached data is shown and then refreshed; offline, only one of cache or network
        // is used.
        if (DeviceUtil.isNetworkEnable(getContext())) {
            return launchCacheAndRefresh();
        } else {
            return launchCacheOrRefresh();
        }
    }

    public void launchSwipeRefresh() {
        // Unlike the swipe listener, there is no network check and a pending load more is not
        // ended first.
        mTempIndex = PAGE_START_INDEX;
        setRefreshMode(RefreshMode.SWIPE);
        launch(getRequest(mTempIndex, mPageLimit), LaunchMode.REFRESH_ONLY);
    }

    /**
     * 设置页码的上限
     *
     * @param pageLimit 页码的上限
     */
    public void setPageLimit(int pageLimit) {
        // Takes effect with the next request; pages already loaded keep their old size.
        mPageLimit = pageLimit;
    }

    /**
     * 获取页码的上限
     *
     * @return 页码的上限
     */
    public int getPageLimit() {
        return mPageLimit;
    }

    /**
     * 设置页码号
     *
     * @param pageIndex 设置页码号
     */
    public void setPageIndex(int pageIndex) {
        // The next load more asks for pageIndex + 1.
        mPageIndex = pageIndex;
    }

    /**
     * 获取页码号
     *
     * @return 页码号
     */
    public int getPageIndex() {
        return mPageIndex;
    }

    /**
     * 获取head头数量
     *
     * @return head头数量, 如果没有，则为0
     */
    public int getHeaderViewsCount() {
        // Returns 0 before setAdapter instead of throwing.
        return mAdapter == null ? 0 : mAdapter.getHeaderLayoutCount();
    }

    /**
     * 获取footer尾部数量
     *
     * @return footer尾部数量, 如果没有，则为0
     */
    public int getFooterViewsCount() {
        return mAdapter == null ? 0 : mAdapter.getFooterLayoutCount();
    }


    /**
     * 添加header视图
     *
     * @param view 头部视图
     */
    public void addHeaderView(View view) {
        // Header and footer changes need the adapter, so each of these methods throws
        // IllegalStateException before setAdapter.
        if (mAdapter == null) {
            throw new IllegalStateException("Cannot add header view to recycler -- setAdapter has not been called.");
        }
        mAdapter.addHeaderView(view);
    }

    /**
     * 添加footer视图
     *
     * @param view 尾部视图
     */
    public void addFooterView(View view) {
        if (mAdapter == null) {
            throw new IllegalStateException("Cannot add header view to recycler -- setAdapter has not been called.");
        }
        mAdapter.addFooterView(view);
    }

    public void removeHeaderView(View view) {
        if (mAdapter == null) {
            throw new IllegalStateException("Cannot add header view to recycler -- setAdapter has not been called.");
        }
        mAdapter.removeHeaderView(view);
    }

    public void removeAllHeaders() {
        if (mAdapter == null) {
            throw new IllegalStateException("Cannot add header view to recycler -- setAdapter has not been called.");
        }
        mAdapter.removeAllHeaderView();
    }

    public void removeFooterView(View view) {
        if (mAdapter == null) {
            throw new IllegalStateException("Cannot add header view to recycler -- setAdapter has not been called.");
        }
        mAdapter.removeFooterView(view);
    }

    public void removeAllFooters() {
        if (mAdapter == null) {
            throw new IllegalStateException("Cannot add header view to recycler -- setAdapter has not been called.");
        }
        mAdapter.removeAllFooterView();
    }

    /**
     * 设置适配器
     *
     * @param adapter 适配器
     */
    public void setAdapter(BaseRvAdapter adapter) {
        // Must run after onCreateView, because the adapter binds to mRecyclerView. Load more is
        // enabled before the listener is set because setOnLoadMoreListener installs the listener
        // only while load more is enabled.
        mAdapter = adapter;
        mAdapter.bindToRecyclerView(mRecyclerView);
        setLoadMoreEnable(true);
        setOnLoadMoreListener(defaultOnLoadMoreListener());
    }

    public BaseRvAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * Null until setAdapter; the load-more helpers throw and the tip overrides dereference it, so
     * those also depend on setAdapter.
     */
    private BaseRvAdapter mAdapter;

    @Override
    protected final boolean isFinalResponse() {
        // Final so subclasses cannot change when a page number is committed below.
        return super.isFinalResponse();
    }

    @Override
    protected boolean invalidateContent(T object) {
        // Without an adapter, nothing is shown and false is returned.
        BaseRvAdapter rvAdapter = getAdapter();
        if (rvAdapter == null) {
            return false;
        }

        // Ends the footer's loading state before the new data is applied, whatever page was
        // requested.
        setLoadMoreComplete();
        // A first page loaded again pages on where onLoadMoreFinished stopped at the end; a screen that turned
        // load more off itself keeps it off.
        if (mTempIndex == PAGE_START_INDEX && mLoadMoreFinished) {
            mLoadMoreFinished = false;
            setLoadMoreEnable(true);
        }

        // Empty and non-empty results split on the requested page: page one replaces the list,
        // later pages append.
        List<?> list = getListInvalidateContent(object);
        if (CollectionUtil.size(list) == 0) {//没有数据
            // An empty first page clears old items and returns false, so the base class sees no
            // content. An empty later page, for example page 4 after page 3, commits 4 and turns
            // load more off while keeping the items already shown.
            if (mTempIndex == PAGE_START_INDEX) {
                if (rvAdapter.getRealItemCount() > 0) {
                    rvAdapter.clear();
                }
                return false;
            } else {
                mPageIndex = mTempIndex;
                onLoadMoreFinished();
                return true;
            }
        } else {
            if (mTempIndex == PAGE_START_INDEX) {
                // A new first page replaces all items and scrolls to the top so the list does not
                // stay at an old offset.
                rvAdapter.setData(list);
                mRecyclerView.getLayoutManager().scrollToPosition(0);
            } else {
                rvAdapter.addAll(list);
            }

            // Data from a response the base class reports as not final is shown, but mPageIndex
            // stays unchanged, so the next load more still counts from the last committed page.
            if (isFinalResponse()) {
                mPageIndex = mTempIndex;
            }
            return true;
        }
    }

    /**
     * 获取有效的列表数据
     *
     * @param object 请求结果数据
     * @return 返回有效的列表数据
     */
    protected List<?> getListInvalidateContent(T object) {
        // By default T must itself be a List, otherwise this cast throws ClassCastException;
        // subclasses whose response wraps the list override this to extract it.
        return (List<?>) object;
    }



    @Override
    public void showLoading() {
        LogMgr.w("qxhtest--------->showLoading()", "mRefreshMode = " + mRefreshMode);
        // FRAME shows the full loading state, LOADMORE relies on the footer's own progress, and
        // SWIPE shows the spinner while hiding the full loading state.
        switch (mRefreshMode) {
            case FRAME:
                hideSwipeRefresh();
                super.showLoading();
                break;
            case LOADMORE:
                hideSwipeRefresh();
                break;
            case SWIPE:
                showSwipeRefresh();
                super.hideLoading();
                break;
            default:
                break;
        }
    }

    @Override
    public void hideLoading() {
        // LOADMORE has nothing to hide here; its footer is reset by invalidateContent or
        // showErrorTip.
        switch (mRefreshMode) {
            case FRAME:
                super.hideLoading();
                break;
            case SWIPE:
                hideSwipeRefresh();
                break;
        }
    }

    @Override
    public void showErrorTip() {
        switch (mRefreshMode) {
            case FRAME:
                // The full error state appears only over an empty list, so items already loaded
                // stay visible after a failed reload.
                if (getAdapter().getRealItemCount() == 0) {
                    super.showErrorTip();
                }
                break;
            case SWIPE:
                // A failed swipe refresh keeps the current items and only shows a toast.
                showToast(com.ixletro.R.string.toast_common_timeout);
                break;
            case LOADMORE:
                // A failed page turns the footer into its retry state.
                setLoadMoreFailed();
                break;
            default:
                break;
        }
    }

    @Override
    public void showEmptyTip() {
        // LOADMORE is left out because an empty later page is handled by onLoadMoreFinished; the
        // other modes show the empty state only when no items remain.
        switch (mRefreshMode) {
            case FRAME:
            case SWIPE:
                if (getAdapter().getRealItemCount() == 0) {
                    super.showEmptyTip();
                }
                break;
        }
    }

    @Override
    public void hideContent() {
        // Content is hidden only when the list holds no items, under the same mode rule as
        // showEmptyTip.
        switch (mRefreshMode) {
            case FRAME:
            case SWIPE:
                if (getAdapter().getRealItemCount() == 0) {
                    super.hideContent();
                }
                break;
        }
    }

    /**
     * 列表视图
     */
    protected RecyclerView mRecyclerView;

    protected SwipeRefreshLayout mSwipeRl;

    //->下拉视图

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return mSwipeRl;
    }

    public void setSwipeRefreshEnable(boolean enable) {
        // Throws before onCreateView, because mSwipeRl is created in onInitCreateViews.
        mSwipeRl.setEnabled(enable);
    }

    /**
     * 返回当前是否处在“下拉刷新”进度条显示的状态
     *
     * @return 当前是否处在“下拉刷新”进度条显示的状态
     */
    public boolean isSwipeRefreshing() {
        return mSwipeRl.isRefreshing();
    }

    /**
     * 监听回调“下拉刷新”的事件
     *
     * @param listener 监听回调“下拉刷新”的事件
     */
    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        // Replaces the default paging listener; a custom listener must set mTempIndex and the
        // refresh mode itself, or invalidateContent will append pages as before.
        mSwipeRl.setOnRefreshListener(listener);
    }

    /**
     * 显示正在SwipeRefresh刷新效果
     */
    public void showSwipeRefresh() {
        // Guarded so a spinner that is already showing is not set again.
        if (!isSwipeRefreshing()) {
            mSwipeRl.setRefreshing(true);
        }
    }

    /**
     * 隐藏SwipeRefresh刷新效果
     */
    public void hideSwipeRefresh() {
        if (isSwipeRefreshing()) {
            mSwipeRl.setRefreshing(false);
        }
    }

    /**
     * 设置下拉刷新进度条显示的颜色
     *
     * @param colorResIds 多个颜色资源
     */
    public void setSwipeRefreshColors(@ColorRes int... colorResIds) {
        mSwipeRl.setColorSchemeResources(colorResIds);
    }

    /**
     * 当“加载更多”没有数据时，底部“加载更多”的事件不再支持
     */
    protected void onLoadMoreFinished() {
        // Disables load more on the adapter. It is turned back on by setAdapter or when the first
        // page is loaded again.
        mLoadMoreFinished = true;
        setLoadMoreEnable(false);
    }

    /**
     * Marks that load more was turned off for lack of data, as opposed to a subclass turning it
     * off itself; only this flag lets a reloaded first page turn load more back on.
     */
    private boolean mLoadMoreFinished;

    /**
     * 放弃正在加载的请求
     */
    public void abortLoadMore() {
        // Does nothing when no load more is running; otherwise the footer returns to its idle
        // state.
        if (isLoadingMore()) {
            setLoadMoreComplete();
        }
    }

    /**
     * 设置加载更多视图
     *
     * @param loadMoreView 加载更多视图
     */
    public void setLoadMoreView(BaseLoadMoreView loadMoreView) {
        if (mAdapter == null) {
            throw new RuntimeException("should call setAdapter() first!");
        }
        mAdapter.setLoadMoreView(loadMoreView);
    }

    /**
     * 设置是否对"加载更多"进行支持
     *
     * @param enable 是否支持（true为支持）
     */
    public void setLoadMoreEnable(boolean enable) {
        if (mAdapter == null) {
            throw new RuntimeException("should call setAdapter() first!");
        }
        mAdapter.setEnableLoadMore(enable);
    }

    /**
     * 返回是否支持“加载更多”
     *
     * @return 是否支持“加载更多”
     */
    public boolean isLoadMoreEnable() {
        if (mAdapter == null) {
            throw new RuntimeException("should call setAdapter() first!");
        }
        return mAdapter.isLoadMoreEnable();
    }

    /**
     * 返回是否处在“加载更多”的状态
     *
     * @return 是否处在“加载更多”的状态（true则为正在加载更多）
     */
    public boolean isLoadingMore() {
        if (mAdapter == null) {
            throw new RuntimeException("should call setAdapter() first!");
        }
        return mAdapter.isLoading();
    }

    /**
     * 设置加载更多回调,调用此方法才会监听到加载更多
     *
     * @param listener 加载更多的回调初始化
     */
    public void setOnLoadMoreListener(RequestLoadMoreListener listener) {
        if (mAdapter == null) {
            throw new RuntimeException("should call setAdapter() first!");
        }
        // When load more is disabled, the listener is silently not installed, so callers must
        // enable load more first.
        if (isLoadMoreEnable()) {
            mAdapter.setOnLoadMoreListener(listener, mRecyclerView);
        }
    }

    /**
     * 设置完一页数据的状态，当“加载更多时”当前的视图切换为默认状态
     */
    public void setLoadMoreComplete() {
        if (mAdapter == null) {
            throw new RuntimeException("should call setAdapter() first!");
        }
        // Called by invalidateContent on every result, so subclasses rarely need to call it
        // themselves.
        mAdapter.loadMoreComplete();
    }

    /**
     * 调用此方法可让脚布局上的“加载更多”的“加载中”字样修改为“点击重试”
     */
    public void setLoadMoreFailed() {
        if (mAdapter == null) {
            throw new RuntimeException("should call setAdapter() first!");
        }
        mAdapter.loadMoreFail();
    }

    /**
     * 设置“加载更多”的“没有更多的数据”的状态
     *
     * @param gone true则不显示“没有更多的数据”，false则显示
     */
    public void setLoadMoreEnd(boolean gone) {
        if (mAdapter == null) {
            throw new RuntimeException("should call setAdapter() first!");
        }
        mAdapter.loadMoreEnd(gone);
    }
}
