/*
 * Runs payment for one deal order in a dimmed overlay activity. Picking a pay row stores the pay
 * type and re-fetches the order. A still-unpaid order then fetches the server time, derives the
 * remaining pay window and hands off to AlipayHelper or WxPayHelper. An already-paid order goes
 * straight to the success path, and an expired one shows the timeout dialog. Pay results arrive as
 * PayEvent through EventBus; a success first reports the new status to the server, then opens
 * PaySuccessActivity and finishes. Failure, timeout and cancel all reuse one PayInfoDialog, and
 * mOrderInfo is the shared state every step reads and updates.
 */
package com.torbelio.android.jinnang.activity.deal.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.rentalor.util.DeviceUtil;
import com.rentalor.util.LogMgr;
import com.rentalor.util.TextUtil;
import com.rentalor.util.TimeUtil;
import com.rentalor.util.ViewUtil;
import com.ixletro.http.JoyError;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.ixletro.http.volley.ErrorHelper;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.order.activity.OrderDealDetailActivity;
import com.torbelio.android.jinnang.activity.deal.order.submit.dialog.PayInfoDialog;
import com.torbelio.android.jinnang.alipay.AlipayHelper;
import com.torbelio.android.jinnang.alipay.Result;
import com.torbelio.android.jinnang.bean.deal.ServerTime;
import com.torbelio.android.jinnang.bean.deal.order.OrderInfoNew;
import com.torbelio.android.lastminute.event.PayEvent;
import com.torbelio.android.jinnang.httptask.DealHtpUtil;
import com.torbelio.android.jinnang.utils.DealCommonUtil;
import com.torbelio.android.jinnang.utils.QaDimenConstant;
import com.torbelio.android.lastminute.wxapi.WxPayHelper;
import com.torbelio.android.lib.QyerErrorAction;
import com.torbelio.android.lib.activity.QyerActivity;
import com.torbelio.android.lib.util.QyerLoadingUtils;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action0;
import rx.functions.Action1;

/**
 * deal支付页
 */
public class PayTypeActivity extends QyerActivity implements View.OnClickListener, QaDimenConstant, PayInfoDialog.PayInfoAction {

    private static int HT_WHAT_GET_ORDER_BY_ID = 1;
    private static int HT_WHAT_LOAD_SERVER_TIME = 2;
    private static int HT_WHAT_UPDATE_ORDER_STATUS = 3;

    public static String EXTRA_KEY_FROM_TYPE = "from_type";
    public static int FROM_TYPE_ORDER_TO_PAY = 1;
    public static int FROM_TYPE_ORDER_DETAIL = 2;

