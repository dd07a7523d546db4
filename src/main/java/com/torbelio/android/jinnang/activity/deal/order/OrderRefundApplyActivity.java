/*
 * Lets a user ask for a refund on one order. It loads the supplier's contact details and refund
 * permission for the order id passed in the intent. If the order allows it, a confirm button posts
 * the chosen reason and a typed remark. The reason list lives in an OrderRefundReasonWidget
 * overlay laid over the window; picking an item writes its text into mTvUserSelectedReason, which
 * postRefundRequest later reads back. A successful submit opens OrderRefundSuccssActivity,
 * broadcasts close and list-refresh events, and finishes this screen.
 */
package com.torbelio.android.jinnang.activity.deal.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalor.util.DeviceUtil;
import com.rentalor.util.TextUtil;
import com.ixletro.http.JoyError;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.ixletro.http.volley.Request;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.aframe.QaHttpFrameVActivity;
import com.torbelio.android.jinnang.bean.deal.OrderRefund;
import com.torbelio.android.jinnang.bean.deal.OrderRefundApply;
import com.torbelio.android.jinnang.event.CloseActivityEvent;
import com.torbelio.android.jinnang.event.OrderListRefreshEvent;
import com.torbelio.android.jinnang.httptask.DealHtpUtil;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.utils.QaTextUtil;
import com.torbelio.android.lib.QyerErrorAction;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action0;
import rx.functions.Action1;

public class OrderRefundApplyActivity extends QaHttpFrameVActivity<OrderRefund> {
    private RelativeLayout      mRlComplainPhone;
    private RelativeLayout      mRlCustomService;
    private RelativeLayout      mRlPopRefundRrason;
    private LinearLayout        mLlRefundRemark;
    private TextView            mTvSupplierName;
    private TextView            mTvCustomServicePhone;
    private TextView            mTvComplainPhone;
    private TextView            mTvWorkTime;
    private EditText      mEtRefundReason;
    private ImageView           mIvMoreWords;
    private TextView            mTvMoreWords;
    /** 用户选择的取消原因 */
    private TextView            mTvUserSelectedReason;
    /** 取消订单原因的view */
    private OrderRefundReasonWidget mWidget;
    /**
     * Root view of the reason overlay; its visibility decides whether onKeyDown swallows key
     * presses.
     */
    private View                mReasonView;
    /**
     * Remark limit in characters, used both to colour the text while typing and to block
     * submission: 200 passes, 201 is rejected.
     */
    private static final int    MAX_REMARK_COUNT = 200;

