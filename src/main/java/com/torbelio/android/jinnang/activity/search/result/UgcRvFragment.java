/*
 * Pages notes found for the search keyword, using the same flow as the other result tabs:
 * setSearchKey stores the parameters, the first load runs when the fragment first becomes visible,
 * and a refreshing setSearchKey reloads only after initData. A tap builds its intent from the
 * current keyword and the tapped position. Requests go to the search-all endpoint with the type
 * "fugc", and the reply's entry list fills the adapter.
 */
package com.torbelio.android.jinnang.activity.search.result;

import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.volley.ObjectRequest;
import com.ixletro.ui.extension.BaseHttpRvFragmentEx;
import com.torbelio.android.jinnang.activity.post.detail.UgcIntentHelper;
import com.torbelio.android.jinnang.activity.search.SearchFragmentParams;
import com.torbelio.android.jinnang.adapter.user.UserMomentRvAdapter;
import com.torbelio.android.jinnang.bean.dest.UgcSearchDataBean;
import com.torbelio.android.jinnang.bean.search.SearchListParamsHelper;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.httptask.SearchHttpUtil;

import java.util.List;

/**
 * Notes (Biu) found by a search (the search page's first tab); a tap opens the notes' detail
 * pager of that search at the tapped one.
 */
public class UgcRvFragment extends BaseHttpRvFragmentEx<UgcSearchDataBean> implements SearchFragmentParams {

    /**
     * Read by both getRequest and the tap handler without a null check, so setSearchKey must run
     * before either.
     */
    private SearchListParamsHelper paramsHelper;
    /**
     * True once initData has run; it stops setSearchKey from loading before the fragment is set
     * up.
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
        setSwipeRefreshEnable(false);
        UserMomentRvAdapter adapter = new UserMomentRvAdapter();
        // The keyword is read when the tap happens, not when the listener is made, so it follows
        // the latest setSearchKey.
        adapter.setOnItemClickListener((a, view, position, item) ->
                startActivity(UgcIntentHelper.getKeyWordSearchIntent(getActivity(), paramsHelper.getKeyword(), position)));
        setAdapter(adapter);
    }

    @Override
    public void setSearchKey(SearchListParamsHelper paramsHelper, boolean refresh) {
        this.paramsHelper = paramsHelper;
        if (refresh && isInit) {
            launchRefreshOnly();
        }
    }

    @Override
    protected ObjectRequest<UgcSearchDataBean> getRequest(int page, int limit) {
        // Limit comes before page here; "fugc" and the flags false and true are passed unchanged.
        return QyerReqFactory.newGet(HttpApi.URL_GET_SEARCH_ALL, UgcSearchDataBean.class,
                SearchHttpUtil.getSearchListContentParams(paramsHelper.getKeyword(), limit, page, "fugc", false, true),
                SearchHttpUtil.getBaseHeader());
    }

    @Override
    protected List<?> getListInvalidateContent(UgcSearchDataBean result) {
        return result.getEntry();
    }
}
