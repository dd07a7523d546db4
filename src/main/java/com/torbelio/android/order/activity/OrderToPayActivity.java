/*
 * Runs the pay-now screen for one order. It loads the order detail by the "orderId" intent extra,
 * shows the amount and the payment rows the server allows, then branches on the order state into
 * success, timeout or a live countdown. The user picks one channel through mutually exclusive
 * selected flags on four icons, and doPay pays with whichever is selected. Payment progress
 * arrives as QYPayEvent over EventBus, registered in onCreate and unregistered in onDestroy. Each
 * event is sent to a handler that posts analytics, shows PayInfoDialog or notifies OrderService's
 * pay result callback, while mNeedShowExitDialog decides whether leaving needs confirmation.
 */
package com.torbelio.android.order.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixletro.http.JoyError;
import com.ixletro.http.JoyErrorAction;
import com.ixletro.http.JoyHttp;
import com.ixletro.ui.BaseApplication;
import com.ixletro.ui.activity.BaseHttpUiActivity;
import com.ixletro.utils.CollectionUtil;
import com.ixletro.utils.DensityUtil;
import com.ixletro.utils.DeviceUtil;
import com.ixletro.utils.LogMgr;
import com.ixletro.utils.SpannableStringUtils;
import com.ixletro.utils.TextUtil;
import com.ixletro.utils.ViewUtil;
import com.torbelio.android.order.OrderService;
import com.torbelio.android.order.bean.OrderInfoNew;
import com.torbelio.android.jinnang.activity.deal.order.submit.dialog.PayInfoDialog;
import com.ixletro.ui.view.dialog.QaBaseDialog;
import com.torbelio.android.lastminute.window.dialog.QaConfirmDialog;
import com.torbelio.android.lastminute.utils.QaDialogBaseUtil;
import com.torbelio.android.order.event.OrderPayCloseEvent;
import com.torbelio.android.order.event.OrderUmengAgent;
import com.torbelio.android.order.http.OrderApi;
import com.torbelio.android.order.utils.DealTimeUtil;
import com.torbelio.android.order.utils.OrderModuleRaUtil;
import com.torbelio.android.order.utils.ServerTimeUtil;
import com.torbelio.order.R;
import com.torbelio.order.R2;
import com.torbelio.android.lastminute.activity.order.PaySuccessActivity;
import com.torbelio.payment.QYPay;
import com.torbelio.payment.event.QYPayEvent;
import com.torbelio.payment.paysdk.PayChannel;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.exceptions.OnErrorFailedException;
import rx.functions.Action0;
import rx.functions.Action1;

/**
 * 去支付页面
 *
 */
public class OrderToPayActivity extends BaseHttpUiActivity {

    /**
     * Stays empty until onSEPayInfoResult recognises a device pay type; doPay copies it onto the
     * union pay channel only when the device-pay row is selected.
     */
    private String mAndroidPayType = "";
    //选择支付方式
    @BindView(R2.id.mIvWxPaySelect)
    ImageView mIvWxPaySelect;
    @BindView(R2.id.mIvAliPaySelect)
    ImageView mIvAliPaySelect;
    @BindView(R2.id.mIvUnionPaySelect)
    ImageView mIvUnionPaySelect;
    @BindView(R2.id.mIvAndroidPaySelect)
    ImageView mIvAndroidPaySelect;
    //支付方式提示, 优惠券等
    @BindView(R2.id.mTvAliPayMsg)
    TextView mTvAliPayMsg;
    @BindView(R2.id.mTvWxPayMsg)
    TextView mTvWxPayMsg;
    @BindView(R2.id.mTvUnionPayMsg)
    TextView mTvUnionPayMsg;
    //判断支付方式是否可用
    @BindView(R2.id.mRlUnionPay)
    RelativeLayout mRlUnionPay;
    @BindView(R2.id.mRlWxpay)
    RelativeLayout mRlWxpay;
    @BindView(R2.id.mRlAndroidPay)
    RelativeLayout mRlAndroidPay;
    //剩余多久支付
    @BindView(R2.id.mTvPayTime)
    TextView mTvPayTime;
    //现在支付
    @BindView(R2.id.mTvPayNow)
    TextView mTvPayNow;
    //总额
    @BindView(R2.id.mTvMoney)
    TextView mTvMoney;
    //错误提示层
    @BindView(R2.id.mFlError)
    FrameLayout mFlError;
    @BindView(R2.id.mIvError)
    ImageView mIvError;
    @BindView(R2.id.mRlContent)
    RelativeLayout mRlContent;
    @BindView(R2.id.mRlFrame)
    RelativeLayout mRlFrame;
    /**
     * Null while no countdown runs; setContentByOrderInfo cancels and clears it before every
     * refresh so an older timer does not keep writing to mTvPayTime.
     */
    private DisTimer mDisTimer;

