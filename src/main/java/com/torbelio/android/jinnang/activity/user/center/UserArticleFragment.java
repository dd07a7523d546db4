package com.torbelio.android.jinnang.activity.user.center;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.volley.ObjectRequest;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.activity.bbs.UserProfileBaseRvFragment;
import com.torbelio.android.jinnang.adapter.user.UserArticleRvAdapter;
import com.torbelio.android.jinnang.bean.user.userCenter.UserArticle;
import com.torbelio.android.jinnang.httptask.BbsHttpUtil;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.utils.ActivityUrlUtil2;

import java.util.List;

/**
 * The travel notes ("游记") tab of a profile: the user's forum articles and column posts; a tap
 * opens the article's page.
 */
public class UserArticleFragment extends UserProfileBaseRvFragment<List<UserArticle>> {

    private String mUserId;
    private UserArticleRvAdapter mAdapter;

    public static Fragment newInstance(Context context, String userId) {
        Bundle args = new Bundle();
        args.putString("userId", userId);
        return instantiate(context, UserArticleFragment.class.getName(), args);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        launchRefreshOnly();
    }

    @Override
    protected void initData() {
        mUserId = getArguments().getString("userId");
    }

    @Override
    protected void initContentView() {
        mAdapter = new UserArticleRvAdapter(getActivity());
        mAdapter.setOnItemClickListener((adapter, view, position, item) -> {
            if (item != null && TextUtil.isNotEmpty(item.getUrl())) {
                ActivityUrlUtil2.startActivityByHttpUrl(getActivity(), item.getUrl());
            }
        });
        setAdapter(mAdapter);
        addHeaderView(ViewUtil.inflateSpaceViewBydp(5));
    }

    @Override
    protected ObjectRequest<List<UserArticle>> getRequest(int page, int pageSize) {
        String token = QaApplication.getUserManager().getUserToken();
        boolean self = mUserId != null && mUserId.equals(QaApplication.getUserManager().getUserId());
        return QyerReqFactory.newGet(HttpApi.URL_USER_TRIPBBS, UserArticle.class,
                BbsHttpUtil.getUserActiclesParams(mUserId, token, self, page, pageSize), BbsHttpUtil.getBaseHeader());
    }

    /**
     * Shows the articles of another user (after a sign-in or an account switch).
     */
    public void updateAdapter(String userId) {
        mUserId = userId;
        if (getArguments() != null) {
            getArguments().putString("userId", userId);
        }
        if (mAdapter != null) {
            launchRefreshOnly();
        }
    }

    /**
     * Empties the list (the user signed out).
     */
    public void clearAdapter() {
        if (mAdapter != null) {
            mAdapter.clear();
        }
    }
}
