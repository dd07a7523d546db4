/*
 * Shows the activity messages that the launching Intent passes in, and makes no network request of
 * its own. onCreate records the open time and turns off paging and swipe refresh. initContentView
 * reads the "msg_list" extra, reverses it and shows it, or shows the empty tip when the list is
 * absent or empty. Tapping an item with a URL logs a fixed analytics event and routes that URL.
 */
package com.torbelio.android.jinnang.activity.user.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.ixletro.http.volley.ObjectRequest;
import com.ixletro.ui.extension.BaseHttpRvActivityEx;
import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.utils.CollectionUtil;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.adapter.user.message.UserActivityMessageAdapter;
import com.torbelio.android.jinnang.bean.user.message.ActivityMessage;
import com.torbelio.android.jinnang.utils.ActivityUrlUtil2;
import com.torbelio.android.jinnang.utils.ResourcesUtil;
import com.torbelio.android.lib.util.QyerAgent;

import java.util.ArrayList;
import java.util.Collections;

public class UserActivityMessageRvActivity extends BaseHttpRvActivityEx<ActivityMessage> implements BaseRvAdapter.OnItemClickListener<ActivityMessage> {

    private UserActivityMessageAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The current time is stored as the notice-open time on every creation, before the list is
        // shown.
        QaApplication.getCommonPrefs().saveActivityNoticeOpenTime(System.currentTimeMillis());
        // Both are off because the list comes only from the Intent. getRequest returns null, so
        // there is nothing to page or refresh.
        setLoadMoreEnable(false);
        setSwipeRefreshEnable(false);
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        setTitle(R.string.broadcast);
        addTitleBackView();
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        setBackgroundColor(ResourcesUtil.getColor(R.color.gray_f4f4f4));
        mAdapter = new UserActivityMessageAdapter();
        setAdapter(mAdapter);
        // Adds a 6dp spacer above the list and a 15dp spacer below it.
        addHeaderView(ViewUtil.inflateSpaceViewBydp(6));
        addFooterView(ViewUtil.inflateSpaceViewBydp(15));
        mAdapter.setOnItemClickListener(this);
        if (getIntent() != null) {
            // This key must match the one startActivity writes.
            ArrayList<ActivityMessage> activityMsgList = getIntent().getParcelableArrayListExtra("msg_list");
            if (CollectionUtil.isNotEmpty(activityMsgList)) {
                // The list is reversed in place before display: a list received as [a, b, c] is
                // shown as [c, b, a].
                Collections.reverse(activityMsgList);
                mAdapter.setData(activityMsgList);
                hideTipView();
                showContent();
            } else {
                // A missing or empty list leads to the empty tip instead of content.
                hideContent();
                showEmptyTip();
            }
        } else {
            hideContent();
            showEmptyTip();
        }
    }

    /**
     * Passing a null or empty list is allowed, and the screen then opens on its empty tip.
     */
    public static void startActivity(Activity activity, ArrayList<ActivityMessage> activityMsgList) {
        Intent intent = new Intent();
        intent.putExtra("msg_list", activityMsgList);
        intent.setClass(activity, UserActivityMessageRvActivity.class);
        activity.startActivity(intent);
    }


    @Override
    protected ObjectRequest<ActivityMessage> getRequest(int pageIndex, int pageLimit) {
        // Returns null because the data never comes from the server.
        return null;
    }

    @Override
    public void onItemClick(BaseRvAdapter adapter, View view, int position, @Nullable ActivityMessage data) {
        if (data != null && TextUtil.isNotEmpty(data.getUrl())) {
            // Every tap sends the same fixed event values, whatever the item is.
            QyerAgent.onQyEvent("app_msg_2", new QyerAgent.QyEvent("method", "2"), new QyerAgent.QyEvent("type", "2"), new QyerAgent.QyEvent("typeid", "0"), new QyerAgent.QyEvent("xtypeid", "1"));
            QaApplication.getUrlRouter().doMatch(data.getUrl(), (type, urlOption, url) -> ActivityUrlUtil2.startActivityByHttpUrl(UserActivityMessageRvActivity.this, type, urlOption, url));
        }
    }

    @Override
    public void doOnRetry() {

    }
}
