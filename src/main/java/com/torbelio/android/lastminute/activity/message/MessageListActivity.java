package com.torbelio.android.lastminute.activity.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.rentalor.adapter.OnItemClickListener;
import com.rentalor.util.DeviceUtil;
import com.rentalor.util.StringUtil;
import com.rentalor.util.ViewUtils;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.aframe.QaHttpFrameXlvActivity;
import com.torbelio.android.lastminute.adapter.message.UserMessageAdapter;
import com.torbelio.android.lastminute.httptask.MessageHttpUtil;
import com.torbelio.android.lastminute.httptask.DealHtpUtil;
import com.torbelio.android.lastminute.bean.EmptyBean;
import com.torbelio.android.lastminute.bean.ServerTime;
import com.torbelio.android.lastminute.bean.message.MessageList;
import com.torbelio.android.lastminute.bean.message.UserMessage;
import com.torbelio.android.lastminute.utils.WebViewUrlUtil;
import com.torbelio.android.lastminute.view.EmptyWidget;
import com.torbelio.android.lib.httptask.HttpTask;
import com.torbelio.android.lib.httptask.HttpTaskCallback;

import java.util.List;

/**
 * 用户消息列表页
 */
public class MessageListActivity extends QaHttpFrameXlvActivity {

    /**
     * Runs once the server time has arrived, so the requests built inside it carry the current
     * server time.
     */
    interface ServerTimeCallback {
        void onServerTime(ServerTime serverTime);
    }

    private final int  defaultType = 3;

    private EmptyWidget emptyView;

    private UserMessageAdapter   adapter;

    private String           serverTime;

    private int              messageType;

    /**
     * The frame passes in the parsed MessageList response; any other type fails this cast.
     */
    @Override
    protected List toList(Object result) {
        MessageList messages = (MessageList) result;
        return extractMessages(messages);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getHttpParamsOnFrameExecute sends this as the size of the first page.
        setPageSize(20);
        initContentView2();
        // Nothing loads until the server-time request succeeds; if it fails, showFailed is called
        // and neither the list nor the set-read request is sent.
        loadNextPage();
    }

    @Override
    protected void initData() {
        // A missing extra gives 0, which matches no title case, so the title is empty. Types 2, 3
        // and 4 are order messages, notifications and coupons.
        messageType = getIntent().getIntExtra("type", 0);
    }

    @Override
    protected void initTitleView() {
        String title = "";
        switch (messageType) {
            case 2:
                title = getString(R.string.order_msgs);
                break;
            case 3:
                title = getString(R.string.notifications);
                break;
            case 4:
                title = getString(R.string.price_coupon_label);
                break;
        }
        addTitleMiddleTextViewWithBack(title);
    }

    @Override
    protected void initContentView() {
        adapter = new UserMessageAdapter(MessageListActivity.this, messageType);
        setListAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                if (DeviceUtil.isNetworkUnavailable()) {
                    showToast(R.string.toast_common_no_network);
                } else {
                    UserMessage msg = adapter.getItem(position);
                    // Messages without a URL are not opened.
                    if (msg != null && StringUtil.isNotEmpty((CharSequence) msg.getUrl())) {
                        WebViewUrlUtil.getUrlDistribute(MessageListActivity.this, msg.getUrl(), false, "", null, false);
                    }
                }
            }
        });

        // cancelPendingTask assigns emptyView, so it must run before the next line reads it.
        getRootLayout().addView(cancelPendingTask());
        // The empty view starts gone; showEmpty and hideEmptyState toggle it.
        ViewUtils.goneView(emptyView.getContentView());
    }

    protected HttpTask getHttpParamsOnFrameExecute(Object... params) {
        // Always page 1; later pages are built by createRequest. serverTime is the value stored by
        // the last server-time response.
        return new HttpTask(MessageHttpUtil.getMessageListParams("", "" + messageType, 1, getPageSize(), serverTime),
                            MessageList.class);
    }

    @Override
    protected HttpTask createRequest(int start, int end) {
        return new HttpTask(MessageHttpUtil.getMessageListParams("", "" + messageType, start, end, serverTime), MessageList.class);
    }

    @Override
    protected void showEmpty() {
        ViewUtils.showView(emptyView.getContentView());
    }

    @Override
    protected void hideEmptyState() {
        ViewUtils.goneView(emptyView.getContentView());
    }

    protected List<?> extractMessages(MessageList messages) {
        return messages.getMsgs();
    }

    // 先获取服务器时间，再执行回调
    private void createTask(final ServerTimeCallback callback) {
        // Task id 2 is the server-time request and 3 is the set-read request.
        executeHttpTask(2, DealHtpUtil.getServerTime(), new HttpTaskCallback(ServerTime.class) {
            @Override
            public void onTaskResult(Object result) {
                handleServerTime((ServerTime) result);
            }

            public void handleServerTime(ServerTime result) {
                // Stored before the callback runs so any request built inside it uses this time.
                serverTime = result.getTime();
                callback.onServerTime(result);
            }

            @Override
            public void onTaskFailed(int errorType, String error) {
                // On failure the callback is never called.
                showFailed(errorType, error);
            }
        });
    }

    @Override
    public void onSwipeRefresh() {
        if (DeviceUtil.isNetworkAvailable()) {
            createTask(new ServerTimeCallback() {
                @Override
                public void onServerTime(ServerTime serverTime) {
                    loadCurrentPage();
                }
            });
        } else {
            releaseSwipe();
            showToast(R.string.toast_common_no_network);
        }
    }

    // 加载列表，并把该类型消息标记为已读，成功后把类型回传给上一页
    private void loadNextPage() {
        // The set-read for this type, with category "0", is sent right after the first-page
        // refresh starts, without waiting for it.
        createTask(new ServerTimeCallback() {
            @Override
            public void onServerTime(ServerTime serverTime) {
                MessageListActivity.this.executeFrameRefresh(new Object[0]);
                executeHttpTask(3, MessageHttpUtil.getSetReadParams("0", "" + messageType, serverTime.getTime()), new HttpTaskCallback<Object>(Object.class) {
                    @Override
                    public void onTaskPre() {

                    }

                    @Override
                    public void onTaskResult(Object result) {
                        // The caller resets this type's icon from this result. If set-read fails,
                        // no result is set and the caller gets RESULT_CANCELED.
                        Intent intent = new Intent();
                        intent.putExtra("type", messageType);
                        setResult(Activity.RESULT_OK, intent);
                    }

                    @Override
                    public void onTaskFailed(int errorType, String error) {

                    }
                });
            }
        });
    }

    /**
     * Builds the empty-state view, keeps it in emptyView and returns its content view.
     */
    private View cancelPendingTask() {
        emptyView = new EmptyWidget(this);
        EmptyBean emptyBean = new EmptyBean();
        emptyBean.setEmptyIcon(R.drawable.ic_empty_msg);
        emptyBean.setTextTip1(getString(R.string.empty_msg_tip));
        emptyBean.setDivide(0);
        emptyView.invalidate(emptyBean);
        return emptyView.getContentView();
    }


    /**
     * Started for a result so the caller learns which type was marked read; a type other than 2, 3
     * or 4 gets no title.
     */
    public static void start(Activity activity, int messageType, int requestCode) {
        Intent intent = new Intent();
        intent.putExtra("type", messageType);
        intent.setClass(activity, MessageListActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

}
