/*
 * Shows a paged list of POIs for the city and tag passed in the launching intent, and lets the
 * user toggle a plan-to mark on each item. Tapping a row's image button runs the plan-to flow. It
 * checks the network, sends the user to login if needed, then posts a create or remove request.
 * Tapping any other part of the row opens the POI detail screen. The clicked item and its button
 * are kept in fields, so the flow can resume in onActivityResult once login returns OK.
 */
package com.torbelio.android.jinnang.activity.dest;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.rentalor.adapter.OnItemViewClickListener;
import com.rentalor.util.DeviceUtil;
import com.ixletro.http.JoyError;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.ixletro.http.volley.Request;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.aframe.QaHttpFrameXlvActivity;
import com.torbelio.android.jinnang.activity.setting.LoginActivity;
import com.torbelio.android.jinnang.adapter.dest.NewPoiListAdapter;
import com.torbelio.android.jinnang.event.UmengEvent;
import com.torbelio.android.jinnang.httptask.DestHtpUtil;
import com.torbelio.android.jinnang.httptask.DestPoiHtpUtil;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.utils.QaIntentUtil;
import com.torbelio.android.jinnang.utils.QaTextUtil;
import com.torbelio.android.lib.QyerErrorAction;

import rx.functions.Action1;

/**
 * 按城市和标签查看的POI列表，支持标记想去
 */

public class PoiCateListActivity extends QaHttpFrameXlvActivity<NewPoiList.EntryEntity> implements OnItemViewClickListener, UmengEvent {

    /**
     * Read from the extras written by startActivity and sent with every page request.
     */
    private String mCityId;
    private String mTagId;

    private NewPoiListAdapter mAllAdapter;

    /**
     * Request code for the login screen, matched in onActivityResult to resume the pending plan-to
     * action.
     */
    private static final int REQUEST_CODE_LOGIN_PLANTO = 102;

