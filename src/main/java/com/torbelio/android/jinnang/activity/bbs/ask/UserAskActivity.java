/*
 * Lists one user's questions, page by page, from the server. The user id comes from the intent and
 * is read again for each page request. A tap on a question opens its app-view URL.
 */
package com.torbelio.android.jinnang.activity.bbs.ask;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.volley.ObjectRequest;
import com.ixletro.ui.extension.BaseHttpRvActivityEx;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.adapter.search.result.AskRvAdapter;
import com.torbelio.android.jinnang.bean.bbs.ask.ASKItem;
import com.torbelio.android.jinnang.bean.bbs.ask.UserAsk;
import com.torbelio.android.jinnang.httptask.BbsHttpUtil;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.utils.ActivityUrlUtil2;

import java.util.List;

/**
 * The questions the signed-in user asked, page by page; a tap opens the question.
 */
public class UserAskActivity extends BaseHttpRvActivityEx<UserAsk> {

    /**
     * The id must be in the intent, because every page request reads it from there.
     */
    public static void startActivityByUserSelf(Activity activity, String userId) {
        Intent intent = new Intent(activity, UserAskActivity.class);
        intent.putExtra("userId", userId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first page is requested as soon as the screen is created.
        launchRefreshOnly();
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        setTitle(R.string.user_my_ask);
        addTitleBackView();
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        AskRvAdapter adapter = new AskRvAdapter(this, "");
        adapter.setOnItemClickListener((a, view, position, item) -> {
            // Only ASKItem rows open anything. Taps on any other row are ignored.
            if (item instanceof ASKItem) {
                ActivityUrlUtil2.startActivityByHttpUrl(this, ((ASKItem) item).getAppview_url());
            }
        });
        setAdapter(adapter);
    }

    @Override
    protected ObjectRequest<UserAsk> getRequest(int page, int limit) {
        // page and limit come from the base class's paging.
        return QyerReqFactory.newGet(HttpApi.URL_GET_ASK_QUESTION_PERSON_SUBMIT_LIST, UserAsk.class,
                BbsHttpUtil.getUserAskListParams(getIntent().getStringExtra("userId"), page, limit), BbsHttpUtil.getBaseHeader());
    }

    @Override
    protected List<?> getListInvalidateContent(UserAsk result) {
        return result.getList();
    }
}
