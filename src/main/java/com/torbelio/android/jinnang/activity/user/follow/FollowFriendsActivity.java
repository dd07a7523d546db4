package com.torbelio.android.jinnang.activity.user.follow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.volley.ObjectRequest;
import com.ixletro.ui.extension.BaseHttpRvActivityEx;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.adapter.user.follow.FollowRecommendRvAdapter;
import com.torbelio.android.jinnang.bean.user.follow.ContactQyer;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.httptask.UserHtpUtil;

import java.util.List;

/**
 * Travellers recommended to follow ("推荐达人"), page by page, each with a follow button.
 */
public class FollowFriendsActivity extends BaseHttpRvActivityEx<List<ContactQyer>> {

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, FollowFriendsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        launchRefreshOnly();
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        setTitle(R.string.user_follow_recommend);
        addTitleBackView();
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        setAdapter(new FollowRecommendRvAdapter(this, "", ""));
    }

    @Override
    protected ObjectRequest<List<ContactQyer>> getRequest(int page, int limit) {
        return QyerReqFactory.newGet(HttpApi.URL_USER_RECOMMEND_FOLLOW, ContactQyer.class,
                UserHtpUtil.getUserFollowsParams(QaApplication.getUserManager().getUserId(),
                        QaApplication.getUserManager().getUserToken(), page, limit), UserHtpUtil.getBaseHeader());
    }
}
