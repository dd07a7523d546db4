/*
 * Lists forum threads page by page from the search endpoint; the intent's extras decide which
 * threads. The forum id, keyword and digest flag feed each page's request, and the title extra
 * names the screen. Each page's rows are the result's entry list, shown by the thread adapter, and
 * a tap on a row sends its link through the app's link routing.
 */
package com.torbelio.android.jinnang.activity.bbs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.volley.ObjectRequest;
import com.ixletro.ui.extension.BaseHttpRvActivityEx;
import com.rentalor.util.TextUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.adapter.bbs.GlobalThreadRvAdapter;
import com.torbelio.android.jinnang.bean.ad.QyerBaseAd;
import com.torbelio.android.jinnang.bean.bbs.SearchThread;
import com.torbelio.android.jinnang.bean.post.PostBbsArticleItem;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.httptask.SearchHttpUtil;
import com.torbelio.android.jinnang.utils.ActivityUrlUtil2;

import java.util.List;

/**
 * A forum board (community): its threads, newest first, page by page; a tap opens the thread.
 * Subclasses list other threads through the same extras (keyword, digest only).
 */
public class BbsForumActivity extends BaseHttpRvActivityEx<SearchThread> {

    /**
     * Package-private so that starters and subclasses in this package, such as the digest screen,
     * fill the same extras that getRequest and initTitleView read.
     */
    static final String EXTRA_FORUM_ID = "forumId";
    static final String EXTRA_KEYWORD = "keyword";
    static final String EXTRA_DIGEST = "digest";
    static final String EXTRA_TITLE = "title";

    /**
     * Only the forum id is passed. The keyword is then read as null and goes through filterNull,
     * the digest flag defaults to false, and the title falls back to the default forum title.
     */
    public static void startAcitvityWithCommunity(Activity activity, String forumId) {
        Intent intent = new Intent(activity, BbsForumActivity.class);
        intent.putExtra(EXTRA_FORUM_ID, forumId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        launchRefreshOnly();
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        setTitle(TextUtil.filterEmpty(getIntent().getStringExtra(EXTRA_TITLE), getString(R.string.bbs_forum_title)));
        addTitleBackView();
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        GlobalThreadRvAdapter adapter = new GlobalThreadRvAdapter();
        adapter.setOnItemClickListener((a, view, position, item) -> {
            // A tap on a row that is not an article item does nothing.
            if (!(item instanceof PostBbsArticleItem)) {
                return;
            }
            PostBbsArticleItem article = (PostBbsArticleItem) item;
            // Rows of item type 39 go through the ad routing with their view url, link, content
            // type and click-monitor url. Every other article opens its view url through the app's
            // link routing.
            if (article.getItemIType() == 39) {
                ActivityUrlUtil2.startActivityByHttpUrl4Ad(this, new QyerBaseAd(article.getView_url(),
                        article.getDes_link(), article.getContent_type_op(), article.getClick_monitor_url()));
            } else {
                ActivityUrlUtil2.startActivityByHttpUrl(this, article.getView_url());
            }
        });
        setAdapter(adapter);
    }

    @Override
    protected ObjectRequest<SearchThread> getRequest(int page, int limit) {
        // The extras are read again on every page request, so every page of one screen uses the
        // same filters. A true digest flag is sent as 1; false or absent is sent as 0.
        boolean digest = getIntent().getBooleanExtra(EXTRA_DIGEST, false);
        return QyerReqFactory.newGet(HttpApi.URL_GET_SEARCH_ALL, SearchThread.class,
                SearchHttpUtil.getSearchArticleContentParams(TextUtil.filterNull(getIntent().getStringExtra(EXTRA_KEYWORD)),
                        getIntent().getStringExtra(EXTRA_FORUM_ID), limit, page, digest ? 1 : 0, "new", ""),
                SearchHttpUtil.getBaseHeader());
    }

    @Override
    protected List<?> getListInvalidateContent(SearchThread result) {
        return result.getEntry();
    }
}
