/*
 * Shows either a user's partner posts or the user's partner replies as a paged list, picking the
 * endpoint by the type fixed at creation. It adds a floating publish button that opens the publish
 * screen for logged-in users and the login screen otherwise. When a load returns nothing, it
 * overlays a tip sized from that button. Long-pressing a reply in the user's own list offers
 * deletion. The fragment registers on the EventBus in onActivityCreated and unregisters in
 * onDestroyView. A refresh event reloads the list, but only after a first response has arrived.
 */
package com.torbelio.android.jinnang.activity.bbs.partner;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.ViewUtil;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.volley.Request;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.bbs.ArticleDetailActivity;
import com.torbelio.android.jinnang.activity.bbs.UserBaseListFragment;
import com.torbelio.android.jinnang.activity.setting.LoginActivity;
import com.torbelio.android.jinnang.adapter.user.UserPartnerListAdapter;
import com.torbelio.android.jinnang.bean.bbs.partner.CityDetail;
import com.torbelio.android.jinnang.bean.bbs.partner.PartnerItem;
import com.torbelio.android.jinnang.event.RfhEvent;
import com.torbelio.android.jinnang.event.UmengEvent;
import com.torbelio.android.jinnang.httptask.BbsHttpUtil;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.view.QaFloatView;
import com.torbelio.android.jinnang.view.QaPartnerMyPublishFloatTip;
import com.torbelio.android.lib.util.UmengAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserPartnerListFragment extends UserBaseListFragment<List<PartnerItem>> implements HttpApi, UmengEvent {

    /**
     * Type codes stored by the newInstance factories and read back through getType() to pick the
     * endpoint and the long-press action.
     */
    private static final int          USER_PARTNER                 = 700;
    private static final int          USER_REPLY_PARTNER           = 701;


    private String                          mCountryId;
    private ArrayList<CityDetail>           mCountrys;
    private ArrayList<CityDetail>           mCitys;
    private long                            mStartTime;
    private long                            mEndTime;
    private QaPartnerMyPublishFloatTip        mPartnerMyPublishFloatTip;
    /**
     * Set by the first invalidateContent; until then reload() does nothing.
     */
    private boolean isLoadData = false;
    QaFloatView qaFloatView;
    /**
     * The field survives repeated onActivityCreated calls on the same instance, so the float
     * button is added only once.
     */
    private boolean mFloatBtnIsShowOn = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!mFloatBtnIsShowOn) {
            initFloatBtnPublish();
        }
        EventBus.getDefault().register(this);
    }

    @Override
    protected ExAdapter getAdapter() {
        // Item clicks always come back to this fragment. The long-click listener is attached only
        // on the user's own profile, so only there can a long press lead to deletion.
        ExAdapter adapter = new UserPartnerListAdapter();
        if (adapter instanceof UserPartnerListAdapter) {
            ((UserPartnerListAdapter) adapter).setOnItemViewClickListener(this);
            if (isUserSelf()) {
                ((UserPartnerListAdapter) adapter).setOnItemViewLongClickListener(this);
            }
        }
        return adapter;
    }

    @Override
    protected Request<List<PartnerItem>> getXListViewRequest(int start, int limit) {
        // Both types send the same uid, start and limit params; only the URL differs.
        return QyerReqFactory.newGet(getBaseRequestUrl(), PartnerItem.class, BbsHttpUtil.getUserPartnerListParams(getUid(), start, limit), BbsHttpUtil.getBaseHeader());
    }

    private String getBaseRequestUrl() {
        switch (getType()) {
            case USER_PARTNER:
                return URL_GET_COMPANY_PERSON_LIST;
            case USER_REPLY_PARTNER:
                return URL_GET_COMPANY_PERSON_REPLY_LIST;
            // An unknown type gives an empty URL.
            default:
                return "";
        }
    }

    @Override
    public void onViewPageSelectChanged(boolean isViewPageSelectFlag) {
        super.onViewPageSelectChanged(isViewPageSelectFlag);
        // The tip is shown again when this page is selected, unless it was set to GONE after data
        // arrived.
        if (isViewPageSelectFlag && mPartnerMyPublishFloatTip != null
                && mPartnerMyPublishFloatTip.getVisibility() != View.GONE) {
            mPartnerMyPublishFloatTip.show();
        }
    }

    @Override
    public void onItemViewClick(int id, View view) {
        // The id passed to this callback is used as the adapter position.
        PartnerItem data = (PartnerItem) mAdapter.getItem(id);
        if (data != null) {
            //处理跳转
            ArticleDetailActivity.startActivityByPartner(getActivity(), data.getAppview_url());
        }
    }


    @Override
    public void onItemViewLongClick(int position, View view) {
        PartnerItem data = (PartnerItem) mAdapter.getItem(position);
        if (data == null) {
            return;
        }
        // Only replies can be deleted; long-pressing a post does nothing.
        switch (getType()) {
            case USER_REPLY_PARTNER:
                //删除回复
                showDeleteDialog(data, QyerReqFactory.newPost(URL_POST_COMPANY_DEL_REPLAY, Object.class, BbsHttpUtil.getUserPartnerDeleteParams(QaApplication.getUserManager().getUserToken(),
                        "" + data.getId()), BbsHttpUtil.getBaseHeader()));
                break;
            default:
                break;
        }
    }

    @Override
    protected boolean invalidateContent(List<PartnerItem> obj) {
        if (CollectionUtil.isEmpty(obj)) {
            // The tip is created once and sized from qaFloatView's measured width and height, so
            // the float button must exist before the first empty response.
            if (mPartnerMyPublishFloatTip == null) {
                getListView().setBackgroundColor(getResources().getColor(R.color.ql_gray_trans_6));
                mPartnerMyPublishFloatTip = new QaPartnerMyPublishFloatTip(getActivity(), qaFloatView.getMeasuredWidth(), qaFloatView.getMeasuredHeight());
                getFrameView().addView(mPartnerMyPublishFloatTip);
            }
        } else {
            // Data arriving after an empty load hides the tip and restores the white list
            // background.
            if (mPartnerMyPublishFloatTip != null) {
                ViewUtil.goneView(mPartnerMyPublishFloatTip);
                getListView().setBackgroundColor(getResources().getColor(android.R.color.white));
            }
        }
        // Set before the base call, so a refresh event can reload from now on.
        isLoadData = true;
        super.invalidateContent(obj);
        return true;
    }

    public void reload() {
        // Ignored until the first response. The reload keeps the uid this list was loaded for.
        if (isLoadData) {
            reload(getUid());
        }
    }

    public void fillData(long startTime, long endTime, ArrayList<CityDetail> countrys, ArrayList<CityDetail> citys) {
        mStartTime = startTime;
        mEndTime = endTime;
        mCountrys = countrys;
        mCitys = citys;
    }

    /**
     * The uid and page start are set before launching, so the fresh request is built from page 1
     * for this uid.
     */
    public void reload(String uid) {
        setUid(uid);
        setPageStartIndex(1);
        abortLauncher();
        launchRefreshOnly();
    }

    private void initFloatBtnPublish() {
        if (isActivityFinishing()) {
            return;
        }
        // The arguments are optional; without them these fields keep their current values.
        if (getArguments() != null) {
            mCountryId = getArguments().getString("countryId");
            mCitys = (ArrayList<CityDetail>) getArguments().getSerializable("citys");
            mCountrys = (ArrayList<CityDetail>) getArguments().getSerializable("countrys");
        }
        qaFloatView = new QaFloatView(getActivity());
        qaFloatView.setImageResource(R.drawable.ic_plus);
        qaFloatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is checked at tap time, not when the button is created.
                if (QaApplication.getUserManager().isLogin()) {
                    PartnerPublishActivity.startActivity(getActivity(),
                            false);
                    UmengAgent.onEvent(getActivity(), "FriendsCreatethread");
                } else {
                    LoginActivity.startActivity(getActivity());
                }
            }
        });
        getFrameView().addView(qaFloatView);
        mFloatBtnIsShowOn = true;
    }

    /**
     * Delivered on the main thread, so reload() can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RfhEvent rfhEvent) {
        if (rfhEvent != null) {
            if (rfhEvent.getType() == RfhEvent.REF_USERPARTNER) {
                reload();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The two-argument form and the Bundle form both create the posts list; the Bundle form also
     * passes extras to the base factory.
     */
    public static Fragment newInstanceByUserPartner(Context context, String uid, boolean isUserSelf) {
        return newInstance(context, uid, isUserSelf, USER_PARTNER, UserPartnerListFragment.class);
    }

    public static Fragment newInstanceByUserPartner(Context context, Bundle extras, String uid, boolean isUserSelf) {
        return newInstance(context, extras, uid, isUserSelf, USER_PARTNER, UserPartnerListFragment.class);
    }

    /**
     * Creates the replies list, the only type whose items can be long-pressed for deletion.
     */
    public static Fragment newInstanceByUserReplyPartner(Context context, String uid, boolean isUserSelf) {
        return newInstance(context, uid, isUserSelf, USER_REPLY_PARTNER, UserPartnerListFragment.class);
    }

}