    /**
     * Created on the first showPayInfoDialog call and reused afterwards; finish dismisses it if it
     * is still showing.
     */
    private PayInfoDialog mPayDialog;
    private QaConfirmDialog mExitConfirmDialog; //关闭支付确认对话框

    /**
     * Null until the first detail response arrives; payStart, paySuccess, payOutTime and doPay
     * dereference it, so they rely on a successful load first.
     */
    private OrderInfoNew mOrderInfo;

    /**
     * Set true while a countdown runs or after a load error, and false on timeout; when true, both
     * back and the close icon open the exit dialog instead of leaving.
     */
    private boolean mNeedShowExitDialog;

    /**
     * Only setHotel changes this; it chooses analytics event names and stands in for the order's
     * own hotel flag when payCancel is reported before any detail has loaded.
     */
    private boolean isHotel = false;

    public void setHotel(boolean hotel) {
        isHotel = hotel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Layout and view binding come before the request so its callbacks find bound views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qyorder_act_order_to_pay);
        ButterKnife.bind(this);
        requestForOrderInfo();
        EventBus.getDefault().register(this);
        OrderUmengAgent.postUmentEvent(this, isHotel ? "pay" : "ordersuccess");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to QYPay, whatever its request code.
        QYPay.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        OrderModuleRaUtil.getInstance().trigger(getClass().getSimpleName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.bind(this).unbind();
        EventBus.getDefault().unregister(this);
        if (mDisTimer != null) {
            // Stops ticks so onTick no longer touches views after the activity is destroyed.
            mDisTimer.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        //弹窗时不关闭当前退出
        if (mNeedShowExitDialog) {
            showExitPayDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        // Closing always posts OrderPayCloseEvent, stops the countdown and dismisses the pay
        // dialog; clearing the caller activity undoes what startActivity recorded.
        super.finish();
        EventBus.getDefault().post(new OrderPayCloseEvent());
        if (mDisTimer != null) {
            mDisTimer.cancel();
        }
        if (mPayDialog != null && mPayDialog.isShowing()) {
            mPayDialog.dismiss();
        }
        OrderService.getPayResultCallback().clearCallerActivity();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlePayEvent(QYPayEvent event){
        // A null event only clears the loading state.
        if(event == null){
            hideLoading();
            return;
        }
        // Every status except 1 hides loading first, because doPay shows loading before handing
        // off to QYPay; statuses not listed are ignored.
        switch (event.getStatus()) {
            case 1:                //支付开始
                showLoading();
                payStart(event);
                break;
            case 6:              //支付失败
            case 8:
                hideLoading();
                payError(event);
                break;
            case 5:           //支付成功回调
                hideLoading();
                paySuccess(event);
                break;
            case 7:               //支付取消回调
                hideLoading();
                payCancel(event);
                break;
            // Status 2 only shows the event message, and only when it is non-empty.
            case 2:
                hideLoading();
                if (TextUtil.isNotEmpty(event.getMsg())) {
                    showToast(event.getMsg());
                }
                break;
            case 3:
                hideLoading();
                // Status 3 opens the pay info dialog with type 2.
                showPayInfoDialog(2);
                break;
            case 4:
                hideLoading();
                // Status 4 dismisses the pay dialog if it is showing.
                if (mPayDialog != null && mPayDialog.isShowing()) {
                    mPayDialog.dismiss();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void initContentView() {
        ButterKnife.bind(this);
        // Alipay starts selected so doPay has a channel even if the user never taps a row.
        mIvAliPaySelect.setSelected(true);
        mIvWxPaySelect.setSelected(false);
        mIvUnionPaySelect.setSelected(false);
        mIvAndroidPaySelect.setSelected(false);
        mIvError.setBackgroundResource(getErrorTipResId());
        // Tapping the error layer retries the detail request.
        mFlError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestForOrderInfo();
            }
        });
    }

    protected void requestForOrderInfo() {
        // Offline, the request is skipped with a toast and the current views stay as they are.
        if (DeviceUtil.isNetworkDisable(this)) {
            showToast(R.string.toast_common_no_network);
            return;
        }
        // The order id comes from the extra set by startActivity.
        JoyHttp.getLauncher()
                .launchRefreshOnly(OrderApi.getOrderDetail(getIntent().getStringExtra("orderId")))
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Runs as the request subscribes, so any old error layer and content are
                        // hidden behind the loading view before data returns.
                        hideTipView();
                        hideContent();
                        showLoading();
                    }
                })
                .compose(this.<OrderInfoNew>bindToLifecycle())
                .subscribe(new Action1<OrderInfoNew>() {
                    @Override
                    public void call(OrderInfoNew orderInfoNew) {
                        hideLoading();
                        showContent();
                        setContentByOrderInfo(orderInfoNew);
                    }
                }, new JoyErrorAction() {
                    @Override
                    public void call(Throwable throwable) {
                        showContent();
                        hideLoading();
                        showErrorTip();
                        // After a failed load the user may not simply leave: back and close ask
                        // for confirmation.
                        mNeedShowExitDialog = true;
                        if (!(throwable instanceof JoyError)) {
                            // Failures that are not JoyError are rethrown wrapped, so they escape
                            // the subscriber instead of being shown as a server message.
                            throw new OnErrorFailedException("待支付页面-订单信息处理异常", throwable);
                        }
                        super.call(throwable);
                    }

                    @Override
                    public void call(JoyError joyError) {
                        // Server errors surface as a toast of their message, on top of the error
                        // layer shown above.
                        showToast(joyError.getMessage());
                    }
                });
    }


