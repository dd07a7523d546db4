/*
 * Shows a paged list of Q&A search results for a keyword inside a host that drives it through
 * SearchFragment. The host pushes the keyword with setSearchKey, and every request reads the
 * current key when it is built. isInit stops setSearchKey from reloading before onActivityCreated
 * has set up the list, which then loads once with whatever key was stored.
 */
package com.torbelio.android.jinnang.activity.search;

import android.os.Bundle;
import android.view.View;

import com.rentalor.adapter.OnItemViewClickListener;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.volley.Request;
import com.torbelio.android.jinnang.activity.aframe.QaHttpFrameXlvFragment;
import com.torbelio.android.jinnang.activity.bbs.ask.AskDetailActivity;
import com.torbelio.android.jinnang.adapter.search.AskCagetoryListAdapter;
import com.torbelio.android.jinnang.bean.bbs.ask.ASKItem;
import com.torbelio.android.jinnang.bean.search.SearchAsk;
import com.torbelio.android.jinnang.httptask.AskHtpUtil;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.httptask.SearchHttpUtil;

import java.util.List;

public class AskCategoryListFragment extends QaHttpFrameXlvFragment<SearchAsk> implements SearchFragment {

    private String               key;
    private String order_type        = "";
    /**
     * Becomes true in onActivityCreated after the list is set up. Until then setSearchKey only
     * stores the key.
     */
    private boolean isInit;

    private AskCagetoryListAdapter mAdapter;
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setContentListView();
        isInit = true;
        launchRefreshOnly();
    }
    
    @Override
    public void setSearchKey(String key, boolean isLaunchRefresh) {
        this.key = key;
        if(isLaunchRefresh && isInit){
            launchRefreshOnly();
        }
    }

    @Override
    protected void initData() {
        mAdapter = new AskCagetoryListAdapter(getActivity());
        mAdapter.setOnItemViewClickListener(new OnItemViewClickListener() {
            @Override
            public void onItemViewClick(int position, View v) {
                // Opens the question detail by its app view URL; a null item at that position is
                // ignored.
                ASKItem item = mAdapter.getItem(position);
                if (null != item) {
                    AskDetailActivity.startActivity(getActivity(), item.getAppview_url());
                }
            }
        });
    }

    @Override
    protected void initContentView() {
        // Each request asks for 20 items per page.
        setPageLimit(20);
        getListView().setBackgroundResource(android.R.color.white);
        getListView().setAdapter(mAdapter);
        setSwipeRefreshEnable(false);
    }

    @Override
    protected Request<SearchAsk> getRequest() {
        return getXListViewRequest(getPageStartIndex(), getPageLimit());
    }

    @Override
    protected Request<SearchAsk> getXListViewRequest(int pageIndex, int pageLimit) {
        return QyerReqFactory.newGet(HttpApi.URL_GET_ASK_ANSWER_SEARCH_LIST, SearchAsk.class,
                AskHtpUtil.getAskSearchListParams(key, "", pageLimit, pageIndex, ""),
                SearchHttpUtil.getBaseHeader());
    }

    @Override
    protected List<?> getListOnInvalidateContent(SearchAsk t) {
        // The response's list is returned as the page content with no extra handling.
        return t.getList();
    }

}
