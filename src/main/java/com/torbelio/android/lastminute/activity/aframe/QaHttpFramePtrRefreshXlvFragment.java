/*
 * Combines a pull-to-refresh frame with an XListView. Pulling down reloads the first page through
 * one HTTP task, while the list's load-more callbacks fetch the next page through a second task,
 * and starting either task aborts the other. Page size, start index and current index are shared:
 * a refresh resets the current index to the start, and the default load-more handling appends and
 * advances it. After each update, load-more stays on only when the page came back full, and an
 * optional footer view is collapsed or restored to match.
 */
package com.torbelio.android.lastminute.activity.aframe;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.http.task.HttpTask;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.DeviceUtil;
import com.rentalor.util.ViewUtil;
import com.rentalor.view.Listview.XListView;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.utils.QaViewUtil;
import com.torbelio.android.lastminute.utils.UserForbinUtil;
import com.torbelio.android.lastminute.view.QlLoadingView;
import com.torbelio.android.lastminute.view.QyerPtrRefreshFrameLayout;
import com.torbelio.android.lastminute.view.RefreshHeaderView;
import com.torbelio.android.lib.httptask.HttpFrameParams;
import com.torbelio.android.lib.httptask.QyerJsonListener;
import com.torbelio.android.lib.httptask.QyerResponse;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

/**
 * PtrFrame和xlv联动：下拉刷新由PtrFrame处理，加载更多由xlv处理
 */
public abstract class QaHttpFramePtrRefreshXlvFragment<T> extends QaHttpFrameLvFragment<T> {

    QyerPtrRefreshFrameLayout mPtrFrame;
    private XListView mXlv;
    private HttpTask mPtrRefreshHttpTask;
    private HttpTask mLoadMoreHttpTask;

    /**
     * Page size sent with every request, and also the item count a page must reach to keep
     * load-more enabled.
     */
    private int mPageLimit = 10;
    /**
     * The caller's setting for load-more; invalidateXListView combines it with page fullness.
     */
    private boolean mLoadMoreEnable = true;
    /**
     * Page index sent by every pull refresh.
     */
    private int mPageStartIndex = 1;
    /**
     * Index of the last page shown; load-more requests this value plus one.
     */
    private int mCurrentPageIndex = 1;

    /**
     * Set by the executeFrame* entry points so that pull-refresh responses are saved through
     * onFrameSaveCache instead of the listener's default caching.
     */
    private boolean mSwipeRefreshNeedSaveCache;

    /**
     * Read from the footer's first child so that showLoadMoreFooterView can restore it after the
     * footer is collapsed to zero.
     */
    private int mLoadMoreFooterViewHeight;//原始值
    private ViewGroup mLoadMoreFooterView;
    /**
     * Starts true so that the first goneLoadMoreFooterView call really collapses the footer.
     */
    private boolean mLoadMoreFooterViewIsVisible = true;

    private QlLoadingView mLoadMoreProgress;

    public QyerPtrRefreshFrameLayout getPtrFrameLayout() {
        return mPtrFrame;
    }

    @Override
    protected boolean executeFrameCache(Object... args) {
        // Enables frame caching for pull refreshes, the same as the two variants below.
        mSwipeRefreshNeedSaveCache = true;
        return super.executeFrameCache(args);
    }

    @Override
    protected boolean executeFrameCacheAndRefresh(Object... args) {
        mSwipeRefreshNeedSaveCache = true;
        return super.executeFrameCacheAndRefresh(args);
    }

    @Override
    protected boolean executeFrameRefreshAndCache(Object... args) {
        mSwipeRefreshNeedSaveCache = true;
        return super.executeFrameRefreshAndCache(args);
    }