    /**
     * Item and button from the most recent plan-to click, kept so executePlanto can still reach
     * them after a login round trip.
     */
    private NewPoiList.EntryEntity mEntryEntity;
    private ImageView              mIvPlanTo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentListView();
        setSwipeRefreshEnable(false);
        // Paging starts at 1 with 10 items per page; launchRefreshOnly then loads that first page.
        setPageStartIndex(1);
        setPageLimit(10);
        launchRefreshOnly();
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        mCityId = intent.getStringExtra("cityId");
        mTagId = intent.getStringExtra("tagId");
    }

    @Override
    protected void initTitleView() {
        addTitleMiddleTextViewWithBack(getIntent().getStringExtra("title"));

    }


    @Override
    protected void initContentView() {
        mAllAdapter = new NewPoiListAdapter();
        mAllAdapter.setOnItemViewClickListener(this);
        setAdapter(mAllAdapter);
    }

    @Override
    protected Request<NewPoiList.EntryEntity> getRequest() {
        // The initial load is just the paged request for the configured start page and limit.
        return getXListViewRequest(getPageStartIndex(), getPageLimit());

    }

    @Override
    protected Request<NewPoiList.EntryEntity> getXListViewRequest(int page, int limit) {
        return QyerReqFactory.newGet(HttpApi.URL_GET_TAG_POI_CATEGORY,
                NewPoiList.EntryEntity.class,
                DestHtpUtil.getTagPoiListParams(page, limit, mCityId, mTagId, null),
                DestHtpUtil.getBaseHeader());
    }

    public static void startActivity(Activity activity, String cityId, String tagId, String title) {
        Intent intent = new Intent(activity, PoiCateListActivity.class);
        intent.putExtra("cityId", cityId);
        intent.putExtra("tagId", tagId);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    @Override
    public void onItemViewClick(int position, View view) {

        mEntryEntity = mAllAdapter.getItem(position);
        if (mEntryEntity == null) {
            return;
        }

        // Only an ImageView click counts as the plan-to button; any other clicked view opens the
        // detail page using the item's numeric id as a string.
        if (view instanceof ImageView) {
            mIvPlanTo = (ImageView) view;
            onPlantoViewClick();
        } else {
            PoiDetailActivity.startActivity(this, Integer.toString(mEntryEntity.getId()));
        }
    }

    private void onPlantoViewClick() {
        if (DeviceUtil.isNetworkDisable()) {
            showToast(R.string.toast_common_no_network);
            return;
        }

        if (QaApplication.getUserManager().isLogin()) {
            executePlanto();
        } else {
            // 未登录，启动登录流程
            LoginActivity.startLoginActivityForResult(this, REQUEST_CODE_LOGIN_PLANTO);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 已登录，回调操作
        if (requestCode == REQUEST_CODE_LOGIN_PLANTO && resultCode == RESULT_OK) {
            // Relies on mEntryEntity and mIvPlanTo still holding the item clicked before login
            // started.
            executePlanto();
        }
    }

    private void executePlanto() {
        // The tag is built from the class name and the item id, so a second tap on the same item
        // while its request is in flight is ignored.
        final String tag = QaTextUtil.createCustomJoyHttpTag(getClass().getSimpleName(), mEntryEntity.getId() + "");
        if (JoyHttp.isRequestLaunched(tag)) {
            return;
        }

        // Copied into locals because later clicks may replace the fields before the callbacks run.
        final NewPoiList.EntryEntity entryEntity = mEntryEntity;
        final ImageView ivPlanTo = mIvPlanTo;
        final boolean isPlanTo = entryEntity.isPlanto();

        // The button is flipped before the request is sent; the error branch below puts it back if
        // the change did not take.
        changeWanttoState(!isPlanTo);

        // A currently unmarked item gets the create URL, and a marked one gets the remove URL.
        QyerRequest request = QyerReqFactory.newPost(!isPlanTo ? HttpApi.URL_POI_FOOTPRINT_CREATE : HttpApi.URL_POI_FOOTPRINT_REMOVE,
                Object.class,
                DestPoiHtpUtil.getPoiFootprintPlantoChangeParams(QaApplication.getUserManager().getUserToken(), mEntryEntity.getId()+""),
                DestPoiHtpUtil.getBaseHeader());

        JoyHttp.getLauncher().launchRefreshOnly(request, tag)
                .subscribe(new Action1<Object>() {

                    @Override
                    public void call(Object entity) {
                        // The model flag is updated only on success; the button was already
                        // flipped optimistically.
                        entryEntity.setPlanto(!isPlanTo);
                        if (!isPlanTo) {
                            // 创建成功
                            showToast(R.string.toast_collect_already);
                        }
                        // 发送广播
                        QaIntentUtil.sendPoiPlantoUpdateBroadcast(PoiCateListActivity.this, entryEntity.getId()+"",
                                entryEntity.isPlanto());
                    }

                }, new QyerErrorAction() {
                    @Override
                    public void call(Throwable e) {
                        super.call(e);
                    }

                    @Override
                    public void call(JoyError e) {
                        super.call(e);
                        // A server-defined error is handled like success. Any other error restores
                        // the old flag, and a toast is shown unless the request was cancelled.
                        if (e.isServerDefinedError()) {
                            // 服务器定义的错误，按操作成功处理
                            entryEntity.setPlanto(!isPlanTo);
                        } else {
                            entryEntity.setPlanto(isPlanTo);
                            // 主动cancel，不提示
                            if (!e.isCancelCaused()) {
                                // 出错时，提示错误信息
                                showToast(!isPlanTo ? R.string.toast_collect_create_failed :
                                        R.string.toast_collect_cancel_failed);
                            }
                        }

                        // Resyncs the button with the model flag after either error outcome.
                        if (ivPlanTo != null) {
                            ivPlanTo.setSelected(entryEntity.isPlanto());
                        }

                    }

                });
    }

    /**
     * Only changes the button's selected state; the item's plan-to flag is left as it is.
     */
    public void changeWanttoState(boolean isWant) {
        if (mIvPlanTo != null) {
            mIvPlanTo.setSelected(isWant);
        }
    }


}
