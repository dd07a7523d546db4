/*
 * Shows one user's travel plans in a list, in one of two modes picked by the "isUserSelf" intent
 * extra. initData reads the extras, and the title, list listeners, load strategy and request body
 * all branch on mIsUserSelf, so it must be set before executeFrameByUserSelf runs. For the user's
 * own plans, the list loads from cache and then refreshes, and the request carries the user token.
 * A title button starts plan creation, and a long press opens a delete confirmation that posts a
 * delete and reloads the list on success. For another user's plans, only a refresh load is done
 * and neither add nor delete is offered.
 */
package com.torbelio.android.jinnang.activity.plan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.rentalor.adapter.OnItemViewClickListener;
import com.rentalor.adapter.OnItemViewLongClickListener;
import com.rentalor.util.DeviceUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.ixletro.http.JoyError;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.ixletro.http.volley.Request;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.aframe.QaHttpFrameLvActivity;
import com.torbelio.android.jinnang.adapter.plan.UserPlanAdapter;
import com.torbelio.android.jinnang.bean.plan.UserPlan;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.httptask.PlanHtpUtil;
import com.torbelio.android.jinnang.utils.QaDialogUtil;
import com.torbelio.android.jinnang.utils.QaDimenConstant;
import com.torbelio.android.jinnang.utils.QaIntentUtil;
import com.ixletro.ui.view.dialog.QaBaseDialog;
import com.torbelio.android.lib.QyerErrorAction;

import java.util.List;

import rx.functions.Action0;
import rx.functions.Action1;

public class UserPlanListActivity extends QaHttpFrameLvActivity<List<UserPlan>> implements QaDimenConstant {

