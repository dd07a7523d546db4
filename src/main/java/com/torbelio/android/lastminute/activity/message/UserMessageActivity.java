package com.torbelio.android.lastminute.activity.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentalor.adapter.OnItemClickListener;
import com.rentalor.util.DeviceUtil;
import com.rentalor.util.StringUtil;
import com.rentalor.util.UserManager2;
import com.rentalor.util.ViewUtils;
import com.torbelio.android.lastminute.QyerApplication;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.aframe.QaHttpFrameXlvActivity;
import com.torbelio.android.lastminute.activity.user.login.LoginHelper;
import com.torbelio.android.lastminute.adapter.message.UserMessageAdapter;
import com.torbelio.android.lastminute.httptask.MessageHttpUtil;
import com.torbelio.android.lastminute.httptask.DealHtpUtil;
import com.torbelio.android.lastminute.bean.ServerTime;
import com.torbelio.android.lastminute.bean.message.PromotionMsgs;
import com.torbelio.android.lastminute.bean.message.UserMessage;
import com.torbelio.android.lastminute.util.LocalCache;
import com.torbelio.android.lastminute.utils.WebViewUrlUtil;
import com.torbelio.android.lib.httptask.HttpTask;
import com.torbelio.android.lib.httptask.HttpTaskCallback;

import java.util.List;

/**
 * 用户消息主页
 *
 */
public class UserMessageActivity extends QaHttpFrameXlvActivity implements View.OnClickListener {

    interface ServerTimeCallback {
        void onServerTime(ServerTime serverTime);
    }

    private View      headerView;

    private UserMessageAdapter adapter;

    private ImageView orderIcon;

    private ImageView notifyIcon;

    private ImageView couponIcon;

    /**
     * Time of the last fetched batch, persisted in LocalCache and sent with every list request.
     */
    private String    lastMsgTime;

    private final int orderMsgType     = 2;
    private final int notifyMsgType    = 3;
    private final int messageListRequestCode = 1;

    private String    serverTime;

    private TextView setAllReadView;

    /**
     * Returns true to report the result as handled after the base class has replaced the data.
     */
    @Override
    protected boolean replaceWithData(Object result) {
        PromotionMsgs promotionMsgs = (PromotionMsgs) result;
        return handlePromotionMsgs(promotionMsgs);
    }

