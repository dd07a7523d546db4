package com.torbelio.android.jinnang.activity.user;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.volley.ObjectRequest;
import com.rentalor.util.ViewUtil;
import com.torbelio.android.jinnang.activity.bbs.UserProfileBaseRvFragment;
import com.torbelio.android.jinnang.activity.post.detail.UgcIntentHelper;
import com.torbelio.android.jinnang.adapter.user.UserMomentRvAdapter;
import com.torbelio.android.jinnang.bean.post.UgcDetail;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.httptask.UgcHttpUtil;

import java.util.List;

/**
 * A user's moments (notes, or together posts) on the profile pages; a tap opens the notes'
 * detail pager at the tapped one. Type 1 is the tab of a profile page, which reloads when the
 * user changes; type 0 stands alone; type 2 lists the user's together posts.
 */
public class UserProfileMomentRvFragment extends UserProfileBaseRvFragment<List<UgcDetail>> {

    public static final int TYPE_ALONE = 0;
    public static final int TYPE_PROFILE_TAB = 1;
    public static final int TYPE_TOGETHER = 2;

    private String mUserId;
    private int mType;
    private UserMomentRvAdapter mAdapter;

    public static Fragment newInstance(Context context, String userId, int type) {
        Bundle args = new Bundle();
        args.putString("userId", userId);
        args.putInt("type", type);
        return instantiate(context, UserProfileMomentRvFragment.class.getName(), args);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        launchRefreshOnly();
    }

    @Override
    protected void initData() {
        mUserId = getArguments().getString("userId");
        mType = getArguments().getInt("type");
    }

    @Override
    protected void initContentView() {
        mAdapter = new UserMomentRvAdapter();
        mAdapter.setOnItemClickListener((adapter, view, position, item) -> {
            if (item != null) {
                startActivity(mType == TYPE_TOGETHER
                        ? UgcIntentHelper.getUserCenterTogetherIntent(getActivity(), item.getId(), mUserId, position)
                        : UgcIntentHelper.getUserCenterBiuIntent(getActivity(), item.getId(), mUserId, position));
            }
        });
        setAdapter(mAdapter);
        addHeaderView(ViewUtil.inflateSpaceViewBydp(5));
    }

    @Override
    protected ObjectRequest<List<UgcDetail>> getRequest(int page, int pageSize) {
        if (mType == TYPE_TOGETHER) {
            return QyerReqFactory.newGet(HttpApi.URL_GET_USER_MOMENT, UgcDetail.class,
                    UgcHttpUtil.getMyTogetherList(true, page, pageSize), UgcHttpUtil.getBaseHeader());
        }
        return QyerReqFactory.newGet(HttpApi.URL_GET_USER_MOMENT, UgcDetail.class,
                UgcHttpUtil.getUserDesBiuListParams(mUserId, null, null, page, pageSize), UgcHttpUtil.getBaseHeader());
    }

    /**
     * Shows the moments of another user (after a sign-in or an account switch).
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
