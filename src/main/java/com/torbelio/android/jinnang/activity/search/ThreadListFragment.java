/*
 * Shows article search results in a paged list. Each page is fetched with a GET built from the
 * current key, the page size and the start index, and the entry list of the reply fills the list.
 * setSearchKey stores the key but only starts a refresh once onActivityCreated has set isInit, so
 * a key set earlier is simply used by the first load. Tapping a row passes the item's view URL to
 * the app URL router, which opens the matching screen.
 */
package com.torbelio.android.jinnang.activity.search;

import android.os.Bundle;
import android.view.View;

import com.rentalor.adapter.OnItemViewClickListener;
import com.rentalor.util.TextUtil;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.volley.Request;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.activity.aframe.QaHttpFrameXlvFragment;
import com.torbelio.android.jinnang.adapter.search.ThreadListAdapter;
import com.torbelio.android.jinnang.bean.bbs.BbsPhotoArticleItem;
import com.torbelio.android.jinnang.bean.search.SearchArticle;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.httptask.SearchHttpUtil;
import com.torbelio.android.jinnang.utils.ActivityUrlUtil2;

import java.util.List;

public class ThreadListFragment extends QaHttpFrameXlvFragment<SearchArticle> implements
        SearchFragment {

    ThreadListAdapter mAdapter;
    /**
     * Set only after onActivityCreated has built the list, so setSearchKey never starts a request
     * before the view exists.
     */
    private boolean   isInit;
    private String    key;
    private String    order_type = "";

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setContentListView();
        isInit = true;
        // The first load runs here with whatever key was stored before, so setSearchKey must have
        // been called first for a keyed search.
        launchRefreshOnly();
    }

    @Override
    public void setSearchKey(String key, boolean refresh) {
        this.key = key;
        if (refresh && isInit) {
            launchRefreshOnly();
        }
    }

    @Override
    protected void initData() {
        mAdapter = new ThreadListAdapter(getActivity());
        mAdapter.setOnItemViewClickListener(new OnItemViewClickListener() {
            @Override
            public void onItemViewClick(int pos, View v) {
                BbsPhotoArticleItem item = mAdapter.getItem(pos);
                // Rows with no view URL are skipped, so tapping them does nothing.
                if (item != null && TextUtil.isNotEmpty(item.getView_url())) {
                    QaApplication.getUrlRouter().
                            doMatch(item.getView_url(), (app, option, url) -> ActivityUrlUtil2.
                                    startActivityByHttpUrl(getActivity(), app, option, url));
                }
            }
        });
    }

    @Override
    protected void initContentView() {
        // Twenty rows per page; getRequest reads this back through getPageLimit.
        setPageLimit(20);
        getListView().setBackgroundResource(android.R.color.white);
        getListView().setAdapter(mAdapter);
        setSwipeRefreshEnable(false);
    }

    @Override
    protected Request<SearchArticle> getRequest() {
        // Refresh and load-more share one builder; only the start index the base class supplies
        // differs.
        return getXListViewRequest(getPageStartIndex(), getPageLimit());
    }

    @Override
    protected Request<SearchArticle> getXListViewRequest(int startIndex, int pageLimit) {
        return QyerReqFactory.newGet(HttpApi.URL_GET_SEARCH_ALL, SearchArticle.class,
                SearchHttpUtil.getSearchArticleContentParams(key, pageLimit, startIndex),
                SearchHttpUtil.getBaseHeader());
    }

    @Override
    protected List<?> getListOnInvalidateContent(SearchArticle result) {
        // The base class takes the rows of each page from the entry list of the reply.
        return result.getEntry();
    }
}
