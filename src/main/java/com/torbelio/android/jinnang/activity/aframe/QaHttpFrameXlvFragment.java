/*
 * Gives a frame fragment a paged list. An XListView inside a SwipeRefreshLayout becomes the
 * fragment's content; pulling down or calling executeSwipeRefresh reloads the start page, and
 * scrolling to the end appends the next page. loadPage sends each page's request and routes the
 * answer. The start page clears the frame's disabled and failed states and goes through the
 * frame's own content switch, while later pages are appended through onLoadMoreRefreshResult.
 * setContentListView, and setAdapter with an ExAdapter, must come before any page arrives.
 */
package com.torbelio.android.jinnang.activity.aframe;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixletro.http.JoyHttp;
import com.ixletro.http.volley.Request;
import com.rentalor.adapter.ExAdapter;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.DeviceUtil;
import com.rentalor.view.Listview.XListView;
import com.torbelio.android.jinnang.R;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Paged list frame: an XListView in the frame, pulled down to reload the first page (when enabled) and
 * scrolled to its end to load the next one. Page 1 comes through the frame's request (getRequest);
 * each page is asked with getXListViewRequest(page, limit) and its rows come from
 * getListOnInvalidateContent. A page shorter than the limit ends the paging.
 */
public abstract class QaHttpFrameXlvFragment<T> extends QaHttpFrameVFragment<T> {

    private XListView          mXlv;
    private SwipeRefreshLayout mSwipeRefresh;
    /**
     * The number of rows expected per page; a shorter page turns load-more off.
     */
    private int                mPageLimit        = 10;
    private int                mPageStartIndex   = 1;
    /**
     * The index of the last page shown; the next load-more asks for this plus one.
     */
    private int                mCurrentPageIndex = 1;
    private boolean            mLoadMoreEnable   = true;
    /**
     * The last page subscription; loadPage drops it before starting another.
     */
    private Subscription       mPageSubscription;

    protected void setContentListView() {
        mXlv = new XListView(getActivity());
        mXlv.setXListViewListener(new XListView.IXListViewListener() {
            // XListView's own refresh callback is left empty; pull-down refresh comes from the
            // swipe layout around it.
            @Override
            public void onRefresh(boolean fromLongClick) {
            }

            @Override
            public boolean onAutoLoadMore() {
                // With no network, the automatic load is declined without a word; the manual one
                // below shows a toast instead.
                return !DeviceUtil.isNetworkDisable() && startLoadMore();
            }

            @Override
            public boolean onManualLoadMore() {
                if (DeviceUtil.isNetworkDisable()) {
                    showToast(R.string.toast_common_no_network);
                    return false;
                }
                return startLoadMore();
            }
        });
        mSwipeRefresh = new SwipeRefreshLayout(getActivity());
        mSwipeRefresh.addView(mXlv);
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadPage(mPageStartIndex);
            }
        });
        setFragmentContentView(mSwipeRefresh);
    }

    public XListView getListView() {
        return mXlv;
    }

    protected void setAdapter(ExAdapter<?> adapter) {
        mXlv.setAdapter(adapter);
    }

    protected void addHeaderView(View view) {
        mXlv.addHeaderView(view);
    }

    protected void addFooterView(View view) {
        mXlv.addFooterView(view);
    }

    protected void setSwipeRefreshEnable(boolean enable) {
        mSwipeRefresh.setEnabled(enable);
    }

    /** Reloads the first page as a pull-down does, with the refresh circle showing. */
    protected boolean executeSwipeRefresh() {
        mSwipeRefresh.setRefreshing(true);
        // Returns false, and sends nothing, when the subclass gives no request for the start page.
        return loadPage(mPageStartIndex);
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

    protected void setLoadMoreEnable(boolean loadMoreEnable) {
        mLoadMoreEnable = loadMoreEnable;
        // Turning this off hides load-more at once. Turning it on holds only until the next page
        // arrives, which checks the page size again.
        mXlv.setPullLoadEnable(loadMoreEnable);
    }

    /** The request of one page of the list. */
    protected abstract Request<T> getXListViewRequest(int pageIndex, int pageLimit);

    /** The rows that a page's answer holds: the answer itself when it is a list. */
    protected List<?> getListOnInvalidateContent(T result) {
        return result instanceof List ? (List<?>) result : null;
    }

    @Override
    protected boolean invalidateContent(T result) {
        List<?> data = getListOnInvalidateContent(result);
        // A start-page answer resets both the rows and the page counter.
        invalidateXListView(data, false);
        return !CollectionUtil.isEmpty(data);
    }

    protected void onLoadMoreRefreshResult(T result) {
        invalidateXListView(getListOnInvalidateContent(result), true);
    }

    @SuppressWarnings("unchecked")
    protected void invalidateXListView(List<?> data, boolean isAddAll) {
        @SuppressWarnings("rawtypes")
        ExAdapter adapter = getExAdapter();
        if (isAddAll) {
            adapter.addAll(data);
            // The counter moves only when a page arrives, so a failed load-more tries the same
            // page again.
            mCurrentPageIndex++;
        } else {
            adapter.setData(data);
            mCurrentPageIndex = mPageStartIndex;
        }
        adapter.notifyDataSetChanged();
        // With a limit of 20, a page of 20 rows keeps load-more on, while a page of 12 rows or a
        // null list switches it off.
        mXlv.setPullLoadEnable(mLoadMoreEnable && CollectionUtil.size(data) >= mPageLimit);
    }

    @SuppressWarnings("rawtypes")
    private ExAdapter getExAdapter() {
        android.widget.ListAdapter adapter = mXlv.getAdapter();
        if (adapter instanceof android.widget.HeaderViewListAdapter) {
            adapter = ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        // Throws a ClassCastException when the list's adapter is not an ExAdapter, and returns
        // null before any adapter is set.
        return (ExAdapter) adapter;
    }

    private boolean startLoadMore() {
        return loadPage(mCurrentPageIndex + 1);
    }

    private boolean loadPage(final int page) {
        // A load-more is refused only while the swipe spinner is showing. A second load-more made
        // while an earlier one runs replaces the earlier one.
        if (page != mPageStartIndex && mSwipeRefresh.isRefreshing()) {
            return false;
        }
        Request<T> request = getXListViewRequest(page, mPageLimit);
        if (request == null) {
            return false;
        }
        // Any earlier subscription is dropped, finished or not, so only the newest request can
        // deliver its answer.
        if (mPageSubscription != null) {
            mPageSubscription.unsubscribe();
            mXlv.stopLoadMore();
        }
        mPageSubscription = JoyHttp.getLauncher().launchRefreshOnly(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    mSwipeRefresh.setRefreshing(false);
                    if (page == mPageStartIndex) {
                        // The start page's answer goes through the frame's own content path, after
                        // its disabled and failed views are hidden.
                        hideContentDisable();
                        hideFailed();
                        switchContentOnFrameRefresh(result);
                    } else {
                        onLoadMoreRefreshResult(result);
                    }
                    mXlv.stopLoadMore();
                }, error -> {
                    mSwipeRefresh.setRefreshing(false);
                    // The footer is marked as failed so load-more can be tried again; the page
                    // counter stays as it was.
                    mXlv.stopLoadMoreFailed();
                    showToast(R.string.toast_common_network_failed_try);
                });
        return true;
    }

    @Override
    public void onDestroy() {
        if (mPageSubscription != null) {
            // Stops delivery once the fragment is destroyed, so no callback touches its views
            // afterwards.
            mPageSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
