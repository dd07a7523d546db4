/*
 * A base list fragment that pairs a swipe-down refresh widget with an XListView that loads further
 * pages when the user pulls or scrolls to its end. Subclasses supply the request parameters for a
 * page index and size through getXListViewHttpParams. A swipe refresh asks for the start page and
 * replaces the adapter data, while load-more asks for the page after mCurrentPageIndex and appends
 * it. Both paths end in invalidateXListView, which resets or advances the page counter and keeps
 * pull-to-load on only while the last batch filled a whole page. Starting either request first
 * stops the other one.
 */
package com.torbelio.android.lastminute.activity.aframe;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.http.task.HttpTask;
import com.rentalor.plugin.ExSwipeRefreshHttpWidgetGoogle;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.DeviceUtil;
import com.rentalor.util.ViewUtil;
import com.rentalor.view.Listview.XListView;
import com.torbelio.android.lastminute.Consts;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.utils.QaViewUtil;
import com.torbelio.android.lastminute.utils.QaWdigetUtil;
import com.torbelio.android.lastminute.utils.UserForbinUtil;
import com.torbelio.android.lastminute.view.QlLoadingView;
import com.torbelio.android.lib.httptask.HttpFrameParams;
import com.torbelio.android.lib.httptask.QyerJsonListener;
import com.torbelio.android.lib.httptask.QyerResponse;

import java.util.List;

/**
 * T is the result type that both request listeners parse, and getListOnInvalidateContent turns it
 * into the list that is shown.
 */
public abstract class QaHttpFrameXlvFragmentGoogleSwipe<T> extends QaHttpFrameLvFragment<T> implements SwipeRefreshLayout.OnRefreshListener {

    private XListView                       mXlv;
    /**
     * The page size is sent with every request and is also the threshold for deciding whether more
     * pages may follow.
     */
    private int                             mPageLimit                     = 10;
    /**
     * This is the requested load-more setting; the list's actual pull-to-load state also depends
     * on the size of the last batch.
     */
    private boolean                         mLoadMoreEnable                = true;
    /**
     * Swipe refresh always requests this page, and mCurrentPageIndex is reset to it whenever the
     * list data is replaced.
     */
    private int                             mPageStartIndex                = 1;
    /**
     * The index of the last page shown; load-more requests this value plus one.
     */
    private int                             mCurrentPageIndex              = 1;
    private QlLoadingView                   mLoadMoreProgress;
    private HttpTask                        mLoadMoreHttpTask;
    private ViewGroup                       mLoadMoreFooterView;
    /**
     * It starts true so that the first goneLoadMoreFooterView call after a footer is set really
     * collapses it; gone and show act only on an actual change.
     */
    private boolean                         mLoadMoreFooterViewIsVisible   = true;
    /**
     * The footer's first-child height, captured when the footer is set and restored by
     * showLoadMoreFooterView.
     */
    private int                             mLoadMoreFooterViewHeight;
    private ExSwipeRefreshHttpWidgetGoogle  mSwipeRefreshWidget;
    /**
     * 标记executeFrameXX方法是否被调用,如果调用,则成功回调后保存缓存
     */
    private boolean                         mSwipeRefreshNeedSaveCache;

    @Override
    protected boolean executeFrameCache(Object... params) {
        // The flag makes a later swipe-refresh response be stored through onFrameSaveCache; the
        // two overrides below set it the same way.
        mSwipeRefreshNeedSaveCache = true;
        return super.executeFrameCache(params);
    }

    @Override
    protected boolean executeFrameCacheAndRefresh(Object... params) {
        mSwipeRefreshNeedSaveCache = true;
        return super.executeFrameCacheAndRefresh(params);
    }

    @Override
    protected boolean executeFrameRefreshAndCache(Object... params) {
        mSwipeRefreshNeedSaveCache = true;
        return super.executeFrameRefreshAndCache(params);
    }

