/*
 * Pages forum threads found for the search keyword into a list whose taps open either a thread's
 * view URL or, for items of type 39, the ad launcher. The keyword arrives through setSearchKey and
 * is kept for every later request. The list loads first when the fragment first becomes visible,
 * and a refreshing setSearchKey reloads it only once initData has run. Each page's request is
 * built from the stored keyword, and the reply's entry list is what the list shows.
 */
package com.torbelio.android.jinnang.activity.search.result;

import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.volley.ObjectRequest;
import com.ixletro.ui.extension.BaseHttpRvFragmentEx;
import com.torbelio.android.jinnang.activity.search.SearchFragmentParams;
import com.torbelio.android.jinnang.adapter.bbs.GlobalThreadRvAdapter;
import com.torbelio.android.jinnang.bean.ad.QyerBaseAd;
import com.torbelio.android.jinnang.bean.bbs.SearchThread;
import com.torbelio.android.jinnang.bean.post.PostBbsArticleItem;
import com.torbelio.android.jinnang.bean.search.SearchListParamsHelper;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.httptask.SearchHttpUtil;
import com.torbelio.android.jinnang.utils.ActivityUrlUtil2;

import java.util.List;

/**
 * Forum thread results of a search (the search page's article tab); a tap opens the thread, or
 * the ad's page.
 */
public class ThreadRvFragment extends BaseHttpRvFragmentEx<SearchThread> implements SearchFragmentParams {

    /**
     * Set by setSearchKey; getRequest reads its keyword with no null check, so it must be set
     * before the first load.
     */
    private SearchListParamsHelper paramsHelper;
    /**
     * Becomes true in initData; until then setSearchKey only stores the parameters, and the
     * first-visible load picks them up.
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
        // Pull-to-refresh is off, so in this class loads start only from first visibility or from
        // setSearchKey.
        setSwipeRefreshEnable(false);
        GlobalThreadRvAdapter adapter = new GlobalThreadRvAdapter();
        adapter.setOnItemClickListener((a, view, position, item) -> {
            // Rows that are not PostBbsArticleItem ignore the tap.
            if (!(item instanceof PostBbsArticleItem)) {
                return;
            }
            PostBbsArticleItem article = (PostBbsArticleItem) item;
            // Type 39 goes to the ad launcher with a QyerBaseAd built from the view URL,
            // description link, content type and click-monitor URL; every other type opens its
            // view URL.
            if (article.getItemIType() == 39) {
                ActivityUrlUtil2.startActivityByHttpUrl4Ad(getActivity(), new QyerBaseAd(article.getView_url(),
                        article.getDes_link(), article.getContent_type_op(), article.getClick_monitor_url()));
            } else {
                ActivityUrlUtil2.startActivityByHttpUrl(getActivity(), article.getView_url());
            }
        });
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
    protected ObjectRequest<SearchThread> getRequest(int page, int limit) {
        // Asks the search-all endpoint for article results of the keyword, passing limit before
        // page.
        return QyerReqFactory.newGet(HttpApi.URL_GET_SEARCH_ALL, SearchThread.class,
                SearchHttpUtil.getSearchArticleContentParams(paramsHelper.getKeyword(), limit, page), SearchHttpUtil.getBaseHeader());
    }

    @Override
    protected List<?> getListInvalidateContent(SearchThread result) {
        return result.getEntry();
    }
}