    @Override
    public void showErrorTip() {
        ViewUtil.showView(mFlError);
    }

    @Override
    public void hideTipView() {
        ViewUtil.goneView(mFlError);
    }

    @Override
    public void showContent() {
        super.showContent();
        // Each call builds and starts a fresh slide-in animation, so every successful or failed
        // load replays it.
        getOpenAnimation().start();
    }

    private ObjectAnimator getOpenAnimation() {
        // The content slides from one full height below its place up to 0 over 200 ms; the height
        // is read now, so an unmeasured view (height 0) does not move.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mRlContent, "translationY", mRlContent.getHeight(), 0);
        animator.setDuration(200);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedFraction = animation.getAnimatedFraction();
                // The frame darkens with progress: at fraction 0.5 alpha is 63, giving 0x3F000000,
                // and at the end 127 gives 0x7F000000, a roughly half-transparent black.
                int alpha = (int) (animatedFraction * 127);
                mRlFrame.setBackgroundColor(alpha << 24);
            }
        });
        return animator;
    }

    protected void setContentByOrderInfo(OrderInfoNew data) {
        // Stored first because the later handlers all read mOrderInfo.
        this.mOrderInfo = data;
        //金额
        mTvMoney.setText(getPriceSSB(mOrderInfo.getTotal_price()));

        // The server hint replaces a label only when it is non-empty; the alipay row itself is
        // never hidden here.
        if (CollectionUtil.isNotEmpty(mOrderInfo.getAvailable_payment_method_msg()) &&
                TextUtil.isNotEmpty(mOrderInfo.getAvailable_payment_method_msg().get("alipay"))) {
            mTvAliPayMsg.setText(mOrderInfo.getAvailable_payment_method_msg().get("alipay"));
        }

        //判断是否显示微信支付
        if (CollectionUtil.isEmpty(mOrderInfo.getAvailable_payment_method()) ||
                !mOrderInfo.getAvailable_payment_method().contains("weixinpay")) {
            ViewUtil.goneView(mRlWxpay);
        } else {
            ViewUtil.showView(mRlWxpay);
            if (CollectionUtil.isNotEmpty(mOrderInfo.getAvailable_payment_method_msg()) &&
                    TextUtil.isNotEmpty(mOrderInfo.getAvailable_payment_method_msg().get("weixinpay"))) {
                mTvWxPayMsg.setText(mOrderInfo.getAvailable_payment_method_msg().get("weixinpay"));
            }
        }

        //判断是否显示银行支付
        if (CollectionUtil.isEmpty(mOrderInfo.getAvailable_payment_method()) ||
                !mOrderInfo.getAvailable_payment_method().contains("unipay")) {
            ViewUtil.goneView(mRlUnionPay);
        } else {
            ViewUtil.showView(mRlUnionPay);
            if (CollectionUtil.isNotEmpty(mOrderInfo.getAvailable_payment_method_msg()) &&
                    TextUtil.isNotEmpty(mOrderInfo.getAvailable_payment_method_msg().get("unipay"))) {
                mTvUnionPayMsg.setText(mOrderInfo.getAvailable_payment_method_msg().get("unipay"));
            }

            // The result arrives asynchronously through onSEPayInfoResult or onSEPayInfoError,
            // which both switch to the UI thread themselves.
            QYPay.getAvailableAndroidPayMethod(this, new SimpleSEPayInfoCallback(this));
        }

        if (mDisTimer != null) {
            mDisTimer.cancel();
            mDisTimer = null;
        }

        //支付过了不需要后面就不要判断了
        if (mOrderInfo.isPaySuccess()) {
            paySuccess(null);
        } else if (OrderInfoNew.OrderStatusEnum.ORDER_STATUS_PAY_OUT_TIME.equals(mOrderInfo.getStatus())) {
            payOutTime();
        } else if (OrderInfoNew.OrderStatusEnum.ORDER_STATUS_PAY_NO.equals(mOrderInfo.getStatus())) {
            orderToPay();
        }
    }

    private void payStart(QYPayEvent event){
        // Passes the loaded order and its own hotel flag to the pay result callback.
        OrderService.getPayResultCallback().payStart(this, mOrderInfo, mOrderInfo.isHotel(), event);
    }


    private void paySuccess(QYPayEvent event) {
        // Analytics follow the isHotel field, while navigation below follows the order's own hotel
        // flag; the two can differ.
        if (isHotel) {
            OrderUmengAgent.postUmentEvent(this, "paySuc");
        } else {
            if (event != null) {
                if ("alipay".equals(event.getPayChannel())) {
                    OrderUmengAgent.postUmentEvent(this, "PaySuccess", "支付宝支付");
                } else if ("weixinpay".equals(event.getPayChannel())) {
                    OrderUmengAgent.postUmentEvent(this, "PaySuccess", "微信支付");
                }
            }
            // The total price is appended as a string for the analytics value.
            OrderUmengAgent.postUmentEvent(this, "ordersuccesstwo", mOrderInfo.getTotal_price() + "");
        }

        // Only non-hotel orders open PaySuccessActivity; the pay result callback is notified for
        // every order.
        if (!mOrderInfo.isHotel()) {
            PaySuccessActivity.start(this, mOrderInfo.getId());
        }
        OrderService.getPayResultCallback().paySuccess(this, mOrderInfo.getId(), mOrderInfo.isHotel(), event);

    }

    private void payError(QYPayEvent event) {
        if (event != null) {
            // Only status 6 is logged for analytics; status 8 reaches the same toast and dialog
            // without a log.
            if (event.getStatus() == 6 && "alipay".equals(event.getPayChannel())) {
                OrderUmengAgent.postUmentEvent(this, "orderpayfailed", "支付宝 错误码:" + event.getErrorCode());
            } else if (event.getStatus() == 6 && "weixinpay".equals(event.getPayChannel())) {
                OrderUmengAgent.postUmentEvent(this, "orderpayfailed", "微信 错误码:" + event.getErrorCode());
            }
            if (TextUtil.isNotEmpty(event.getMsg())) {
                showToast(event.getMsg());
            }
        }
        // The dialog with type 3 is shown whether or not the event carried a message.
        showPayInfoDialog(3);
    }

    private void payCancel(QYPayEvent event) {

        if (event != null) {
            if ("alipay".equals(event.getPayChannel())) {
                // Cancellations are logged under the same "orderpayfailed" event as failures, with
                // no status check.
                OrderUmengAgent.postUmentEvent(this, "orderpayfailed", "支付宝 错误码:" + event.getErrorCode());
            } else if ("weixinpay".equals(event.getPayChannel())) {
                OrderUmengAgent.postUmentEvent(this, "orderpayfailed", "微信 错误码:" + event.getErrorCode());
            }
            if (TextUtil.isNotEmpty(event.getMsg())) {
                showToast(event.getMsg());
            }
        }
        // Cancel ends in the same type 3 dialog as a failure.
        showPayInfoDialog(3);
    }

    private void payOutTime() {
        // Marks the local order copy with status 7; nothing here sends that to the server.
        mOrderInfo.setStatus(7);
        // Once expired, back and close leave without confirmation.
        mNeedShowExitDialog = false;
        // Null checks guard this path because the countdown timer's onFinish can also reach it.
        if (mTvPayNow != null) {
            mTvPayNow.setText("已超时");
            // Replaces the bound click handler, so tapping the button only shows a toast and can
            // no longer start a payment.
            mTvPayNow.setOnClickListener(view -> showToast("您的订单已超时,请重新下单"));
        }
        if (mTvPayTime != null) {
            mTvPayTime.setText("您的订单已超时,请重新下单");
        }
        // The dialog is shown with type 1.
        showPayInfoDialog(1);
    }

    private void orderToPay() {
        //设置立即支付按钮文字
        mTvPayNow.setText(getString(R.string.qyorder_pay_now));

        // A countdown of "0" means no deadline: a plain prompt is shown, no timer starts and
        // mNeedShowExitDialog keeps its value.
        if ("0".equals(mOrderInfo.getCountDown())) {
            mTvPayTime.setText("请您尽快支付");
        } else {
            // Remaining milliseconds are computed from the order's countdown and the server clock,
            // passed as a string.
            long timeToPayOrder = DealTimeUtil.getTimeToPayOrder(mOrderInfo.getCountDown(), ServerTimeUtil.getInstance().getCurrentTime() + "");
            //大于零时显示倒计时
            if (timeToPayOrder > 0) {
                mNeedShowExitDialog = true;
                ViewUtil.showView(mTvPayTime);
                // Ticks every 1000 ms; for example 900000 ms left gives about 900 ticks before
                // onFinish moves to the timeout state.
                mDisTimer = new DisTimer(timeToPayOrder, 1000);
                mDisTimer.start();
                //设置立即支付按钮文字
                mTvPayNow.setText(getString(R.string.qyorder_pay_now));
            } else {
                // A deadline already passed goes straight to the timeout state without starting a
                // timer.
                payOutTime();
            }
        }
    }

    @Override
    public void doOnRetry() {

    }

    @Override
    public int getTipType() {
        return 2;
    }


    private void showPayInfoDialog(int type) {
        // Does nothing once the activity is finishing, so no dialog appears on a closing window.
        if (isFinishing()) return;
        if (mPayDialog == null) {
            mPayDialog = new PayInfoDialog(this, new PayInfoDialog.PayInfoAction() {
                @Override
                public void goToDealDetail() {
                    // "Go to detail" in the dialog is reported to the callback as a cancel.
                    OrderService.getPayResultCallback().payCancel(OrderToPayActivity.this, mOrderInfo.getId(), mOrderInfo.isHotel());
                }

                @Override
                public void refreshOrderInfo() {
                    // The dialog's refresh reloads the detail, which runs the whole state branch
                    // again.
                    requestForOrderInfo();
                }
            });
            // The type is set only when the dialog is created; later calls pass their type through
            // show instead.
            mPayDialog.setDialogType(type);
        }
        mPayDialog.show(type);
    }

    private void showExitPayDialog() {
        // Built once and reused on later back or close presses.
        if (mExitConfirmDialog == null) {
            mExitConfirmDialog = QaDialogBaseUtil.getConfirmDialog(this, R.string.qyorder_order_pay_dialog_content, new QaBaseDialog.OnViewClickListener() {
                @Override
                public void onViewClick(QaBaseDialog dialog, View v) {
                    // Confirm only dismisses, leaving the user on this screen to keep paying.
                    mExitConfirmDialog.dismiss();
                }
            });
            mExitConfirmDialog.setOnCancelViewClickListener(new QaBaseDialog.OnViewClickListener() {
                @Override
                public void onViewClick(QaBaseDialog dialog, View v) {
                    mExitConfirmDialog.dismiss();
                    //点击稍后支付,订单详情为空时从intent取订单id
                    OrderService.getPayResultCallback().payCancel(OrderToPayActivity.this, mOrderInfo == null ? getIntent().getStringExtra("orderId") : mOrderInfo.getId(), mOrderInfo == null ? isHotel : mOrderInfo.isHotel());
                }
            });
            mExitConfirmDialog.setConfirmText(R.string.qyorder_order_pay_go_on_to_pay);
            mExitConfirmDialog.setCancelText(R.string.qyorder_pay_later);
            mExitConfirmDialog.setLableTip(getString(R.string.qyorder_order_pay_dialog_title));
        }
        mExitConfirmDialog.show();
    }

    @OnClick(R2.id.mRlAliPay)
    void selectAlipay() {
        OrderUmengAgent.postUmentEvent(this, "waiting_paymentchoose", "支付宝支付");
        mIvAliPaySelect.setSelected(true);
        mIvWxPaySelect.setSelected(false);
        mIvUnionPaySelect.setSelected(false);
        mIvAndroidPaySelect.setSelected(false);
    }

    @OnClick(R2.id.mRlWxpay)
    void selectWxpay() {
        OrderUmengAgent.postUmentEvent(this, "waiting_paymentchoose", "微信支付");
        mIvWxPaySelect.setSelected(true);
        mIvAliPaySelect.setSelected(false);
        mIvUnionPaySelect.setSelected(false);
        mIvAndroidPaySelect.setSelected(false);
    }

    @OnClick(R2.id.mRlUnionPay)
    void selectUnionPay() {
        OrderUmengAgent.postUmentEvent(this, "waiting_paymentchoose", "银联支付");
        mIvWxPaySelect.setSelected(false);
        mIvAliPaySelect.setSelected(false);
        mIvUnionPaySelect.setSelected(true);
        mIvAndroidPaySelect.setSelected(false);
    }

    @OnClick(R2.id.mRlAndroidPay)
    void selectAndroidPay() {
        mIvWxPaySelect.setSelected(false);
        mIvAliPaySelect.setSelected(false);
        mIvUnionPaySelect.setSelected(false);
        mIvAndroidPaySelect.setSelected(true);
    }


    @OnClick(R2.id.mIvClose)
    void onIvCloseClick(View view) {
        //弹窗时不关闭当前退出
        if (mNeedShowExitDialog) {
            showExitPayDialog();
        } else {
            OrderService.getPayResultCallback().payCancel(this, mOrderInfo == null ? getIntent().getStringExtra("orderId") : mOrderInfo.getId(), mOrderInfo == null ? isHotel : mOrderInfo.isHotel());
        }
    }

    @OnClick(R2.id.mTvPayNow)
    void doPay() {
        if (DeviceUtil.isNetworkDisable(this)) {
            showToast(R.string.toast_common_no_network);
            return;
        }
        OrderUmengAgent.postUmentEvent(this, "preorderclickconfirm");
        // Loading stays up until a QYPayEvent hides it, or below when no channel is selected.
        showLoading();
        PayChannel payChannel = null;
        // The checks run in a fixed order and the first selected icon wins.
        if (mIvAliPaySelect.isSelected()) {
            OrderUmengAgent.postUmentEvent(this, "paystyle", "支付宝支付");
            payChannel = PayChannel.getAliPayChannel();
        } else if (mIvWxPaySelect.isSelected()) {
            OrderUmengAgent.postUmentEvent(this, "paystyle", "微信支付");
            payChannel = PayChannel.getWeiXinPayChannel();
        } else if (mIvUnionPaySelect.isSelected()) {
            OrderUmengAgent.postUmentEvent(this, "paystyle", "银联支付");
            payChannel = PayChannel.getUnionPayChannel();
        } else if (mIvAndroidPaySelect.isSelected()) {
            // Device pay goes through the union pay channel, marked with the type found by
            // onSEPayInfoResult.
            payChannel = PayChannel.getUnionPayChannel();
            payChannel.setAndroidPayType(mAndroidPayType);
        }
        if (payChannel != null) {
            // Pays against the first bill of the order, so the detail must be loaded and hold at
            // least one bill.
            QYPay.payWithPayID(this, OrderService.getUserLoginHelper().getAccessToken(), OrderService.getUserLoginHelper().getUserId(),
                    mOrderInfo.getId(),
                    mOrderInfo.getBills().get(0).getBill_id(),
                    payChannel, null);
        } else {
            hideLoading();
        }
    }

    public void onSEPayInfoResult(String payType) {
        // May be called off the UI thread, so the view work is posted to it; results for a
        // finishing activity are dropped.
        runOnUiThread(() -> {
            try {
                if (isFinishing()) {
                    return;
                }
                ImageView icAndroidPay = (ImageView) mRlAndroidPay.findViewById(R.id.icAndroidPay);
                // Without the icon view the row cannot be shown, so it is hidden.
                if (icAndroidPay == null) {
                    ViewUtil.goneView(mRlAndroidPay);
                    return;
                }

                int drawableRes = -1;
                int w = 0;
                //按手机支付类型选择图标和宽度
                switch (payType) {
                    case "02":
                        drawableRes = R.drawable.qyorder_ic_samsung_pay;
                        w = DensityUtil.dip2px(OrderToPayActivity.this, 119);
                        break;
                    case "27":
                        drawableRes = R.drawable.qyorder_ic_meizu_pay;
                        w = DensityUtil.dip2px(OrderToPayActivity.this, 36);
                        break;
                    case "04":
                        drawableRes = R.drawable.qyorder_ic_huawei_pay;
                        w = DensityUtil.dip2px(OrderToPayActivity.this, 42);
                        break;
                    case "25":
                        drawableRes = R.drawable.qyorder_ic_mi_pay;
                        w = DensityUtil.dip2px(OrderToPayActivity.this, 44);
                        break;
                    default:
                        break;
                }
                // Unknown codes hide the row and leave mAndroidPayType unchanged, so doPay keeps
                // the previous value.
                if (drawableRes != -1 && w != 0) {
                    ViewUtil.showView(mRlAndroidPay);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) icAndroidPay.getLayoutParams();
                    icAndroidPay.setImageResource(drawableRes);
                    params.width = w;
                    // Remembered only when the row is actually shown.
                    mAndroidPayType = payType;
                } else {
                    ViewUtil.goneView(mRlAndroidPay);
                }
            } catch (Exception e) {
                if (LogMgr.isDebug()) {
                    e.printStackTrace();
                }
                ViewUtil.goneView(mRlAndroidPay);
            }
        });
    }

    public void onSEPayInfoError() {
        runOnUiThread(() -> {
            if (isFinishing()) {
                return;
            }
            // A failed device-pay query hides the row, unless the activity is finishing.
            ViewUtil.goneView(mRlAndroidPay);
        });
    }

    /**
     * 定制支付金额的显示样式
     *
     * @param price 金额
     * @return 带样式的金额文本
     */
    private SpannableStringBuilder getPriceSSB(String price) {
        // The currency sign is bold at size 11 and the price is at size 25 in a custom font; a
        // font that fails to load throws NullPointerException with the given message.
        return new SpannableStringUtils.Builder()
                .append("¥ ")
                .setFontSize(11, true)
                .setBold()
                .append(price)
                .setFontSize(25, true)
                .setTypeface(Objects.requireNonNull(ResourcesCompat.getFont(BaseApplication.getContext(), R.font.din_condensed_bold), "custom dinpro_bold null"))
                .create();
    }


    protected SpannableString getPayCountDown(long millisUntilFinished) {
        // The remaining time is formatted and inserted into a string resource.
        String dif = DealTimeUtil.getDifference(millisUntilFinished, 1);
        String source = getString(R.string.qyorder_fmt_need_to_pay_in_time, dif);
        // The coloured span covers the text between the first "在" and "内"; for a string like
        // "请在00:14:59内支付" it colours just the time. Without "在" the start falls to 0, and without
        // "内" no span is set.
        int startIndex = source.indexOf("在") + 1;
        int endIndex = source.indexOf('内');
        SpannableString builder = new SpannableString(source);
        if (endIndex > startIndex) {
            builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_ff3e6a)), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    public static void startActivity(Activity activity, String orderID) {
        // The order id travels as the "orderId" extra read by requestForOrderInfo.
        Intent intent = new Intent(activity, OrderToPayActivity.class);
        intent.putExtra("orderId", orderID);
        activity.startActivity(intent);
        // Records the caller's simple class name for the pay result callback; finish clears it.
        OrderService.getPayResultCallback().setCallerActivity(activity.getClass().getSimpleName());
    }

    /**
     * An inner class, so ticks can update this activity's views and call payOutTime.
     */
    private class DisTimer extends CountDownTimer {

        public DisTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (mTvPayTime != null) {
                // Redraws the coloured countdown text once per interval.
                mTvPayTime.setText(getPayCountDown(millisUntilFinished));
            }
        }

        @Override
        public void onFinish() {
            // Moves to the timeout state only when the order has loaded.
            if (mOrderInfo != null) {
                payOutTime();
            }
        }
    }
}