    /**
     * Filled in initData from the "order_id" extra written by startActivity; both the load request
     * and the refund post send it.
     */
    private String mOrderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_deal_order_refund);
        // Starts loading the refund info; getRequest reads mOrderId, which initData takes from the
        // intent.
        launchRefreshOnly();
    }

    @Override
    protected void initData() {
        mOrderId = getIntent().getStringExtra("order_id");
    }

    @Override
    protected void initTitleView() {
        addTitleMiddleTextViewWithBack(R.string.apply_to_refund);
    }

    @Override
    protected void initContentView() {
        getFrameView().setBackgroundColor(getResources().getColor(R.color.ql_bg_app_main));

        mTvSupplierName = (TextView) findViewById(R.id.tvSupplierName);
        mTvCustomServicePhone = (TextView) findViewById(R.id.tvCustoSevicePhone);
        mTvComplainPhone = (TextView) findViewById(R.id.tvComplainPhone);
        mTvWorkTime = (TextView) findViewById(R.id.tvWorkTimes);
        mRlPopRefundRrason = (RelativeLayout) findViewById(R.id.rlSelectRefundReason);
        mRlCustomService = (RelativeLayout) findViewById(R.id.rlCustomServicePhoe);
        mRlComplainPhone = (RelativeLayout) findViewById(R.id.rlComplainPhone);
        mLlRefundRemark = (LinearLayout) findViewById(R.id.llRefundRemark);

        mEtRefundReason = (EditText) findViewById(R.id.etRefundExplanation);
        mIvMoreWords = (ImageView) findViewById(R.id.ivMoreWords);
        mTvMoreWords = (TextView) findViewById(R.id.tvMoreWords);
        mTvUserSelectedReason = (TextView) findViewById(R.id.tvUserSelectedReason);

        // The widget gets the reason TextView so that picking a list item updates it directly.
        mWidget = new OrderRefundReasonWidget(this, mTvUserSelectedReason);
        mReasonView = mWidget.getContentView();
        // The overlay fills the decorated frame and starts hidden; only the reason row shows it.
        getExDecorView().addView(mReasonView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        hideView(mReasonView);

        mRlCustomService.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dashes are stripped from the customer service number before dialling, so a shown
                // value like 400-123 is dialled as 400123.
                QaTextUtil.takeCall(OrderRefundApplyActivity.this, mTvCustomServicePhone.getText().toString().replace("-", ""));
            }
        });
        mRlComplainPhone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The complaint number is passed exactly as displayed, dashes included.
                QaTextUtil.takeCall(OrderRefundApplyActivity.this, mTvComplainPhone.getText().toString());
            }
        });
        mRlPopRefundRrason.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The soft keyboard is closed first, when the window has a token, so it is
                // dismissed before the overlay appears.
                View view = OrderRefundApplyActivity.this.getWindow().peekDecorView();
                if (view != null && view.getWindowToken() != null) {
                    InputMethodManager imm = (InputMethodManager) OrderRefundApplyActivity.this
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                showView(mReasonView);
            }
        });

        mEtRefundReason.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Over-length text is only flagged here, not cut. At 201 characters the text turns
                // red and the warning icon and label appear; deleting back to 200 restores grey
                // and hides them, with INVISIBLE keeping their layout space.
                if (s.length() > MAX_REMARK_COUNT) {
                    mEtRefundReason.setTextColor(getResources().getColor(R.color.ql_deal_price_red));
                    mIvMoreWords.setVisibility(View.VISIBLE);
                    mTvMoreWords.setVisibility(View.VISIBLE);
                } else {
                    mEtRefundReason.setTextColor(getResources().getColor(R.color.ql_text_black_66));
                    mIvMoreWords.setVisibility(View.INVISIBLE);
                    mTvMoreWords.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected Request<OrderRefund> getRequest() {
        // Posts the order id to fetch the supplier name, hotlines, working hours and the auth flag
        // used by invalidateViews.
        return QyerReqFactory.newPost(HttpApi.URL_DISCOUNT_GET_ORDER_REFUND_INFO_BYID, OrderRefund.class, DealHtpUtil.getOrderRefundInfo(mOrderId));
    }

    @Override
    protected boolean invalidateContent(OrderRefund result) {
        // A null result leaves the views untouched and returns false; any non-null result counts
        // as success.
        if (result != null) {
            invalidateViews(result);
        }
        return result != null;
    }

    private void invalidateViews(final OrderRefund orderRefund) {
        mTvSupplierName.setText(orderRefund.getSupplier_name());
        mTvCustomServicePhone.setText(orderRefund.getGuest_hotline());
        mTvComplainPhone.setText(orderRefund.getComplaints_hotline());
        mTvWorkTime.setText(orderRefund.getWork_hours());

        // 订单是否支持填写取消原因和备注
        if (orderRefund.isAuth()) {
            // Only authorised orders get the confirm button in the title bar, and it is the only
            // caller of postRefundRequest; unauthorised orders also lose the remark section.
            addTitleRightImageView(R.drawable.selector_ic_contact_confirm, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    postRefundRequest();
                }
            });

            mLlRefundRemark.setVisibility(View.VISIBLE);
        } else {
            mLlRefundRemark.setVisibility(View.GONE);
        }

    }

    private void postRefundRequest() {
        // Checks run in order and each stops with a toast: network, reason chosen, remark not
        // blank, remark within MAX_REMARK_COUNT.
        if (DeviceUtil.isNetworkDisable()) {
            showToast(R.string.toast_common_no_network);
            return;
        }
        final String reason = mTvUserSelectedReason.getText().toString();

        // If the reason TextView still shows the prompt string, no list item was picked, since a
        // pick overwrites it with the item text.
        if (getString(R.string.order_please_select_refund_reason).equals(reason)) {
            showToast(R.string.toast_please_select_refund_reason);
            return;
        }

        final String remark = mEtRefundReason.getText().toString();
        // A remark of only spaces counts as empty; a 250-character remark passes this test but
        // fails the length check.
        if (TextUtil.isEmptyTrim(remark)) {
            showToast(R.string.toast_no_remark);
        } else if (remark.length() > MAX_REMARK_COUNT) {
            showToast(R.string.toast_remark_size_bigger);
        } else {
            // Sends the order id, the reason text and the remark along with the base header.
            QyerRequest<OrderRefundApply> request = QyerReqFactory.newPost(HttpApi.URL_DISCOUNT_POST_ORDER_REFUND_BYID, OrderRefundApply.class,
                    DealHtpUtil.postApplayRefund(mOrderId, reason, remark), DealHtpUtil.getBaseHeader());
            // doOnSubscribe swaps the page for the loading state as the request starts.
            JoyHttp.getLauncher().launchRefreshOnly(request).doOnSubscribe(new Action0() {

                @Override
                public void call() {

                    hideContent();
                    hideEmptyTip();
                    hideErrorTip();
                    showLoading();
                }
            }).subscribe(new Action1<OrderRefundApply>() {

                @Override
                public void call(OrderRefundApply refundApply) {
                    hideLoading();
                    showContent();
                    // On success the success page opens, the order detail screen is told to close,
                    // the order list is told to refresh, and this screen finishes.
                    OrderRefundSuccssActivity.startActivity(OrderRefundApplyActivity.this);
                    EventBus.getDefault().post(new CloseActivityEvent(CloseActivityEvent.PageType.ORDER_DETAIL));
                    EventBus.getDefault().post(new OrderListRefreshEvent());
                    finish();
                }
            }, new QyerErrorAction() {

                @Override
                public void call(Throwable t) {
                    // Restores the content before the base error handling runs.
                    hideLoading();
                    showContent();
                    super.call(t);
                }

                @Override
                public void call(JoyError error) {
                    // For a JoyError the base handling runs first, then onHttpFailed gets the
                    // error.
                    super.call(error);
                    onHttpFailed(error);
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the overlay is visible, any key press, not only back, hides it and is consumed;
        // otherwise the key goes to the base activity.
        if (mReasonView.getVisibility() == View.VISIBLE) {
            hideView(mReasonView);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Puts the order id under "order_id", the key initData reads.
     */
    public static void startActivity(Activity activity, String orderId) {
        Intent intent = new Intent();
        intent.setClass(activity, OrderRefundApplyActivity.class);
        intent.putExtra("order_id", orderId);
        activity.startActivity(intent);
    }
}
