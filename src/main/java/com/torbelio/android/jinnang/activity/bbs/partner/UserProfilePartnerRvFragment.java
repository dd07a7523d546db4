/*
 * Shows one user's partner posts as a paged RecyclerView list in the profile, reading the user id
 * from the "userId" argument that newInstance sets. It starts loading in onActivityCreated and
 * opens a post's detail page on tap. While registered on the EventBus, from onActivityCreated
 * until onDestroyView, a partner refresh event reloads the list through doOnRetry.
 */
package com.torbelio.android.jinnang.activity.bbs.partner;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.rentalor.util.ViewUtil;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.volley.ObjectRequest;
import com.ixletro.ui.adapter.OnItemClickListener;
import com.torbelio.android.jinnang.activity.bbs.ArticleDetailActivity;
import com.torbelio.android.jinnang.activity.bbs.UserProfileBaseRvFragment;
import com.torbelio.android.jinnang.adapter.user.UserProfilePartnerRvAdapter;
import com.torbelio.android.jinnang.bean.bbs.partner.PartnerItem;
import com.torbelio.android.jinnang.event.RfhEvent;
import com.torbelio.android.jinnang.httptask.BbsHttpUtil;
import com.torbelio.android.jinnang.httptask.HttpApi;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p>Title:个人中心组团列表页面</p>
 */
public class UserProfilePartnerRvFragment extends UserProfileBaseRvFragment<List<PartnerItem>> {
    private UserProfilePartnerRvAdapter mAdapter;
    private String mUserId;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registration comes before the first load, so a refresh event sent during loading is
        // still received.
        EventBus.getDefault().register(this);
        launchRefreshOnly();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initData() {
        // getArguments() is dereferenced directly, so this fragment must be created through
        // newInstance or given a "userId" argument some other way.
        mUserId = getArguments().getString("userId");
    }

    @Override
    protected void initContentView() {
        getRecyclerView().setBackgroundResource(com.torbelio.android.jinnang.R.color.bg_gray_item);
        mAdapter = new UserProfilePartnerRvAdapter();
        mAdapter.setOnItemClickListener(new OnItemClickListener<PartnerItem>() {
            @Override
            public void onItemClick(int position, android.view.View item, PartnerItem partnerItem) {
                if (partnerItem != null) {
                    //处理跳转
                    ArticleDetailActivity.startActivityByPartner(getActivity(), partnerItem.getAppview_url());
                }
            }
        });
        setAdapter(mAdapter);
        // Adds a 12dp spacer header above the first item.
        addHeaderView(ViewUtil.inflateSpaceViewBydp(12));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RfhEvent rfhEvent) {
        if (rfhEvent != null) {
            if (rfhEvent.getType() == RfhEvent.REF_USERPARTNER) {
                // Reuses the retry path to reload the list.
                doOnRetry();
            }
        }
    }

    @Override
    protected ObjectRequest<List<PartnerItem>> getRequest(int pageStartIndex, int pageLimit) {
        // The base class supplies the page start and limit; only the user id comes from this
        // fragment.
        return QyerReqFactory.newGet(HttpApi.URL_GET_COMPANY_PERSON_LIST, PartnerItem.class, BbsHttpUtil.getUserPartnerListParams(mUserId, pageStartIndex, pageLimit), BbsHttpUtil
                .getBaseHeader());
    }

    public static Fragment newInstance(Context context, final String userId) {
        Bundle args = new Bundle();
        args.putString("userId", userId);
        // Fragment.instantiate attaches args as the fragment's arguments, which Android restores
        // when the fragment is recreated, so initData still finds "userId".
        return Fragment.instantiate(context, UserProfilePartnerRvFragment.class.getName(), args);
    }
}