    @Override
    protected View inflateFrameView(View v) {
        // The widget wraps v, and its swipe view rather than v is handed to the superclass, so the
        // list frame sits inside the swipe container.
        mSwipeRefreshWidget = QaWdigetUtil.getGoogleSwipeRefreshWidget(getActivity(), v);
        mSwipeRefreshWidget.setOnRefreshListener(this);
        return super.inflateFrameView(mSwipeRefreshWidget.getSwipeRefreshView());
    }

    @Override
    protected ListView onCreateListView() {
        // The list-dependent methods below all read mXlv, so they need this method to have run
        // first.
        mXlv = ViewUtil.getCleanXListView(getActivity(), Consts.xlvId);
        // 设置加载更多的进度条
        mLoadMoreProgress = QaViewUtil.getQlLoadingMoreView(getActivity());
        mXlv.setLoadMoreLoadingView(mLoadMoreProgress, new LinearLayout.LayoutParams(DP_30_PX, DP_30_PX));
        // 设置点击刷新的监听器
        mXlv.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh(boolean onManual) {
                // do nothing
            }

            @Override
            public boolean onAutoLoadMore() {
                // Automatic load-more silently declines when offline; the manual path below shows
                // a toast instead.
                if (DeviceUtil.isNetworkDisable()) {
                    return false;
                } else {
                    startLoadMoreRefresh();
                    return true;
                }
            }

            @Override
            public boolean onManualLoadMore() {
                if (DeviceUtil.isNetworkEnable()) {
                    startLoadMoreRefresh();
                    return true;
                } else {
                    showToast(R.string.toast_common_no_network);
                    return false;
                }
            }
        });

        return mXlv;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Requests are stopped only when the activity is finishing; an ordinary pause leaves them
        // running.
        if (isActivityFinishing()) {
            // 终止下拉刷新
            abortSwipeRefresh();
            // 终止上拉加载更多
            abortLoadMoreRefresh();
        }
    }

    /**
     * 获取XListView
     * 
     * @return
     */
    @Override
    protected XListView getListView() {
        return mXlv;
    }

    @Override
    protected void showLoading() {
    	// Passing null through the replace branch clears the adapter and resets mCurrentPageIndex
    	// to the start index before the loading state appears.
    	invalidateXListView(null, false);
        super.showLoading();
    }

    // ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //
    //    上拉加载更多的设置、getter
    //
    // ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 设置每页加载数量
     * 
     * @param pageLimit
     */
    protected void setPageLimit(int pageLimit) {
        mPageLimit = pageLimit;
    }

    /**
     * 获得每页加载数量，默认10
     * 
     * @return
     */
    protected int getPageLimit() {
        return mPageLimit;
    }

    /**
     * 设置页码开始值
     * 
     * @param pageStartIndex
     */
    protected void setPageStartIndex(int pageStartIndex) {
        mPageStartIndex = pageStartIndex;
    }

    /**
     * 获取页码开始值
     * 
     * @return
     */
    protected int getPageStartIndex() {
        return mPageStartIndex;
    }

    /**
     * 获得当前页码，成功加载一页时，当前页码+1
     * 
     * @return
     */
    protected int getCurrentPageIndex() {
        return mCurrentPageIndex;
    }

    /**
     * 设置上拉加载更多是否可用
     * 
     * @param loadMoreEnable
     */
    protected void setLoadMoreEnable(boolean loadMoreEnable) {
        mLoadMoreEnable = loadMoreEnable;
        // The footer hint is hidden while pull-to-load is on and shown when it is off, the same
        // rule invalidateXListView applies after each load.
        mXlv.setPullLoadEnable(loadMoreEnable);
        if (mXlv.isPullLoadEnable()) {
            goneLoadMoreFooterView();
        } else {
            showLoadMoreFooterView();
        }
    }

    /**
     * 当前是否可以上拉加载，可以返回true，否则返回false
     * 
     * @return
     */
    protected boolean isLoadMoreEnable() {
        return mXlv.isPullLoadEnable();
    }

    /**
     * 加载更多的进度条背景图标，当前不做处理
     * 
     * @param resId
     */
    protected void setLoadmoreProgressBackgroundIcon(int resId) {
    }

    /**
     * 设置加载更多的底部提示view，添加后默认不可见
     * 
     * @param footView
     */
    protected void setLoadMoreFooterView(ViewGroup footView) {
        // The footer is added to the list once, its height is captured, and then it is collapsed,
        // so it starts out hidden.
        mXlv.addFooterView(footView);
        mLoadMoreFooterView = footView;
        updateLoadMoreFooterViewHeight();
        goneLoadMoreFooterView();
    }

    private void updateLoadMoreFooterViewHeight() {
        // With no child the stored height stays 0, and gone and show then find no child to resize.
        if (mLoadMoreFooterView.getChildCount() > 0) {
            mLoadMoreFooterViewHeight = mLoadMoreFooterView.getChildAt(0).getLayoutParams().height;
        }
    }

    /**
     * 设置上拉加载更多提示为不可见
     */
    protected void goneLoadMoreFooterView() {
        if (mLoadMoreFooterView != null && mLoadMoreFooterViewIsVisible) {
            View v = mLoadMoreFooterView.getChildAt(0);
            if (v != null) {
                ViewGroup.LayoutParams vglp = v.getLayoutParams();
                if (vglp != null) {
                    // Hiding works by collapsing the first child's height to 0, so the footer
                    // stays attached to the list.
                    vglp.height = 0;
                    v.setLayoutParams(vglp);
                    mLoadMoreFooterViewIsVisible = false;
                }
            }
        }
    }

    /**
     * 设置上拉加载更多提示为可见
     */
    protected void showLoadMoreFooterView() {
        if (mLoadMoreFooterView != null && !mLoadMoreFooterViewIsVisible) {
            View v = mLoadMoreFooterView.getChildAt(0);
            if (v != null) {
                ViewGroup.LayoutParams vglp = v.getLayoutParams();
                if (vglp != null) {
                    // The height restored here is the value captured in setLoadMoreFooterView, not
                    // a value measured now.
                    vglp.height = mLoadMoreFooterViewHeight;
                    v.setLayoutParams(vglp);
                    mLoadMoreFooterViewIsVisible = true;
                }
            }
        }
    }

    // ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //
    //    下拉刷新的设置、getter
    //
    // ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 获取SwipeRefreshWidget，用来设置下拉刷新相关内容
     * 
     * @return
     */
    protected ExSwipeRefreshHttpWidgetGoogle getSwipeRefreshWidget() {
        return mSwipeRefreshWidget;
    }

    /**
     * 设置下拉刷新是否可用
     * 
     * @param isEnable
     */
    protected void setSwipeRefreshEnable(boolean isEnable) {
        mSwipeRefreshWidget.setSwipeRefreshEnable(isEnable);
    }

    /**
     * 下拉刷新进度条的颜色，当前不做处理
     * 
     * @param color1
     * @param color2
     * @param color3
     * @param color4
     */
    protected void setColorSchemeColor(int color1, int color2, int color3, int color4) {
    }

    /**
     * 下拉刷新进度条的颜色资源，当前不做处理
     * 
     * @param colorRes1
     * @param colorRes2
     * @param colorRes3
     * @param colorRes4
     */
    protected void setColorSchemeRes(int colorRes1, int colorRes2, int colorRes3, int colorRes4) {
    }

    /**
     * 直接开始下拉刷新
     */
    protected void executeSwipeRefresh() {
        // The refresh starts directly, without the network check that onRefresh performs.
        startSwipeRefresh();
    }

    /**
     * 当前是否正在执行下拉刷新，是返回true
     * 
     * @return
     */
    protected boolean isSwipeRefreshing() {
        return mSwipeRefreshWidget.isSwipeRefreshing();
    }

    /**
     * 终止下拉刷新
     */
    protected void abortSwipeRefresh() {
        mSwipeRefreshWidget.stopSwipeRefresh();
    }

    @Override
    protected boolean onInterceptCacheRefreshStart(boolean hasCache) {
        // When cached data exists, the device is online and swipe is enabled, a swipe refresh is
        // started instead and true is returned; otherwise false leaves the start to the caller.
        if (hasCache && DeviceUtil.isNetworkEnable() && mSwipeRefreshWidget.isSwipeRefreshEnable()) {
            startSwipeRefresh();
            return true;
        }
        return false;
    }

    private boolean startSwipeRefresh() {
        // 中断上拉下载更多
        abortLoadMoreRefresh();

        // A refresh always asks for the start page at the current page size, because its result
        // replaces the whole list.
        HttpFrameParams hfp = getXListViewHttpParams(mPageStartIndex, mPageLimit);
        // The widget's own result is returned; executeSwipeRefresh and the other callers here
        // ignore it.
        return mSwipeRefreshWidget.startSwipeRefresh(hfp.params, new SwipeRefreshHttpTaskListener(hfp.clazz));
    }

    @Override
    public void onRefresh() {
        // The gesture has already started the spinner, so when offline it is stopped again before
        // the toast is shown.
        if (DeviceUtil.isNetworkEnable()) {
            startSwipeRefresh();
        } else {
            abortSwipeRefresh();
            showToast(R.string.toast_common_no_network);
        }
    }

