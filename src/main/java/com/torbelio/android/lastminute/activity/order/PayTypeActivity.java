/*
 * Lets the user pick a payment channel for an order passed in the intent, re-checks that order on
 * the server, and then hands payment to PaymentManager. initData reads the order from a
 * serializable extra. Clicking a channel row stores payType and starts the order-detail request,
 * whose result leads to the success path, a timeout result, or payByChannel. Payment progress
 * comes back as QYPayEvent posts on the EventBus, and handlePayEvent routes them by status to
 * loading, toast, success or result-dialog handlers. The overridden setContentView builds a
 * FrameLayout holding both the content and a centred loading view, and showLoading and hideLoading
 * swap between the two.
 */
package com.torbelio.android.lastminute.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.rentalor.util.DeviceUtil;
import com.rentalor.util.StringUtil;
import com.rentalor.util.ViewUtils;
import com.ixletro.utils.TextUtil;
import com.torbelio.android.lastminute.QyerApplication;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.deal.DealDetailActivity;
import com.torbelio.android.lastminute.httptask.OrderHttpUtil;
import com.torbelio.android.lastminute.bean.order.OrderInfoNew;
import com.torbelio.android.lastminute.util.ClickTracker;
import com.torbelio.android.lastminute.utils.QaViewUtil;
import com.torbelio.android.lastminute.view.QlLoadingView;
import com.torbelio.android.lib.activity.QyerActivity;
import com.torbelio.android.lib.analytics.EventTracker;
import com.torbelio.android.lib.httptask.HttpTaskCallback;
import com.torbelio.payment.PaymentManager;
import com.torbelio.payment.channel.PayChannel;
import com.torbelio.payment.event.QYPayEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * As a PayResultDialog.PayResultListener it receives openDealDetail and onDismiss from the dialog
 * built in showPayResult.
 */
public class PayTypeActivity extends QyerActivity implements View.OnClickListener, PayResultDialog.PayResultListener, ClickTracker {

    /**
     * Static, so every instance uses the same id; aborting this id before a new request cancels
     * any request still running under it.
     */
    private static int taskId = 1;
    private FrameLayout containerLayout;
    private View contentView;
    private QlLoadingView loadingView;

    private OrderInfoNew orderInfo;
    /**
     * Stays UN_PAY until a channel row is clicked, and payByChannel only hides the loading view
     * while it does.
     */
    private int payType = UN_PAY;

    /**
     * Created on the first showPayResult call and reused for every later result.
     */
    private PayResultDialog payResultHelper;

    private static final int UN_PAY = 0;
    private static final int ALIPAY = 1;
    private static final int WXPAY = 2;

