/*
 * Shows guide search results as a paged list for a search key held in the fragment, twenty rows
 * per page. The key is set through setSearchKey. The first load starts once onActivityCreated has
 * set up the list view, and after that a key change reloads only when the caller asks for it. Each
 * page request sends the key with the page limit and start index, and the entries of the response
 * become the list rows. Tapping a row opens that guide by its id.
 */
package com.torbelio.android.jinnang.activity.search;

import android.os.Bundle;
import android.view.View;

import com.rentalor.adapter.OnItemViewClickListener;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.volley.Request;
import com.torbelio.android.guide.online.ui.GuideOnlineActivity;
import com.torbelio.android.jinnang.activity.aframe.QaHttpFrameXlvFragment;
import com.torbelio.android.jinnang.adapter.search.GuideListAdapter;
import com.torbelio.android.jinnang.bean.search.BaseJnInfo;
import com.torbelio.android.jinnang.bean.search.SearchGuide;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.httptask.SearchHttpUtil;

import java.util.List;

/**
 * 描述：锦囊详情列表
 */
public class GuideListFragment extends QaHttpFrameXlvFragment<SearchGuide> implements SearchFragment {

    private GuideListAdapter mAdapter;
    /**
     * Becomes true only after onActivityCreated has set up the list, so setSearchKey never starts
     * a load before the view exists.
     */
    private boolean          isInit;
    private String           key;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setContentListView();
        isInit = true;
        launchRefreshOnly();
    }

    public void setSearchKey(String key, boolean refresh) {
        // The all-guides label is swapped for the shorter search term before it is sent; any other
        // key passes through unchanged.
        if ("全部锦囊".equals(key)) {
            this.key = "锦囊";
        } else {
            this.key = key;
        }
        // Before initialization the key is only stored, and the first load in onActivityCreated
        // picks it up.
        if (refresh && isInit) {
            launchRefreshOnly();
        }
    }

    @Override
    protected void initData() {
        mAdapter = new GuideListAdapter();
        mAdapter.setOnItemViewClickListener(new OnItemViewClickListener() {

            @Override
            public void onItemViewClick(int position, View view) {
                // getItem can yield null, so a tap on a position with no row data opens nothing.
                BaseJnInfo jnInfo = mAdapter.getItem(position);
                if (jnInfo != null) {
                    GuideOnlineActivity.startActivity(getActivity(), jnInfo.id());
                }
            }
        });
    }

    @Override
    protected void initContentView() {
        setPageLimit(20);
        getListView().setBackgroundResource(android.R.color.white);
        getListView().setAdapter(mAdapter);
        setSwipeRefreshEnable(false);
    }

    @Override
    protected Request<SearchGuide> getRequest() {
        // The first request uses the start index the base class reports together with the 20-row
        // limit set in initContentView.
        return getXListViewRequest(getPageStartIndex(), getPageLimit());
    }

    @Override
    protected Request<SearchGuide> getXListViewRequest(int start, int limit) {
        return QyerReqFactory.newGet(HttpApi.URL_GET_SEARCH_ALL, SearchGuide.class, SearchHttpUtil.getSearchGuideContentParams(key, limit, start), SearchHttpUtil.getBaseHeader());
    }

    @Override
    protected List<?> getListOnInvalidateContent(SearchGuide bean) {
        return bean.getEntry();
    }
}