    /**
     * The inflated pull-to-refresh layout, which holds the XListView, is what gets passed to the
     * superclass as the frame content.
     */
    @Override
    protected View inflateFrameView(View contentView) {
        View rootView = ViewUtil.inflateLayout(R.layout.view_ptrframelayout, null);
        mPtrFrame = (QyerPtrRefreshFrameLayout) rootView.findViewById(R.id.rotate_header_list_view_frame);
        mXlv = (XListView) rootView.findViewById(R.id.xlv);
        // Runs right after mXlv is found, because initXLv configures that list.
        initXLv();

        View header = ViewUtil.inflateLayout(R.layout.header_test, null);
        RefreshHeaderView refreshHeader = (RefreshHeaderView) header.findViewById(R.id.refreshHeader);
        refreshHeader.setUp(mPtrFrame);
        //refreshHeader的loading状态下能够持续一定的停留时间
        mPtrFrame.setLoadingMinTime(1000);

        mPtrFrame.setHeaderView(header);
        mPtrFrame.addPtrUIHandler(refreshHeader);
        mPtrFrame.setDurationToCloseHeader(500);
        mPtrFrame.disableWhenHorizontalMove(true);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh may start only when the content is scrolled to its top and the frame's
                // own flag allows it.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header) && mPtrFrame.getCanDoRefresh();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Goes through the network check instead of starting the request directly.
                onPtrRefreshBegin();
            }
        });

        return super.inflateFrameView(rootView);
    }

    /**
     * Turns off the list's own pull refresh and starts with load-more off; invalidateXListView
     * turns load-more on once a full page arrives.
     */
    protected void initXLv() {
        mLoadMoreProgress = QaViewUtil.getQlLoadingMoreView(getActivity());

        mXlv.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mXlv.setPullRefreshEnable(false);
        mXlv.setPullLoadEnable(false);
        mXlv.setBackgroundColor(getResources().getColor(R.color.ql_bg_app_main));
        mXlv.setLoadMoreLoadingView(mLoadMoreProgress, new LinearLayout.LayoutParams(DP_30_PX, DP_30_PX));
        mXlv.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh(boolean isForceRefesh) {
            }

            @Override
            public boolean onAutoLoadMore() {
                // Returning false tells the list that no load started; without a network the
                // automatic trigger fails silently, unlike the manual one below, which shows a
                // toast.
                boolean result = true;
                if (DeviceUtil.isNetworkDisable()) {
                    result = false;
                } else {
                    startLoadMoreRefresh();
                }
                return result;
            }

            @Override
            public boolean onManualLoadMore() {
                boolean result = true;
                if (DeviceUtil.isNetworkEnable()) {
                    startLoadMoreRefresh();
                } else {
                    result = false;
                    showToast(R.string.toast_common_no_network);
                }
                return result;
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Tasks are aborted only when the activity is finishing, so an ordinary pause leaves them
        // running.
        if (isActivityFinishing()) {
            abortSwipeRefresh();
            abortLoadMoreRefresh();
        }
    }

    @Override
    protected XListView getListView() {
        return mXlv;
    }

    ///////////////////////////////////////////////////////////////////////////
    // XListView
    ///////////////////////////////////////////////////////////////////////////

    @Override
    protected void showLoading() {
        // Clears the adapter and, because null counts as empty, switches load-more off before the
        // loading state is shown.
        invalidateXListView(null, false);
        super.showLoading();
    }

    protected void setPageLimit(int pageLimit) {
        mPageLimit = pageLimit;
    }

    protected int getPageLimit() {
        return mPageLimit;
    }

    protected void setPageStartIndex(int pageStartIndex) {
        mPageStartIndex = pageStartIndex;
    }

    protected int getPageStartIndex() {
        return mPageStartIndex;
    }

    protected int getCurrentPageIndex() {
        return mCurrentPageIndex;
    }

    /**
     * Takes effect at once and hides the footer while load-more is on; it uses mXlv, so it needs
     * inflateFrameView to have run first.
     */
    protected void setLoadMoreEnable(boolean enable) {
        mLoadMoreEnable = enable;
        mXlv.setPullLoadEnable(mLoadMoreEnable);
        if (mXlv.isPullLoadEnable()) {
            goneLoadMoreFooterView();
        } else {
            showLoadMoreFooterView();
        }
    }

    /**
     * Reports the list's live state, which is false after a short page even when mLoadMoreEnable
     * is true.
     */
    protected boolean isLoadMoreEnable() {
        return mXlv.isPullLoadEnable();
    }

    /**
     * The first child's height is recorded before the footer is collapsed, so that child must
     * already carry layout params holding its display height.
     */
    protected void setLoadMoreFooterView(ViewGroup footView) {
        mXlv.addFooterView(footView);
        mLoadMoreFooterView = footView;
        updateLoadMoreFooterViewHeight();
        goneLoadMoreFooterView();
    }

    /**
     * A footer with no children leaves the previously recorded height in place.
     */
    private void updateLoadMoreFooterViewHeight() {
        if (mLoadMoreFooterView.getChildCount() > 0) {
            mLoadMoreFooterViewHeight = mLoadMoreFooterView.getChildAt(0).getLayoutParams().height;
        }
    }

    /**
     * Collapses the footer by setting its first child's height to 0 rather than changing
     * visibility. The flag turns repeated calls into no-ops, and it stays unchanged when the child
     * or its params are missing.
     */
    protected void goneLoadMoreFooterView() {
        if (mLoadMoreFooterView != null && mLoadMoreFooterViewIsVisible) {
            View v = mLoadMoreFooterView.getChildAt(0);
            if (v != null) {
                ViewGroup.LayoutParams vglp = v.getLayoutParams();
                if (vglp != null) {
                    vglp.height = 0;
                    v.setLayoutParams(vglp);
                    mLoadMoreFooterViewIsVisible = false;
                }
            }
        }
    }

    /**
     * Puts back the height recorded in setLoadMoreFooterView; for example, a child height of 120
     * collapsed to 0 returns to 120.
     */
    protected void showLoadMoreFooterView() {
        if (mLoadMoreFooterView != null && !mLoadMoreFooterViewIsVisible) {
            View v = mLoadMoreFooterView.getChildAt(0);
            if (v != null) {
                ViewGroup.LayoutParams vglp = v.getLayoutParams();
                if (vglp != null) {
                    vglp.height = mLoadMoreFooterViewHeight;
                    v.setLayoutParams(vglp);
                    mLoadMoreFooterViewIsVisible = true;
                }
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // SwipeRefresh
    ///////////////////////////////////////////////////////////////////////////

    protected void executeSwipeRefresh() {
        // Starts a pull refresh from code, skipping the network check that user pulls go through.
        startSwipeRefresh();
    }

    /**
     * Finishes the header through refeshCompleted even when no task is running, which lets the
     * offline path in onPtrRefreshBegin use it.
     */
    protected void abortSwipeRefresh() {
        if (mPtrRefreshHttpTask != null && mPtrRefreshHttpTask.isRunning()) {
            mPtrRefreshHttpTask.abort();
        }
        refeshCompleted();
    }

    private void onPtrRefreshBegin() {
        if (DeviceUtil.isNetworkEnable()) {
            startSwipeRefresh();
        } else {
            abortSwipeRefresh();
            showToast(R.string.toast_common_no_network);
        }
    }

    @Override
    protected boolean onInterceptCacheRefreshStart(boolean isPreCahce) {
        return false;
    }

    private void startSwipeRefresh() {
        // A pull refresh replaces the list, so a pending load-more is cancelled first to keep its
        // page from being appended afterward.
        abortLoadMoreRefresh();

        // Requests the first page; with the defaults this is index 1 with limit 10.
        HttpFrameParams hfp = getXListViewHttpParams(mPageStartIndex, mPageLimit);
        mPtrRefreshHttpTask = new HttpTask(hfp.params);
        mPtrRefreshHttpTask.setListener(new PtrRefreshHttpTaskListener(hfp.clazz));
        mPtrRefreshHttpTask.execute();
    }

    /**
     * Handles pull-refresh task events; the result, failure and abort paths each go through
     * refeshCompleted to close the header and drop the task reference.
     */
    private final class PtrRefreshHttpTaskListener extends QyerJsonListener<T> {

        public PtrRefreshHttpTaskListener(Class<?> clazz) {
            super(clazz);
        }

        @Override
        public void onTaskPre() {
            onSwipeRefreshPre();
        }

        @Override
        public void onTaskResult(T result) {
            refeshCompleted();
            // Reset before onSwipeRefreshResult so that the next load-more asks for the start
            // index plus one, which is 2 by default.
            mCurrentPageIndex = mPageStartIndex;
            onSwipeRefreshResult(result);
        }

        @Override
        public boolean onTaskSaveCache(QyerResponse<T> response) {
            // Uses the frame cache only after an executeFrame* call has set the flag.
            return mSwipeRefreshNeedSaveCache ? onFrameSaveCache(response) : super.onTaskSaveCache(response);
        }

        @Override
        public void onTaskFailed(int errcode, String errmsg) {
            refeshCompleted();
            onSwipeRefreshFailed(errcode, errmsg);
        }

        @Override
        public void onTaskAbort() {
            refeshCompleted();
        }

    }

    /**
     * Closes the header after a one-second delay, and only when it is refreshing, but clears the
     * task field in every case so that later isRunning checks see no task.
     */
    private void refeshCompleted() {
        if (mPtrFrame.isRefreshing()) {
            mPtrFrame.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPtrFrame.refreshComplete();
                }
            }, 1000L);
        }
        mPtrRefreshHttpTask = null;
    }

    protected void onSwipeRefreshPre() {

    }

    protected void onSwipeRefreshResult(T result) {
        // A null or empty list makes invalidateContent return false, which switches to the
        // disabled-content view.
        if (!invalidateContent(result)) {
            showContentDisable();
        }
    }

    /**
     * Replaces the adapter data instead of appending, so the current page index returns to the
     * start index.
     */
    @Override
    protected boolean invalidateContent(T result) {
        List<?> list = getListOnInvalidateContent(result);
        invalidateXListView(list, false);
        return !CollectionUtil.isEmpty(list);
    }

    protected void onSwipeRefreshFailed(int failedCode, String msg) {
        // This one error code is routed to UserForbinUtil; every other code shows the generic
        // failure toast.
        if (failedCode == 20324) {
            UserForbinUtil.handleUserForbin();
        } else {
            showToast(R.string.toast_common_network_failed_try);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // LoadMoreRefresh
    ///////////////////////////////////////////////////////////////////////////

    private void startLoadMoreRefresh() {
        // Cancels any pull refresh first, which also closes its header.
        abortSwipeRefresh();

        // Asks for the page after the last one shown: with the current index at 3 and a limit of
        // 10, this requests page 4 of size 10.
        HttpFrameParams hfp = getXListViewHttpParams(mCurrentPageIndex + 1, mPageLimit);
        mLoadMoreHttpTask = new HttpTask(hfp.params);
        mLoadMoreHttpTask.setListener(getLodMoreListener(hfp));
        mLoadMoreHttpTask.execute();
    }

    /**
     * Subclasses can supply their own listener; the default one appends the page and ends the
     * footer's loading state.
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

        @Override
        public void onTaskResult(T result) {
            // Appends the page before ending the list's load-more state.
            onLoadMoreRefreshResult(result);
            mXlv.stopLoadMore();
        }

        @Override
        public void onTaskFailed(int failedCode, String msg) {
            onLoadMoreRefreshFailed(failedCode, msg);
            mXlv.stopLoadMoreFailed();
        }
    }

    protected void onLoadMoreRefreshPre() {

    }

    protected void onLoadMoreRefreshResult(T result) {
        invalidateXListView(getListOnInvalidateContent(result), true);
    }

    protected void onLoadMoreRefreshFailed(int failedCode, String msg) {

    }

    /**
     * Clears the reference and stops the footer only for a running task; a finished task stays
     * referenced until the next load-more replaces it.
     */
    private void abortLoadMoreRefresh() {
        if (mLoadMoreHttpTask != null && mLoadMoreHttpTask.isRunning()) {
            mLoadMoreHttpTask.abort();
            mLoadMoreHttpTask = null;
            mXlv.stopLoadMore();
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 对外抽象
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 获取请求参数
     */
    protected abstract HttpFrameParams getXListViewHttpParams(int pageIndex, int pageLimit);

    /**
     * With isAddAll true, a load-more page is appended and the current index advances; with false,
     * all data is replaced and the index resets to the start. Load-more stays on only if it is
     * enabled and the page held at least mPageLimit items: with a limit of 10, a page of 10 keeps
     * it on and a page of 7 turns it off.
     */
    protected void invalidateXListView(List<?> result, boolean isAddAll) {
        ExAdapter<?> adapter = getExAdapter();
        if (isAddAll) {
            adapter.addAll(result);
            adapter.notifyDataSetChanged();

            // 判断加载更多的状态
            mXlv.setPullLoadEnable(mLoadMoreEnable ? CollectionUtil.size(result) >= mPageLimit : false);
            // Advances only here, so a subclass that overrides onLoadMoreRefreshResult without
            // calling this method must use setCurrentPageIndex to keep the counter in step.
            mCurrentPageIndex++;
        } else {
            adapter.setData(result);
            adapter.notifyDataSetChanged();
            // A null or empty list always turns load-more off, whatever mLoadMoreEnable says.
            if (CollectionUtil.isEmpty(result)) {
                mXlv.setPullLoadEnable(false);
            } else {
                mXlv.setPullLoadEnable(mLoadMoreEnable ? CollectionUtil.size(result) >= mPageLimit : false);
            }

            mCurrentPageIndex = mPageStartIndex;
        }

        // 显示／隐藏footerview
        if (mXlv.isPullLoadEnable()) {
            goneLoadMoreFooterView();
        } else {
            showLoadMoreFooterView();
        }

    }

    /**
     * Lets subclasses that handle load-more results themselves keep the page counter in step.
     */
    protected void setCurrentPageIndex(int index) {
        mCurrentPageIndex = index;
    }
}
