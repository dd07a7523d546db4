/*
 * Pages users found for the search keyword. setSearchKey stores the parameters, the list first
 * loads when the fragment first becomes visible, and a refreshing setSearchKey reloads only once
 * initData has run. No click listener is set in this class; the rows are FriendsAdapter's.
 */
package com.torbelio.android.jinnang.activity.search.result;

import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.volley.ObjectRequest;
import com.ixletro.ui.extension.BaseHttpRvFragmentEx;
import com.torbelio.android.jinnang.activity.search.SearchFragmentParams;
import com.torbelio.android.jinnang.adapter.user.FriendsAdapter;
import com.torbelio.android.jinnang.bean.search.SearchListParamsHelper;
import com.torbelio.android.jinnang.bean.search.SearchUser;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.httptask.SearchHttpUtil;

import java.util.List;

/**
 * Users found by a search (the search page's user tab); a tap opens the user's profile.
 */
public class UserRvFragment extends BaseHttpRvFragmentEx<SearchUser> implements SearchFragmentParams {

    /**
     * Its keyword is read by every request, so it must be set before the first load.
     */
    private SearchListParamsHelper paramsHelper;
    /**
     * Set in initData; gates the reload in setSearchKey.
     */
    private boolean isInit;

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        launchRefreshOnly();
    }

    @Override
    protected void initData() {
        super.initData();
        isInit = true;
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        // With pull-to-refresh off, loads come only from first visibility and setSearchKey.
        setSwipeRefreshEnable(false);
        setAdapter(new FriendsAdapter(getActivity(), false));
    }

    @Override
    public void setSearchKey(SearchListParamsHelper paramsHelper, boolean refresh) {
        this.paramsHelper = paramsHelper;
        if (refresh && isInit) {
            launchRefreshOnly();
        }
    }

    @Override
    protected ObjectRequest<SearchUser> getRequest(int page, int limit) {
        // The user-search parameters take the keyword, then limit, then page.
        return QyerReqFactory.newGet(HttpApi.URL_GET_SEARCH_ALL, SearchUser.class,
                SearchHttpUtil.getSearchUserContentParams(paramsHelper.getKeyword(), limit, page), SearchHttpUtil.getBaseHeader());
    }

    @Override
    protected List<?> getListInvalidateContent(SearchUser result) {
        // The reply's entry list is what the adapter shows.
        return result.getEntry();
    }
}
