/*
 * Shows a user's question list on the profile in one of three modes, selected by the type stored
 * at creation. newInstance saves userId and type in the arguments, and initData reads them back.
 * initContentView installs a UserProfileASKRvAdapter with a 12 dp header spacer, and
 * onActivityCreated starts the first load. getRequest builds paged requests from the saved user id
 * and the URL chosen by type. Each UserAsk response supplies rows through
 * getListInvalidateContent.
 */
package com.torbelio.android.jinnang.activity.bbs.ask;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.rentalor.util.ViewUtil;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.volley.ObjectRequest;
import com.ixletro.ui.adapter.OnItemClickListener;
import com.torbelio.android.jinnang.activity.bbs.UserProfileBaseRvFragment;
import com.torbelio.android.jinnang.adapter.bbs.UserProfileASKRvAdapter;
import com.torbelio.android.jinnang.bean.bbs.ask.ASKItem;
import com.torbelio.android.jinnang.bean.bbs.ask.UserAsk;
import com.torbelio.android.jinnang.event.UmengEvent;
import com.torbelio.android.jinnang.httptask.BbsHttpUtil;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.lib.util.QyerAgent;
import com.torbelio.android.lib.util.UmengAgent;

import java.util.List;

public class UserProfileAskRvFragment extends UserProfileBaseRvFragment<UserAsk> implements UmengEvent {
    /**
     * These type values match those in UserAskListFragment, but the two sets are separate
     * constants.
     */
    public static final int USER_ASK_QUESTION = 900;
    public static final int USER_WITH_QUESTION = 901;
    public static final int USER_REPLY_QUESTION = 902;
    private String mUserId;
    private int mType;
    private UserProfileASKRvAdapter mAdapter;

    public static Fragment newInstance(Context context, String userId, int type) {
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        bundle.putInt("type", type);
        return Fragment.instantiate(context, UserProfileAskRvFragment.class.getName(), bundle);
    }

    public static Fragment newInstanceByUserAsk(Context c, String uid) {
        return newInstance(c, uid, USER_ASK_QUESTION);
    }

    public static Fragment newInstanceByUserSameAsk(Context c, String uid) {
        return newInstance(c, uid, USER_WITH_QUESTION);
    }

    public static Fragment newInstanceByUserReplyAsk(Context c, String uid) {
        return newInstance(c, uid, USER_REPLY_QUESTION);
    }

    @Override
    protected void initData() {
        // Requires the arguments written by newInstance. A missing type reads as 0, which falls to
        // the default case of getBaseRequestUrl.
        mUserId = getArguments().getString("userId");
        mType = getArguments().getInt("type");
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        mAdapter = new UserProfileASKRvAdapter();
        mAdapter.setOnItemClickListener(new OnItemClickListener<ASKItem>() {
            @Override
            public void onItemClick(int position, View view, ASKItem item) {
                // Both analytics events are sent on every tap, even when the item is null and no
                // screen opens.
                UmengAgent.onEvent(getActivity(), "ProfileAsk");
                QyerAgent.onQyEvent("ProfileAsk");
                if (null != item) {
                    AskDetailActivity.startActivity(getActivity(), item.getAppview_url());
                }
            }
        });
        setAdapter(mAdapter);
        addHeaderView(ViewUtil.inflateSpaceViewBydp(12));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getRequest reads mUserId and mType, so initData must have run before this first load.
        launchRefreshOnly();
    }

    @Override
    protected ObjectRequest<UserAsk> getRequest(int start, int limit) {
        // Paging values come from the base class; only the URL varies with mType.
        return QyerReqFactory.newGet(getBaseRequestUrl(), UserAsk.class, BbsHttpUtil.getUserAskListParams(mUserId, start, limit), BbsHttpUtil.getBaseHeader());
    }

    private String getBaseRequestUrl() {
        switch (mType) {
            case USER_ASK_QUESTION:
                return HttpApi.URL_GET_ASK_QUESTION_PERSON_SUBMIT_LIST;
            case USER_REPLY_QUESTION:
                return HttpApi.URL_GET_ASK_QUESTION_PERSON_ANSWER_LIST;
            case USER_WITH_QUESTION:
                return HttpApi.URL_GET_ASK_QUESTION_PERSON_ASK_LIST;
            default:
                return "";
        }
    }

    @Override
    protected List<?> getListInvalidateContent(UserAsk content) {
        return content.getList();
    }

}