    /**
     * The inflated layout inside the frame; showLoading hides it and hideLoading shows it again,
     * while the dim frame itself stays visible.
     */
    private View mContentView;
    private FrameLayout mFlFrame;
    private OrderInfoNew mOrderInfo;
    /**
     * Created on first use and reused afterwards; each show call passes in the dialog type it
     * should display.
     */
    private PayInfoDialog mPayDialog;
    /** 0为未选择，1为支付宝支付，2为微信支付 */
    private int mPayType = 0;
    /**
     * Copied from the launch extra; each pay attempt re-fetches the order by this id.
     */
    private String mOrderId = "";
    /**
     * Last server time string, used with the order's countdown to work out how long the order can
     * still be paid.
     */
    private String mServerTime = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_deal_pay_type);
        // Registered here so PayEvent posts reach onEventMainThread for the activity's whole
        // lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate; without it EventBus would keep delivering to,
        // and holding on to, the destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Every layout set on this activity passes through inflateFrameView, so mContentView and
        // mFlFrame exist before any loading toggle runs.
        super.setContentView(inflateFrameView(getLayoutInflater().inflate(layoutResID, null)));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PayEvent event) {
        // The loading view is removed first, whatever the status, because doPay left it showing.
        hideLoading();
        switch (event.getPayStatus()) {
            case 1:// 支付成功
                updateServerOrderStatus(mOrderInfo.getId());
                break;
            case 2:// 支付失败
                payError(event.getMsg());
                break;
            case 3:// 支付超时
                payOutTime();
                break;
            case 4:
                showPayInfoDialog(2);
                break;
            case 5:// 取消支付
                showPayInfoDialog(3);
                break;

            default:
                break;
        }
    }

    /**
     * Wraps the given view in a FrameLayout that fills the window; the returned frame becomes the
     * real content view.
     */
    protected View inflateFrameView(View v) {
        mFlFrame = new FrameLayout(this);
        mContentView = v;
        mFlFrame.addView(v, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // ARGB colour with alpha 0x80, about half-opaque black, so the screen underneath shows
        // through dimmed.
        mFlFrame.setBackgroundColor(0x80000000);
        return mFlFrame;
    }

    protected void showLoading() {
        ViewUtil.hideView(mContentView);
        QyerLoadingUtils.showLoadingView(this);
    }

    protected void hideLoading() {
        QyerLoadingUtils.removeLoadingView(this);
        ViewUtil.showView(mContentView);
    }

    @Override
    protected void initData() {
        // Requires the "order_info" extra that startActivity puts; the order and its id are read
        // from it.
        mOrderInfo = (OrderInfoNew) getIntent().getSerializableExtra("order_info");
        mOrderId = mOrderInfo.getId();
    }

    @Override
    protected void initTitleView() {

    }

    @Override
    protected void initContentView() {
        findViewById(R.id.ivClose).setOnClickListener(this);
        findViewById(R.id.rlAlipay).setOnClickListener(this);
        findViewById(R.id.rlWxPay).setOnClickListener(this);
        // Hidden first, then shown only when the order's payment-method list exists and contains
        // "weixinpay"; a null list keeps it hidden.
        goneView(findViewById(R.id.rlWxPay));
        List<String> temp = mOrderInfo.getAvailable_payment_method();
        if (temp != null && temp.contains("weixinpay")) {
            showView(findViewById(R.id.rlWxPay));
        } else {
            goneView(findViewById(R.id.rlWxPay));
        }
    }

    @Override
    public void onClick(View v) {
        // Both pay rows start the same refresh flow and differ only in the stored pay type; the
        // close icon just finishes.
        switch (v.getId()) {
            case R.id.rlAlipay:
                prepareToPay(1);
                break;
            case R.id.rlWxPay:
                prepareToPay(2);
                break;
            case R.id.ivClose:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * The type is stored before the refresh because doPay reads it only after two network round
     * trips.
     */
    private void prepareToPay(int payType) {
        mPayType = payType;
        refreshOrderInfoById(mOrderId);
    }

    /**
     * Re-fetches the order so the pay decision uses its current server status rather than the copy
     * passed in at launch. No request is sent without a network; a toast is shown instead.
     */
    private void refreshOrderInfoById(String orderId) {
        if (DeviceUtil.isNetworkDisable()) {
            showToast(getString(R.string.toast_common_no_network));
        } else {
            QyerRequest<OrderInfoNew> request = QyerReqFactory.newPost(DealHtpUtil.URL_DISCOUNT_GET_ORDER_INFO_BYID, OrderInfoNew.class, DealHtpUtil.getOrderInfoByIdParams(orderId), DealHtpUtil.getBaseHeader());
            JoyHttp.getLauncher()
                    .launchRefreshOnly(request)
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {
                            showLoading();
                        }
                    })
                    .subscribe(new Action1<OrderInfoNew>() {
                        @Override
                        public void call(OrderInfoNew result) {
                            mOrderInfo = result;
                            // A status already marked paid skips payment and goes to the success
                            // path.
                            if (mOrderInfo.getStatus().equals(OrderInfoNew.OrderStatusEnum.ORDER_STATUS_PAY_OK)) {
                                hideLoading();
                                payOk();
                            } else if (mOrderInfo.getStatus().equals(OrderInfoNew.OrderStatusEnum.ORDER_STATUS_PAY_OUT_TIME)) {
                                hideLoading();
                                payOutTime();
                            }else if (mOrderInfo.getStatus().equals(OrderInfoNew.OrderStatusEnum.ORDER_STATUS_PAY_NO)) {
                                // Only an unpaid order continues; the loading view stays up
                                // through the server-time request and into doPay.
                                loadServerTime();
                            }
                        }
                    }, new QyerErrorAction() {
                        @Override
                        public void call(Throwable t) {
                            super.call(t);
                            hideLoading();
                        }

                        @Override
                        public void call(JoyError error) {
                            super.call(error);
                            // Errors caused by cancelling the request are not toasted; others show
                            // a message resolved from the error, with a sync-failed text as
                            // fallback.
                            if (!error.isCancelCaused()) {
                                String message = ErrorHelper.getErrorType(PayTypeActivity.this, error, getString(R.string.order_info_sync_failed));
                                showToast(message);
                            }
                        }
                    });
        }
    }

    private void loadServerTime() {
        if (DeviceUtil.isNetworkDisable()) {
            showToast(getString(R.string.toast_common_no_network));
        } else {
            QyerRequest<ServerTime> qyerRequest = QyerReqFactory.newPost(DealHtpUtil.URL_USERDEAL_ORDER_GET_SERVER_TIME, ServerTime.class, DealHtpUtil.getServerTimeParams(), DealHtpUtil.getBaseHeader());
            JoyHttp.getLauncher()
                    .launchRefreshOnly(qyerRequest)
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {
                            showLoading();
                        }
                    })
                    .subscribe(new Action1<ServerTime>() {
                        @Override
                        public void call(ServerTime result) {
                            mServerTime = result.getTime();
                            // This call must come before the status check below, because when no
                            // pay time is left it marks the order as timed out.
                            String itBPayTime = getAliPayTime(mOrderInfo.getCountDown(), mServerTime);
                            if (mOrderInfo.getStatus().equals(OrderInfoNew.OrderStatusEnum.ORDER_STATUS_PAY_OUT_TIME)) {
                                hideLoading();
                                payOutTime();
                            } else {
                                // The formatted remaining time is stored on the order before the
                                // pay helper is called with it.
                                mOrderInfo.setItBPayTime(itBPayTime);
                                doPay();
                            }
                        }
                    }, new QyerErrorAction() {
                        @Override
                        public void call(Throwable t) {
                            super.call(t);
                            hideLoading();
                        }

                        @Override
                        public void call(JoyError error) {
                            super.call(error);
                            if (!error.isCancelCaused()) {
                                String message = ErrorHelper.getErrorType(PayTypeActivity.this, error, getString(R.string.order_info_sync_failed));
                                showToast(message);
                            }
                        }
                    });
        }
    }

    /**
     * Reports the completed payment to the server; only after that reply does the user reach the
     * success screen.
     */
    private void updateServerOrderStatus(String orderId) {
        QyerRequest<String> qyerRequest = QyerReqFactory.newPost(DealHtpUtil.URL_DISCOUNT_UPDATE_ORDER_STATUS, null, DealHtpUtil.getUpdateOrderStatusParams(orderId), DealHtpUtil.getBaseHeader());
        JoyHttp.getLauncher()
                .launchRefreshOnly(qyerRequest)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showLoading();
                    }
                })
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        hideLoading();
                        payOk();
                    }
                }, new QyerErrorAction() {
                    @Override
                    public void call(Throwable t) {
                        hideLoading();
                        super.call(t);
                    }

                    @Override
                    public void call(JoyError error) {
                        super.call(error);
                        // A failed status update, unless cancelled, is shown as a pay error with
                        // dialog type 3 even though the pay step itself succeeded.
                        if (!error.isCancelCaused()) {
                            payError(getResources().getString(R.string.pay_status_error));
                        }
                    }
                });
    }

    /**
     * 获取支付时间倒计时时间
     */
    private String getAliPayTime(String lastalipaydatetime, String mServerTime) {
        // Gets the remaining pay time from the order countdown and the server time. A positive
        // value is formatted by TimeUtil.getDetailTime; zero or less returns "" and sets the order
        // status to timed out as a side effect.
        long time = DealCommonUtil.getTimeToPayBalance(lastalipaydatetime, mServerTime);
        String aliPayTime = "";
        if (time > 0) {
            aliPayTime = TimeUtil.getDetailTime(time);
        } else {
            mOrderInfo.setStatus(OrderInfoNew.OrderStatusEnum.ORDER_STATUS_PAY_OUT_TIME.getCode());
        }
        return aliPayTime;
    }

    /**
     * Handler on the thread that creates the activity, the main thread, so AlipayHelper can report
     * back to it. Message what 1 carries the pay result as a Map of strings.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Result resultObj = new Result((Map<String, String>) msg.obj);
                    String resultStatus = resultObj.getResultStatus();
                    if (LogMgr.isDebug()) {
                        LogMgr.i("alipay status==" + resultObj.getResult() + " : " + resultObj.getResultStatus());
                    }
                    PayEvent payEvent = new PayEvent();
                    payEvent.setPayType("alipay");
                    // "9000" becomes status 1 with a success message. "6002" becomes status 2 with
                    // the no-network text, and "6001" becomes status 5 with a cancel text. Any
                    // other code keeps PayEvent's own default status and uses the raw code as the
                    // message.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        if (LogMgr.isDebug()) {
                            LogMgr.i("=============支付成功==主动请求===============");
                        }
                        payEvent.setPayStatus(1);
                        payEvent.setMsg("支付成功");
                    } else {
                        if ("6002".equals(resultStatus)) {
                            resultStatus = getString(R.string.toast_common_no_network);
                            payEvent.setPayStatus(2);
                        } else if ("6001".equals(resultStatus)) {
                            payEvent.setPayStatus(5);
                            resultStatus = "取消支付";
                        }
                        payEvent.setMsg(resultStatus);
                    }

                    // Posted rather than handled here, so this result goes through the same
                    // onEventMainThread path as any other PayEvent.
                    EventBus.getDefault().post(payEvent);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Shows the loading view while the chosen helper runs; type 0, meaning nothing chosen, removes
     * it again and does nothing else.
     */
    private void doPay() {
        showLoading();
        switch (mPayType) {
            case 1:// 支付宝
                // Pays with the first bill's id and hands over mHandler to receive the result.
                AlipayHelper.doPay(this, mOrderInfo.getBills().get(0).getBill_id(), mHandler);
                break;
            case 2:// 微信
                WxPayHelper.pay(this, mOrderInfo);
                break;

            default:
                hideLoading();
                break;
        }
    }

    /**
     * Marks the order paid locally, opens the success screen for its id and closes this overlay.
     */
    private void payOk() {
        mOrderInfo.setStatus(OrderInfoNew.OrderStatusEnum.ORDER_STATUS_PAY_OK.getCode());
        showToast(R.string.fmt_order_pay_success_call);
        PaySuccessActivity.startActivity(this, mOrderInfo.getId());
        finish();
    }

    /**
     * Marks the order timed out locally and shows dialog type 1.
     */
    private void payOutTime() {
        mOrderInfo.setStatus(OrderInfoNew.OrderStatusEnum.ORDER_STATUS_PAY_OUT_TIME.getCode());
        showPayInfoDialog(1);
    }

    private void payError(String message) {
        // The toast is skipped for a null or blank message, but the type 3 dialog is always shown.
        if (message != null && TextUtil.isNotEmpty(message.trim())) {
            showToast(message);
        }
        showPayInfoDialog(3);
    }

    private void showPayInfoDialog(int type) {
        // No dialog is shown once the activity is finishing.
        if (!isFinishing()) {
            if (mPayDialog == null) {
                mPayDialog = new PayInfoDialog(this, this);
                mPayDialog.setDialogType(type);
            }
            mPayDialog.show(type);
        }
    }

    @Override
    public void goToDealDetail() {
        // Opens the detail page of the order's first goods item, using its lid.
        OrderDealDetailActivity.startActivity(this, mOrderInfo.getGoods().get(0).getLid());
        finish();
    }

    @Override
    public void refreshOrderInfo() {

    }


    @Override
    public void finish() {
        super.finish();
        // Slides the overlay out downward, matching the upward slide-in used when it is started.
        overridePendingTransition(R.anim.zslide_stay, R.anim.anim_slide_out_down);
    }

    /**
     * Puts the order under "order_info", the key initData reads. It then starts the activity
     * sliding up while the calling screen stays in place.
     */
    public static void startActivity(Activity activity, OrderInfoNew orderInfo) {
        Intent intent = new Intent();
        intent.setClass(activity, PayTypeActivity.class);
        intent.putExtra("order_info", orderInfo);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.zslide_in_up, R.anim.zslide_stay);
    }
}
