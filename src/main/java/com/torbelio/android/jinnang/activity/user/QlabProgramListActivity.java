/*
 * Loads one config response and shows it as a single unpaged list: the first entry's title goes
 * into a header widget and its items go into the adapter. Swipe refresh and load more are both
 * off, so the load started in onCreate is the only request. Tapping an item opens a mini-program
 * by its wxproid when one is set, and otherwise routes its URL to an in-app screen.
 */
package com.torbelio.android.jinnang.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.rentalor.util.CollectionUtil;
import com.rentalor.util.TextUtil;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.volley.ObjectRequest;
import com.ixletro.ui.extension.BaseHttpRvActivityEx;
import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.adapter.user.QlabProgramAllRvAdapter;
import com.torbelio.android.jinnang.bean.user.QyerLabProgramList;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.httptask.MainHtpUtil;
import com.torbelio.android.jinnang.share.util.ShareWeixinUtil;
import com.torbelio.android.jinnang.utils.ActivityUrlUtil2;

import java.util.List;

public class QlabProgramListActivity extends BaseHttpRvActivityEx<List<QyerLabProgramList>> {

    private QlabProgramAllRvAdapter rvAdapter;
    private QyerLabHeaderWidget headerWidget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackgroundColor(Color.WHITE);
        // Scroll listeners are removed before the only load, since no further pages are fetched.
        getRecyclerView().clearOnScrollListeners();
        launchRefreshOnly();
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initTitleView() {
        setTitle(getString(R.string.user_qlab));
        setTitleBgColor(getResources().getColor(R.color.white));
        setTitleColor(getResources().getColor(R.color.black));
        addTitleBackView(R.drawable.ic_back_green);
    }

    @Override
    protected void initContentView() {
        // With refresh turned off here and load more turned off below, nothing but onCreate
        // triggers a request.
        setSwipeRefreshEnable(false);

        rvAdapter = new QlabProgramAllRvAdapter();
        setAdapter(rvAdapter);
        setLoadMoreEnable(false);

        // Created before any data arrives, because invalidateContent writes into it.
        headerWidget = new QyerLabHeaderWidget(this);
        addHeaderView(headerWidget.getContentView());

        rvAdapter.setOnItemClickListener(new BaseRvAdapter.OnItemClickListener<QyerLabProgramList.Program>() {
            @Override
            public void onItemClick(BaseRvAdapter adapter, View view, int pos,
                                    @Nullable QyerLabProgramList.Program obj) {
                // A non-empty wxproid wins over the URL. A null item, or one with both fields
                // empty, does nothing.
                if (obj != null && TextUtil.isNotEmpty(obj.getWxproid())) {
                    ShareWeixinUtil.getInstance(getApplicationContext()).openWxProgram(obj.getWxproid());
                } else if (obj != null && TextUtil.isNotEmpty(obj.getUrl())) {
                    // The router matches the URL, and its callback starts the matching activity
                    // from this screen.
                    QaApplication.getUrlRouter().doMatch(obj.getUrl(), (context, linkInfo, url) ->
                            ActivityUrlUtil2.startActivityByHttpUrl(QlabProgramListActivity.this, context, linkInfo, url));
                }
            }
        });


    }

    @Override
    protected ObjectRequest getRequest(int start, int pageSize) {
        // start and pageSize are ignored, so every call builds the same request.
        return QyerReqFactory.newGet(HttpApi.URL_GET_CONFIG, QyerLabProgramList.class, MainHtpUtil.getQyerLabParams
                (), MainHtpUtil.getBaseHeader());
    }

    @Override
    protected boolean invalidateContent(List<QyerLabProgramList> data) {
        // Only the first element is shown and any others are ignored. Null or empty data returns
        // false, meaning no content was shown.
        if (data != null && CollectionUtil.isNotEmpty(data)) {
            headerWidget.invalidate(data.get(0));
            rvAdapter.setData(data.get(0).getItem());
            return true;
        } else {
            return false;
        }
    }


    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, QlabProgramListActivity.class);
        activity.startActivity(intent);
    }
}