    /**
     * Set from the intent's order in initData and kept even when a re-fetch replaces orderInfo; it
     * drives both the re-fetch and the success screen.
     */
    private String orderId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_pay_type);
        onUmengEvent("ordersuccess");
        // Paired with the unregister in onDestroy; without it handlePayEvent receives no payment
        // events.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Aborts only when the screen is leaving for good, so a request started before a pause,
        // for example while another activity is in front, keeps running.
        if (isFinishing()) {
            abortHttpTask(taskId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Every layout set here is wrapped, so showLoading and hideLoading always have contentView
        // and loadingView to act on.
        super.setContentView(wrapWithLoading(getLayoutInflater().inflate(layoutResID, null)));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlePayEvent(QYPayEvent event) {
        // A null event only clears the loading state.
        if (event == null) {
            hideLoading();
            return;
        }

        // Status 1 only shows loading; 5 goes to the success path; 6 and 8 to onPayError; 7 to
        // onPayFailed; 3 opens the result dialog with action 2; 2 and 4 toast the event message
        // when it is not empty; any other status leaves the loading view as it is.
        switch (event.getStatus()) {
        case 1:
            showLoading();
            break;
        case 5:
            hideLoading();
            onPaySuccess(event);
            break;
        case 6:
        case 8:
            hideLoading();
            onPayError(event);
            break;
        case 7:
            hideLoading();
            onPayFailed(event);
            break;
        case 3:
            hideLoading();
            showPayResult(2);
            break;
        case 2:
        case 4:
            hideLoading();
            if (TextUtil.isNotEmpty((CharSequence) event.getMsg())) {
                showToast(event.getMsg());
            }
            break;
        default:
            break;
        }

    }

    protected View wrapWithLoading(View view) {
        containerLayout = new FrameLayout(this);
        contentView = view;
        containerLayout.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Half-transparent black (alpha 0x80) behind the content.
        containerLayout.setBackgroundColor(Color.parseColor("#80000000"));

        loadingView = QaViewUtil.getQlLoadingView(this);
        containerLayout.addView(loadingView, new FrameLayout.LayoutParams(loadingViewSize, loadingViewSize, Gravity.CENTER));
        // Hidden at first so the content shows until a request or payment begins.
        loadingView.hide();

        return containerLayout;
    }

    protected void showLoading() {
        // hideLoading reverses these two steps.
        ViewUtils.hideView(contentView);
        loadingView.showLoading();
    }

    protected void hideLoading() {
        loadingView.hide();
        ViewUtils.showView(contentView);
    }

    @Override
    protected void initData() {
        orderInfo = (OrderInfoNew) getIntent().getSerializableExtra("order_info");
        // Null when the activity is started without the "order_info" extra.
        if (orderInfo == null) {
            showToast("加载出错,请重新尝试!");
            finish();
        } else {
            orderId = orderInfo.getId();
        }
    }

    @Override
    protected void initTitleView() {

    }

    @Override
    protected void initContentView() {
        findViewById(R.id.ivClose).setOnClickListener(this);
        findViewById(R.id.rlAlipay).setOnClickListener(this);
        findViewById(R.id.rlWxPay).setOnClickListener(this);
        List<String> payList = orderInfo.getAvailable_payment_method();
        // The WeChat row shows only when the server lists "weixinpay"; the ALI row is always
        // visible.
        if (payList != null && payList.contains("weixinpay")) {
            showView(findViewById(R.id.rlWxPay));
        } else {
            goneView(findViewById(R.id.rlWxPay));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.rlAlipay:
            onUmengEvent("paystyle", getString(R.string.use_alipay));
            selectPayType(ALIPAY);
            break;
        case R.id.rlWxPay:
            onUmengEvent("paystyle", getString(R.string.use_wxpay));
            selectPayType(WXPAY);
            break;
        case R.id.ivClose:
            finish();
            break;
        default:
            break;
        }
    }

    private void selectPayType(int type) {
        // Stored before the request because payByChannel reads payType only once the re-fetch
        // returns.
        this.payType = type;
        loadOrderInfo(orderId);
    }

    // Re-fetches the order before paying so an already paid or expired order is not charged again
    private void loadOrderInfo(final String orderId) {
        if (DeviceUtil.isNetworkDisable()) {
            showToast(getString(R.string.toast_common_no_network));
        } else {
            // Cancels an earlier fetch, so two quick taps do not produce two results that each
            // start a payment.
            abortHttpTask(taskId);
            executeHttpTask(taskId, OrderHttpUtil.getOrderDetail(orderId), new HttpTaskCallback<OrderInfoNew>(OrderInfoNew.class) {
                @Override
                public void onTaskPre() {
                    // Loading stays up through payByChannel, which shows it again, until a pay
                    // event or an end state hides it.
                    showLoading();
                }

                @Override
                public void onTaskResult(OrderInfoNew result) {
                    onOrderInfoLoaded(result);
                }

                @Override
                public void onTaskFailed(int errno, String errmsg) {
                    hideLoading();
                    // An empty server message falls back to the generic sync-failed text.
                    String errorMsg = StringUtil.isEmpty((CharSequence) errmsg) ? getString(R.string.order_info_sync_failed) : errmsg;
                    showToast(errorMsg);
                }

                public void onOrderInfoLoaded(OrderInfoNew orderInfo) {
                    // The fresh order replaces the one from the intent, so the bill id, price and
                    // goods used later come from this copy.
                    PayTypeActivity.this.orderInfo = orderInfo;
                    // PAY_OK goes to the success path with a null event, so no channel event is
                    // logged; PAY_OUT_TIME shows the timeout dialog; PAY_NO starts payment; any
                    // other status just hides the loading view without a message.
                    if (PayTypeActivity.this.orderInfo.getStatus().equals(OrderInfoNew.OrderStatusEnum.ORDER_STATUS_PAY_OK)) {
                        hideLoading();
                        onPaySuccess(null);
                    } else if (PayTypeActivity.this.orderInfo.getStatus().equals(OrderInfoNew.OrderStatusEnum.ORDER_STATUS_PAY_OUT_TIME)) {
                        hideLoading();
                        onPayTimeout();
                    } else if (PayTypeActivity.this.orderInfo.getStatus().equals(OrderInfoNew.OrderStatusEnum.ORDER_STATUS_PAY_NO)) {
                        payByChannel();
                    } else {
                        hideLoading();
                    }
                }
            });
        }
    }

    private void payByChannel() {
        showLoading();
        switch (payType) {
        case ALIPAY:
            EventTracker.onEvent(this, "paystyle", "支付宝支付");
            // Only the first bill is paid, so the order must carry at least one bill; the token
            // and user id come from the application's user manager.
            PaymentManager.pay(this, QyerApplication.getUserManager().getUserToken(), QyerApplication.getUserManager().getUserId(), orderInfo.getId(),
                    orderInfo.getBills().get(0).getBill_id(), PayChannel.ALI_PAY, null);
            break;
        case WXPAY:
            EventTracker.onEvent(this, "paystyle", "微信支付");
            PaymentManager.pay(this, QyerApplication.getUserManager().getUserToken(), QyerApplication.getUserManager().getUserId(), orderInfo.getId(),
                    orderInfo.getBills().get(0).getBill_id(), PayChannel.WEIXIN_PAY, null);
            break;
        case UN_PAY:
        default:
            hideLoading();
            break;
        }
    }

    private void onPaySuccess(QYPayEvent payEvent) {
        showToast(R.string.fmt_order_pay_success_call);

        // The event is null on the re-fetch path; otherwise any channel other than ALI_PAY is
        // logged under the second label.
        if (payEvent != null) {
            if (PayChannel.ALI_PAY == payEvent.getPayChannel()) {
                onUmengEvent("PaySuccess", "支付宝支付");
            } else {
                onUmengEvent("PaySuccess", "微信支付");
            }
        }

        onUmengEvent("ordersuccesstwo", "" + orderInfo.getTotal_price());
        // The success screen is posted to open half a second later, while this screen sets
        // RESULT_OK and finishes right away.
        containerLayout.postDelayed(new Runnable() {

            @Override
            public void run() {
                PaySuccessActivity.start(PayTypeActivity.this, orderId);
            }
        }, 500);

        setResult(RESULT_OK);
        finish();
    }

    private void onPayError(QYPayEvent payEvent) {
        if (payEvent != null) {
            // Only status 6 is logged per channel; status 8 still toasts its message and opens the
            // dialog.
            if (payEvent.getStatus() == 6 && PayChannel.ALI_PAY == payEvent.getPayChannel()) {
                onUmengEvent("orderpayfailed", "支付宝 错误码:" + payEvent.getErrorCode());
            } else if (payEvent.getStatus() == 6 && PayChannel.WEIXIN_PAY == payEvent.getPayChannel()) {
                onUmengEvent("orderpayfailed", "微信 错误码:" + payEvent.getErrorCode());
            }

            if (TextUtil.isNotEmpty((CharSequence) payEvent.getMsg())) {
                showToast(payEvent.getMsg());
            }
        }
        // Action 3 is shown whether or not an event was given.
        showPayResult(3);
    }

    private void onPayFailed(QYPayEvent payEvent) {
        if (payEvent != null) {
            if (PayChannel.ALI_PAY == payEvent.getPayChannel()) {
                onUmengEvent("orderpayfailed", "支付宝 错误码:" + payEvent.getErrorCode());
            } else if (PayChannel.WEIXIN_PAY == payEvent.getPayChannel()) {
                onUmengEvent("orderpayfailed", "微信 错误码:" + payEvent.getErrorCode());
            }
            if (TextUtil.isNotEmpty((CharSequence) payEvent.getMsg())) {
                showToast(payEvent.getMsg());
            }
        }
        showPayResult(3);

    }

    private void onPayTimeout() {
        // Changes only the local copy's status before the result dialog opens with action 1.
        orderInfo.setStatus(7);
        showPayResult(1);
    }

    private void showPayResult(int actionId) {
        // No dialog is built or shown once the screen is finishing.
        if (!isFinishing()) {
            if (payResultHelper == null) {
                payResultHelper = new PayResultDialog(this, this);
                // The type is set only when the dialog is first made; later calls pass their id to
                // showResult alone, so timeout (1) followed by an error (3) keeps type 1 and shows
                // result 3.
                payResultHelper.setResultType(actionId);
            }
            payResultHelper.showResult(actionId);
        }
    }

    @Override
    public void openDealDetail() {
        // Opens the order's first goods item, so goods must not be empty; this screen then closes.
        DealDetailActivity.start(this, orderInfo.getGoods().get(0).getLid(),
                orderInfo.getGoods().get(0).getDetail_url());
        finish();
    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void finish() {
        super.finish();
        // Applies the short push-down exit animation to every close, whether from ivClose, payment
        // success or openDealDetail.
        overridePendingTransition(0, R.anim.anim_push_exit_down_short_time);
    }

    public static void start(Activity activity, OrderInfoNew orderInfo) {
        Intent intent = new Intent();
        intent.setClass(activity, PayTypeActivity.class);
        intent.putExtra("order_info", orderInfo);
        activity.startActivity(intent);
    }

    /**
     * Only this entry point lets the caller receive the RESULT_OK set on payment success.
     */
    public static void startForResult(Activity activity, int requestCode, OrderInfoNew orderInfoNew) {
        Intent intent = new Intent();
        intent.setClass(activity, PayTypeActivity.class);
        intent.putExtra("order_info", orderInfoNew);
        activity.startActivityForResult(intent, requestCode);
    }

}