    @Override
    protected List toList(Object result) {
        PromotionMsgs messages = (PromotionMsgs) result;
        return extractMessages(messages);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView2();
        setPageSize(20);
        loadNextPage();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1 is the request code that onClick passes to MessageListActivity.start. Only a
        // successful set-read on that page returns RESULT_OK with a type; a missing type (-1) or
        // an unknown one changes nothing.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            switch (data.getIntExtra("type", -1)) {
                case 2:
                    orderIcon.setImageResource(R.drawable.ic_order);
                    break;
                case 3:
                    notifyIcon.setImageResource(R.drawable.ic_remind_msg);
                    break;
                case 4:
                    couponIcon.setImageResource(R.drawable.ic_coupon);
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so the title action follows the login state. Marking all read
        // hides it, but only until the next resume while logged in.
        if (QyerApplication.getUserManager().isLogin()) {
            ViewUtils.showView(setAllReadView);
        } else {
            ViewUtils.goneView(setAllReadView);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pending server-time and set-read requests are aborted only when the activity is
        // finishing; a plain pause lets them complete.
        if (this.isFinishing()) {
            abortHttpTask(2);
            abortHttpTask(3);
        }
    }

    @Override
    protected void initData() {
        lastMsgTime = LocalCache.getInstance().getMessageTime();
    }

    @Override
    protected void initTitleView() {
        addTitleMiddleTextViewWithBack(R.string.message_notifition);
        setAllReadView = addTitleRightTextView(R.string.set_all_read, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUmengEvent("MessageTotallyread");
                // Category "0" with type 0 marks every type read. On success all three icons reset
                // and this action is hidden.
                markAsRead("0", 0);
            }
        });
        setAllReadView.setTextSize(15);
    }

    @Override
    protected void initContentView() {
        // Pull-to-refresh is turned off for this page.
        setSwipeEnabled(false);
        //头部
        headerView = ViewUtils.inflateLayout(R.layout.view_user_message_header);
        headerView.findViewById(R.id.tvOrderMsgs).setOnClickListener(this);
        headerView.findViewById(R.id.tvNotifyMsgs).setOnClickListener(this);
        headerView.findViewById(R.id.tvCouponMsgs).setOnClickListener(this);

        orderIcon = (ImageView) headerView.findViewById(R.id.ivOrderStatus);
        notifyIcon = (ImageView) headerView.findViewById(R.id.ivNotifySt);
        couponIcon = (ImageView) headerView.findViewById(R.id.ivCouponStatus);

        addHeader(headerView);
        // The header stays hidden until extractMessages handles the first response.
        ViewUtils.hideView(headerView);

        adapter = new UserMessageAdapter(this, 1);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                if (DeviceUtil.isNetworkUnavailable()) {
                    showToast(R.string.toast_common_no_network);
                } else {
                    UserMessage msg = adapter.getItem(position);
                    // Only unread messages send a set-read, using the message id as the category
                    // and type 1. That category is not "0", so no icon changes. The URL opens
                    // straight away without waiting for the request.
                    if (msg != null && !msg.isRead()) {
                        markAsRead(msg.getMsgid(), 1);
                    }
                    if (msg != null && StringUtil.isNotEmpty((CharSequence) msg.getUrl())) {
                        WebViewUrlUtil.getUrlDistribute(UserMessageActivity.this, msg.getUrl(), false, "", null, false);
                    }
                }
            }
        });
        setListAdapter(adapter);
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

    @Override
    protected void showLoading() {
        getLoadingView().show();
    }

    @Override
    protected void hideLoading() {
        getLoadingView().hide();
    }

    protected HttpTask getHttpParamsOnFrameExecute(Object... params) {
        return new HttpTask(MessageHttpUtil.getUserMessagesParams(lastMsgTime, 1, getPageSize(), serverTime),
                            PromotionMsgs.class);
    }

    @Override
    protected HttpTask createRequest(int start, int end) {
        return new HttpTask(MessageHttpUtil.getMessageListParams(lastMsgTime, "1", start, getPageSize(), serverTime), PromotionMsgs.class);
    }

    protected List<?> extractMessages(PromotionMsgs messages) {
        // Each response moves lastMsgTime forward, persists it, shows the header and refreshes the
        // icons.
        lastMsgTime = messages.getTime();
        LocalCache.getInstance().saveMessageTime(lastMsgTime);
        ViewUtils.showView(headerView);
        updateStatusIcons(messages);

        return messages.getMsgs();
    }

    protected boolean handlePromotionMsgs(PromotionMsgs messages) {
        super.replaceWithData(messages);
        return true;
    }


    /**
     * A null response or missing status leaves the icons unchanged. A count above 0 shows the
     * "new" variant.
     */
    private void updateStatusIcons(PromotionMsgs result) {
        if (result != null && result.getMsgstatus() != null) {
            if (result.getMsgstatus().getOrdermsgs() > 0) {
                orderIcon.setImageResource(R.drawable.ic_order_msg_new);
            } else {
                orderIcon.setImageResource(R.drawable.ic_order);
            }
            if (result.getMsgstatus().getBookmsgs() > 0) {
                notifyIcon.setImageResource(R.drawable.ic_remind_msg_new);
            } else {
                notifyIcon.setImageResource(R.drawable.ic_remind_msg);
            }
            if (result.getMsgstatus().getCouponmsgs() > 0) {
                couponIcon.setImageResource(R.drawable.ic_coupon_msg_new);
            } else {
                couponIcon.setImageResource(R.drawable.ic_coupon);
            }
        }
    }

    // 先获取服务器时间，再执行回调；已在请求时不重复发起
    private void createTask(final ServerTimeCallback callback) {
        // While a server-time request is in flight, further calls are dropped along with their
        // callback. For example, tapping an unread item during the first load sends no set-read.
        if (!isHttpTaskRunning(2)) {
            executeHttpTask(2, DealHtpUtil.getServerTime(), new HttpTaskCallback(ServerTime.class) {
                @Override
                public void onTaskResult(Object result) {
                    handleServerTime((ServerTime) result);
                }

                @Override
                public void onTaskPre() {
                    showLoading();
                }

                public void handleServerTime(ServerTime result) {
                    hideLoading();
                    serverTime = result.getTime();
                    callback.onServerTime(result);
                }

                @Override
                public void onTaskFailed(int errorType, String error) {
                    hideLoading();
                    showFailed(errorType, error);
                    // A non-empty error text is also shown as a toast.
                    if (!StringUtil.isEmpty(error)) {
                        showToast(error);
                    }
                }
            });
        }
    }

    private void loadNextPage() {
        createTask(new ServerTimeCallback() {
            @Override
            public void onServerTime(ServerTime serverTime) {
                UserMessageActivity.this.executeFrameRefresh(new Object[0]);
            }
        });
    }

    /**
     * Called with category "0" and type 0, 2, 3 or 4 from the header and title, or with a message
     * id and type 1 for a single item.
     */
    private void markAsRead(final String category, final int msgType) {
        createTask(new ServerTimeCallback() {
            @Override
            public void onServerTime(ServerTime serverTime) {
                executeHttpTask(3, MessageHttpUtil.getSetReadParams(category, "" + msgType, serverTime.getTime()), new HttpTaskCallback<Object>(Object.class) {
                    @Override
                    public void onTaskPre() {
                        showLoading();
                    }

                    @Override
                    public void onTaskResult(Object result) {
                        hideLoading();

                        // Icons reset only for whole-type requests; single-message requests leave
                        // the header as it is.
                        if ("0".equals(category)) {
                            switch (msgType) {
                                case 0: {
                                    ViewUtils.goneView(setAllReadView);
                                    orderIcon.setImageResource(R.drawable.ic_order);
                                    notifyIcon.setImageResource(R.drawable.ic_remind_msg);
                                    couponIcon.setImageResource(R.drawable.ic_coupon);
                                    break;
                                }
                                case 2: {
                                    orderIcon.setImageResource(R.drawable.ic_order);
                                    break;
                                }
                                case 3: {
                                    notifyIcon.setImageResource(R.drawable.ic_remind_msg);
                                    break;
                                }
                                case 4: {
                                    couponIcon.setImageResource(R.drawable.ic_coupon);
                                    break;
                                }
                            }
                        }
                    }

                    @Override
                    public void onTaskFailed(int errorType, String error) {
                        hideLoading();
                        showFailed(errorType, error);
                        if (!StringUtil.isEmpty(error)) {
                            showToast(error);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (DeviceUtil.isNetworkUnavailable()) {
            showToast(R.string.toast_common_no_network);
        } else {
            // Only the three header entries use this listener, so msgType ends up as 2, 3 or 4.
            int msgType = 0;
            switch (v.getId()) {
                case R.id.tvOrderMsgs:
                    onUmengEvent("Infostyle", "订单消息");
                    msgType = 2;
                    UserManager2.getInstance().onEvent("MessageOrder");
                    break;

                case R.id.tvNotifyMsgs:
                    onUmengEvent("Infostyle", "订阅提醒");
                    msgType = 3;
                    UserManager2.getInstance().onEvent("MessageSubscribe");
                    break;

                case R.id.tvCouponMsgs:
                    onUmengEvent("Infostyle", "优惠券消息");
                    msgType = 4;
                    UserManager2.getInstance().onEvent("MessageDiscount");
                    break;
            }
            // The type is marked read here only when logged in. The list page also sends its own
            // set-read for the same type.
            if (QyerApplication.getUserManager().isLogin()) {
                markAsRead("0", msgType);
            }
            final int finalMsgType = msgType;
            // Opening the list requires login; checkLoginAndRun gates it.
            LoginHelper.JumpIfLogin(UserMessageActivity.this, new Runnable() {
                @Override
                public void run() {
                    // Request code 1 routes the result to onActivityResult above.
                    MessageListActivity.start(UserMessageActivity.this, finalMsgType, 1);
                }
            });
        }
    }


    public static void start(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, UserMessageActivity.class);
        activity.startActivity(intent);
    }

}