    /**
     * Read from the "userId" extra and sent in the request parameters of both modes.
     */
    private String          mUserId;
    /**
     * True only when started through startActivityByUserSelf; when the extra is absent it defaults
     * to false, which gives the read-only mode.
     */
    private boolean         mIsUserSelf;
    private UserPlanAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentListView();
        // Needs mIsUserSelf already read, since it picks cache-and-refresh for own plans and
        // refresh-only for others.
        executeFrameByUserSelf();
    }

    @Override
    protected void initData() {
        mUserId = TextUtil.filterNull(getIntent().getStringExtra("userId"));
        mIsUserSelf = getIntent().getBooleanExtra("isUserSelf", false);
    }

    @Override
    protected void initTitleView() {
        if (mIsUserSelf) {
            addTitleMiddleTextViewWithBack(R.string.user_plan_wo);
        } else {
            addTitleMiddleTextViewWithBack(R.string.user_plan_ta);
        }
        // Only the owner gets the add button; its click goes to onUserPlanCreateClick.
        if (mIsUserSelf) {
            addTitleRightImageView(R.drawable.ic_plan_add, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onUserPlanCreateClick();
                }
            });
        }
    }

    @Override
    protected void initContentView() {
        mAdapter = new UserPlanAdapter();
        // The spacer footer, DP_16_PX pixels tall, is added before setAdapter, which older
        // ListView versions require for footer views.
        getListView().addFooterView(ViewUtil.inflateSpaceViewBypx(DP_16_PX));
        getListView().setAdapter(mAdapter);
        mAdapter.setOnItemViewClickListener(new OnItemViewClickListener() {
            @Override
            public void onItemViewClick(int position, View clickView) {
                UserPlanListActivity.this.onItemViewClick(position);
            }
        });
        // Long press, and so deletion, is wired only for the owner's list.
        if (mIsUserSelf) {
            mAdapter.setOnItemViewLongClickListener(new OnItemViewLongClickListener() {
                @Override
                public void onItemViewLongClick(int position, View clickView) {
                    UserPlanListActivity.this.onItemViewLongClick(position);
                }
            });
        }
    }

    private void executeFrameByUserSelf() {
        if (mIsUserSelf) {
            launchCacheAndRefresh();
        } else {
            launchRefreshOnly();
        }
    }

    @Override
    protected Request<List<UserPlan>> getRequest() {
        // Both modes post to the same plan-list URL and parse UserPlan; only the owner's
        // parameters include the current user token, while the empty string and "20000" go to
        // PlanHtpUtil unchanged in both branches.
        return mIsUserSelf ? QyerReqFactory.newPost(HttpApi.URL_JOURNEY_PLAN_LIST, UserPlan.class,
                PlanHtpUtil.getMyPlanList(mUserId, QaApplication.getUserManager().getUserToken(), "", "20000"))
                : QyerReqFactory.newPost(HttpApi.URL_JOURNEY_PLAN_LIST, UserPlan.class, PlanHtpUtil.getOthersPlanList(mUserId, "",
                        "20000"));
    }

    private void onUserPlanCreateClick() {
        // If the package checked here is installed, a dialog offers to open its plan-create screen
        // for the logged-in user's id, not mUserId; otherwise an install dialog is shown.
        if (DeviceUtil.hasApp("com.torbelio.android.plan")) {
            QaDialogUtil.getPlanOpenDialog(this, R.string.open_plan_to_new,
                    QaIntentUtil.getPlanCreateActivityIntent(this, QaApplication.getUserManager().getUserId())).show();
        } else {
            QaDialogUtil.getPlanInstallDialog(this).show();
        }
    }

    private void onItemViewClick(int position) {
        // A null item is ignored; otherwise the plan id, mapp_url and planner name go to the
        // PlanDetailActivity starter that matches this list's mode.
        UserPlan item = mAdapter.getItem(position);
        if (item != null) {
            if (mIsUserSelf) {
                PlanDetailActivity.startActivityByUserSelf(this, item.getId(), item.getMapp_url(), item.getPlanner_name());
            } else {
                PlanDetailActivity.startActivityByUserTa(this, item.getId(), item.getMapp_url(), item.getPlanner_name());
            }
        }
    }

    private void onItemViewLongClick(final int position) {
        // The plan is fetched by position only when the user confirms, so it is whatever the
        // adapter holds at that position at that moment; a null result is ignored by
        // onUserPlanDelClick.
        QaDialogUtil.getCommonDeleteDialog(this, new QaBaseDialog.OnViewClickListener() {
            @Override
            public void onViewClick(QaBaseDialog dialog, View v) {
                dialog.dismiss();
                onUserPlanDelClick(mAdapter.getItem(position));
            }
        }).show();
    }

    private void onUserPlanDelClick(final UserPlan plan) {
        if (plan != null) {
            // Without a network, only a toast is shown and no request is made.
            if (DeviceUtil.isNetworkDisable()) {
                showToast(R.string.toast_common_no_network);
            } else {
                QyerRequest<Object> request = QyerReqFactory.newPost(HttpApi.URL_JOURNEY_DEL_PLAN, Object.class, PlanHtpUtil
                        .postDelPlan(QaApplication.getUserManager().getUserToken(), plan.getId()), PlanHtpUtil.getBaseHeader());
                // The request skips the cache, and the "deleting" toast appears when the
                // subscription starts, before any response.
                JoyHttp.getLauncher().launchRefreshOnly(request).doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showToast(R.string.toast_delete_ing);
                    }
                }).subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        showToast(R.string.toast_delete_success);
                        // No reload is started once the activity is finishing; otherwise the list
                        // reloads through launchRefreshAndCache instead of the cache-first start
                        // used in onCreate.
                        if (!isFinishing()) {
                            launchRefreshAndCache();
                        }
                    }
                }, new QyerErrorAction() {
                    @Override
                    public void call(Throwable t) {
                        super.call(t);
                    }

                    @Override
                    public void call(JoyError error) {
                        super.call(error);
                        // Cancelled requests still get the base error handling but show no failure
                        // toast.
                        if (!error.isCancelCaused()) {
                            showToast(R.string.toast_common_delete_failed);
                        }
                    }
                });
            }
        }
    }

    public static void startActivityByUserSelf(Activity act, String uid) {
        startUserPlanListActivity(act, uid, true);
    }

    public static void startActivityByUserTa(Activity act, String uid) {
        startUserPlanListActivity(act, uid, false);
    }

    /**
     * Both public starters funnel here, and the extra keys must match the ones read in initData.
     */
    private static void startUserPlanListActivity(Activity act, String uid, boolean isUserSelf) {
        Intent intent = new Intent();
        intent.setClass(act, UserPlanListActivity.class);
        intent.putExtra("userId", uid);
        intent.putExtra("isUserSelf", isUserSelf);
        act.startActivity(intent);
    }
}