// ================================================================================================

    private final class SwipeRefreshHttpTaskListener extends QyerJsonListener<T> {

        public SwipeRefreshHttpTaskListener(Class<?> clazz) {
            super(clazz);
        }

        @Override
        public void onTaskPre() {
            onSwipeRefreshPre();
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onTaskResult(T result) {
            // A refresh that came back starts paging again from the first page.
            mCurrentPageIndex = mPageStartIndex;
            onSwipeRefreshResult(result);
        }

        @Override
        public boolean onTaskSaveCache(QyerResponse<T> resp) {
            // When one of the executeFrame methods has run, the response is stored through the
            // fragment's cache hook; otherwise the listener's default handling applies.
            if (mSwipeRefreshNeedSaveCache) {
                return onFrameSaveCache(resp);
            } else {
                return super.onTaskSaveCache(resp);
            }
        }

        @Override
        public void onTaskFailed(int failedCode, String msg) {
            onSwipeRefreshFailed(failedCode, msg);
        }

        @Override
        public void onTaskAbort() {
            // do nothing
        }
    };

    /**
     * Called from the refresh listener's onTaskPre; empty by default so that subclasses can
     * override it.
     */
    protected void onSwipeRefreshPre() {

    }

    protected void onSwipeRefreshResult(T result) {
        // 数据显示失败才调用fragment的失败机制
        if (!invalidateContent(result)) {
            showContentDisable();
        }
    }

    @Override
    protected boolean invalidateContent(T result) {
        // The subclass extracts the list from the parsed result; true is returned only when that
        // list has at least one item.
        List<?> list = getListOnInvalidateContent(result);
        invalidateXListView(list, false);
        return !CollectionUtil.isEmpty(list);
    }

    protected void onSwipeRefreshFailed(int failedCode, String msg) {
        // Failure code 20324 is passed to UserForbinUtil.handleUserForbin, and every other code
        // shows the generic network-failure toast.
        if (failedCode == 20324) {
            UserForbinUtil.handleUserForbin();
        } else {
            showToast(R.string.toast_common_network_failed_try);
        }
    }

    // ================================================================================================

    /**
     * 私有。开始上拉加载更多
     */
    private void startLoadMoreRefresh() {
        // 中断下拉刷新
        mSwipeRefreshWidget.stopSwipeRefresh();

        // Example: with a start index of 1 and one page shown, mCurrentPageIndex is 1, so page 2
        // is requested; a successful append then raises the index to 2.
        HttpFrameParams hfp = getXListViewHttpParams(mCurrentPageIndex + 1, mPageLimit);
        mLoadMoreHttpTask = new HttpTask(hfp.params);
        mLoadMoreHttpTask.setListener(getLodMoreListener(hfp));
        mLoadMoreHttpTask.execute();
    }

    /**
     * Subclasses can override this to supply their own listener; the default one appends results
     * and ends the list's loading state.
     */
    protected QyerJsonListener<?> getLodMoreListener(HttpFrameParams hfp) {
        return new LoadMoreHttpTaskListener(hfp.clazz);
    }

    private final class LoadMoreHttpTaskListener extends QyerJsonListener<T> {

        public LoadMoreHttpTaskListener(Class<?> clazz) {
            super(clazz);
        }

        @Override
        public void onTaskPre() {
            onLoadMoreRefreshPre();
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onTaskResult(T result) {
            // The data is appended and pull-to-load is recomputed before the list's loading state
            // ends.
            onLoadMoreRefreshResult(result);
            mXlv.stopLoadMore();
        }

        @Override
        public void onTaskFailed(int failedCode, String msg) {
            onLoadMoreRefreshFailed(failedCode, msg);
            // The subclass hook runs first and the list is then put into its failed-load state;
            // mCurrentPageIndex is unchanged, so a retry requests the same page.
            mXlv.stopLoadMoreFailed();
        }
    }

    /**
     * 执行上拉加载之前回调函数
     */
    protected void onLoadMoreRefreshPre() {

    }

    /**
     * Load-more results go through the same list extraction as a refresh, but are appended instead
     * of replacing the data.
     */
    protected void onLoadMoreRefreshResult(T result) {
        invalidateXListView(getListOnInvalidateContent(result), true);
    }

    /**
     * No-op by default; the listener sets the list's failed state either way.
     */
    protected void onLoadMoreRefreshFailed(int failedCode, String msg) {

    }

    /**
     * 终止上拉加载
     */
    private void abortLoadMoreRefresh() {
        // Only a running task is aborted; its reference is cleared and the list's loading
        // indicator is stopped.
        if (mLoadMoreHttpTask != null && mLoadMoreHttpTask.isRunning()) {
            mLoadMoreHttpTask.abort();
            mLoadMoreHttpTask = null;
            mXlv.stopLoadMore();
        }
    }

    // ================================================================================================

    protected void invalidateXListView(List<?> result, boolean onLoadmore) {
        // 取出adapter
        ExAdapter adapter = getExAdapter();
        // 进行数据更新
        if (onLoadmore) {
        	//addAll
            adapter.addAll(result);
            adapter.notifyDataSetChanged();
            // With a limit of 10, a batch of 10 keeps pull-to-load on if it is enabled, while a
            // batch of 7 turns it off as the last page.
            mXlv.setPullLoadEnable(mLoadMoreEnable && CollectionUtil.size(result) >= mPageLimit ? true : false);
            // The index advances on every appended batch, even an empty one.
            mCurrentPageIndex++;
        } else {
        	//setData
            adapter.setData(result);
            adapter.notifyDataSetChanged();
            if (CollectionUtil.isEmpty(result)) {
            	// An empty or null replacement turns pull-to-load off whatever mLoadMoreEnable
            	// says.
            	mXlv.setPullLoadEnable(false);
			}else {
				mXlv.setPullLoadEnable(mLoadMoreEnable && CollectionUtil.size(result) >= mPageLimit ? true : false);
			}
            // After a replacement the next load-more requests the start index plus one.
            mCurrentPageIndex = mPageStartIndex;
        }

        // 设置加载进度是否可见
        if (mXlv.isPullLoadEnable()) {
            goneLoadMoreFooterView();
        } else {
            showLoadMoreFooterView();
        }
    }

    /**
     * 设置当前页码，谨慎使用
     * 
     * @param pageIndex
     */
    protected void setCurrentPageIndex(int pageIndex) {
        // This changes which page the next load-more asks for, because it requests this value plus
        // one.
        mCurrentPageIndex = pageIndex;
    }

    /**
     * 下拉刷新、加载更多每次请求时使用的http参数，子类必须实现
     * 
     * @param pageIndex 请求页码
     * @param pageLimit 每页数量
     * @return hfp 返回HttpFrameParams对象，含有请求参数及解析结果的类
     */
    protected abstract HttpFrameParams getXListViewHttpParams(int pageIndex, int pageLimit);

}
