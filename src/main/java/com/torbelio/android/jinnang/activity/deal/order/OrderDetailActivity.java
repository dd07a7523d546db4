/*
 * Shows one order's detail page in a web view, with a bottom bar of action buttons chosen by the
 * order's status. The intent supplies order_id, order_detail_url (URL-decoded here) and an
 * optional serialized OrderInfoNew. refreshOrderInfo uses that passed info when the network is
 * off. Otherwise it posts a request, and the result replaces the order info, loads its detail URL
 * and rebuilds the buttons. Deleting goes through a confirm dialog and a delete request, then
 * posts an OrderListRefreshEvent and closes. One cancelable loading dialog covers both requests,
 * and cancelling it aborts both by their tags. An insurance banner is hidden when a page starts
 * and shown when it finishes, moving the content's top margin by 29dp each time.
 */
package com.torbelio.android.jinnang.activity.deal.order;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentalor.util.ActivityUtil;
import com.rentalor.util.DensityUtil;
import com.rentalor.util.LogMgr;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.ixletro.http.JoyError;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.volley.ErrorHelper;
import com.ixletro.http.volley.ObjectRequest;
import com.ixletro.share.ShareItem;
import com.ixletro.utils.DeviceUtil;
import com.ixletro.webview.JoyWeb;
import com.ixletro.webview.view.NavigationBar;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.aframe.QaWebX5Activity;
import com.torbelio.android.jinnang.activity.webview.SubjectDetailActivity;
import com.torbelio.android.jinnang.bean.deal.order.OrderInfoNew;
import com.torbelio.android.jinnang.event.CloseActivityEvent;
import com.torbelio.android.jinnang.event.OrderListRefreshEvent;
import com.torbelio.android.jinnang.httptask.DealHtpUtil;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.share.beanutil.Order2ShareInfo;
import com.torbelio.android.jinnang.share.dialog.QaShareDialog;
import com.torbelio.android.jinnang.utils.OrderUtil;
import com.torbelio.android.jinnang.utils.QaDialogBaseUtil;
import com.torbelio.android.jinnang.view.QaTextView;
import com.ixletro.ui.view.dialog.QaBaseDialog;
import com.ixletro.ui.view.dialog.QaConfirmDialog;
import com.torbelio.android.lib.dialog.QyerTextProgressDialog;
import com.torbelio.android.lib.QyerErrorAction;
import com.tencent.smtt.sdk.WebView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

/**
 * <p>
 * Description : 订单详情Activity
 * </p>
 *
 */
public class OrderDetailActivity extends QaWebX5Activity implements HttpApi {

    /**
     * Tags passed with each launched request, so the loading dialog's cancel can abort them by
     * tag.
     */
    private final static int HTTPTASK_WHAT_REFRESH_ORDER = 1;
    private final static int HTTPTASK_WHAT_DELETE_ORDER  = 2;

    private String    mOrderId;
    private String    mOrderDetailUrl;
    /**
     * Comes from the order_info extra and is replaced by each successful refresh. It stays null if
     * no extra was given and no refresh has succeeded. The buttons, click actions, delete and
     * share all read it.
     */
    private OrderInfoNew mOrderInfo;
    private TextView  mTvInsurance;
    private TextView  mTvBottomAction1;
    private TextView  mTvBottomAction2;
    private TextView  mTvBottomAction3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        JoyWeb.setCookieSeeded(false);
        super.onCreate(savedInstanceState);
        // Registration here pairs with the unregister in onDestroy. The subscriber below closes
        // the screen on a matching CloseActivityEvent.
        EventBus.getDefault().register(this);
        refreshOrderInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come before initData, which reads the extras from getIntent().
        // clearActionStatus then hides the previous order's buttons, because setBottomTvActions
        // only sets the slots its case needs.
        setIntent(intent);
        initData();
        clearActionStatus();
        refreshOrderInfo();
    }

    @Override
    protected void initData() {
        super.initData();
        mOrderId = getIntent().getStringExtra("order_id");
        mOrderDetailUrl = getIntent().getStringExtra("order_detail_url");
        mOrderInfo = (OrderInfoNew) getIntent().getSerializableExtra("order_info");

        try {
            if (TextUtil.isEmptyTrim(mOrderDetailUrl)) return;
            mOrderDetailUrl = URLDecoder.decode(mOrderDetailUrl, "UTF-8");
        } catch (Exception e) {
            mOrderDetailUrl = "";
            if (LogMgr.isDebug()) e.printStackTrace();
        }

        LogMgr.i("order_url", mOrderDetailUrl);
    }

    @Override
    public boolean onShareItemClick(int position, View clickView, ShareItem shareItem) {
        boolean ret = super.onShareItemClick(position, clickView, shareItem);
        // The order share runs only when the base class did not handle the item and the item has a
        // default target. The order data is wrapped by Order2ShareInfo. The method returns true
        // only when this order share ran.
        if (!ret && null != shareItem.mDefault) {
            QaShareDialog.share(this, shareItem.mDefault, new Order2ShareInfo(mOrderInfo));
            return true;
        }
        return false;
    }

    @Override
    public NavigationBar initNavigationBar() {
        // The bar comes from the order footer layout and its three button slots are kept in
        // fields. It starts hidden, and setBottomTvActions shows it once a status is known.
        NavigationBar navBar = (NavigationBar) inflateLayout(R.layout.view_deal_order_detail_footer);
        mTvBottomAction1 = navBar.findViewById(R.id.tvOrderAction1);
        mTvBottomAction2 = navBar.findViewById(R.id.tvOrderAction2);
        mTvBottomAction3 = navBar.findViewById(R.id.tvOrderAction3);

        hideView(navBar);
        return navBar;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Hiding at page start and showing at page finish keeps the banner and its margin shift in
        // step with each page load.
        hideInsurenceView();
    }

    @Override
    public void onPageFinished(String url) {
        super.onPageFinished(url);
        showInsuranceView();
    }

    /**
     * 各种订单，底部显示的按钮状态不同
     *
     * @param statusEnum 订单状态
     */
    private void setBottomTvActions(OrderInfoNew.OrderStatusEnum statusEnum) {
        //显示底部导航条
        showView(getNavigationBar());
        // Each case fills only the slots its status needs, in the order the code sets them. The
        // default case and a paid order that is not refundable hide the whole bar instead.
        switch (statusEnum) {
            //待支付的订单，显示立即支付
            case ORDER_STATUS_PAY_NO:
                OrderUtil.showTextWithRedBackgroud(this, mOrderInfo, mTvBottomAction1, "立即支付", getPayOrderAction());
                break;
            //超时7天以内
            case ORDER_STATUS_OUT_TIME_LESS_THAN_7_DAYS:
                OrderUtil.showTextWithGreedBackground(this, mOrderInfo, mTvBottomAction1, "重新购买");
                OrderUtil.showTextWithWhiteBackgroud(this, mOrderInfo, mTvBottomAction2, "删除订单", getDeleteOrderAction());
                break;

            //超时超过七天
            case ORDER_STATUS_OUT_TIME_MORE_THAN_7_DAYS:
                OrderUtil.showTextWithGreedBackground(this, mOrderInfo, mTvBottomAction1, "重新购买");
                OrderUtil.showTextWithWhiteBackgroud(this, mOrderInfo, mTvBottomAction2, "删除订单", getDeleteOrderAction());
                break;

            case ORDER_STATUS_PAY_SUCCESS_AND_FILL_INFO:
                OrderUtil.showTextWithGreedBackground(this, mOrderInfo, mTvBottomAction1, "立即补充");
                // The refund button appears next to the supplement button only when the order says
                // it is refundable.
                if(mOrderInfo.isRefundable()) {
                    OrderUtil.showTextWithWhiteBackgroud(this, mOrderInfo, mTvBottomAction2, "申请退款", getActionToAskRefund());
                }
                break;

            case ORDER_STATUS_PAY_SUCCESS:
                if (mOrderInfo.isRefundable()) {
                    OrderUtil.showTextWithWhiteBackgroud(this, mOrderInfo, mTvBottomAction1, "申请退款", getActionToAskRefund());
                } else {
                    ViewUtil.goneView(getNavigationBar());
                }
                break;

            case ORDER_STATUS_PAY_SUCCESS_CONFIRMED_NOT_START:
                OrderUtil.showTextWithWhiteBackgroud(this, mOrderInfo, mTvBottomAction2, "申请退款", getActionToAskRefund());
                if (TextUtil.isNotEmpty(mOrderInfo.getConfirmation())) {
                    OrderUtil.showTextWithGreedBackground(this, mOrderInfo, mTvBottomAction1, "查看确认函");
                } else {
                    // 这里需要设置右侧间距
                    LinearLayout.LayoutParams lllp = (LinearLayout.LayoutParams) mTvBottomAction2.getLayoutParams();
                    // dip2px turns the 10dp margin into pixels for the screen's density.
                    lllp.rightMargin = DensityUtil.dip2px(10);
                }
                break;

            case ORDER_STATUS_PAY_SUCCESS_AND_CONFIRMED_STARTED:
                if (mOrderInfo.isCan_review()) {
                    OrderUtil.showTextWithGreedBackground(this, mOrderInfo, mTvBottomAction1, "写评价");
                } else {
                    // 这里需要设置右侧间距
                    LinearLayout.LayoutParams lllp = (LinearLayout.LayoutParams) mTvBottomAction2.getLayoutParams();
                    lllp.rightMargin = DensityUtil.dip2px(10);
                }

                break;

            case ORDER_STATUS_REFUNDING:
                OrderUtil.showTextWithWhiteBackgroud(this, mOrderInfo, mTvBottomAction2, "退款详情");
                if (TextUtil.isNotEmpty(mOrderInfo.getConfirmation())) {
                    OrderUtil.showTextWithGreedBackground(this, mOrderInfo, mTvBottomAction1, "查看确认函");
                } else {
                    // 这里需要设置右侧间距
                    LinearLayout.LayoutParams lllp = (LinearLayout.LayoutParams) mTvBottomAction2.getLayoutParams();
                    lllp.rightMargin = DensityUtil.dip2px(10);
                }
                break;

            case ORDER_STATUS_SUPPLIER_AGREE_REFUND:
                OrderUtil.showTextWithWhiteBackgroud(this, mOrderInfo, mTvBottomAction2, "退款详情");
                if (TextUtil.isNotEmpty(mOrderInfo.getConfirmation())) {
                    OrderUtil.showTextWithGreedBackground(this, mOrderInfo, mTvBottomAction1, "查看确认函");
                } else {
                    // 这里需要设置右侧间距
                    LinearLayout.LayoutParams lllp = (LinearLayout.LayoutParams) mTvBottomAction2.getLayoutParams();
                    lllp.rightMargin = DensityUtil.dip2px(10);
                }
                break;

            case ORDER_STATUS_CONFIRMED_REFUND_AND_FILL_INFO:
                // This is the only case that uses the third slot. Refund details go in slot 3, the
                // confirmation letter in slot 2 when one exists, and the supplement action in slot
                // 1.
                OrderUtil.showTextWithWhiteBackgroud(this, mOrderInfo, mTvBottomAction3, "退款详情");
                if (TextUtil.isNotEmpty(mOrderInfo.getConfirmation())) {
                    OrderUtil.showTextWithGreedBackground(this, mOrderInfo, mTvBottomAction2, "查看确认函");
                }
                OrderUtil.showTextWithGreedBackground(this, mOrderInfo, mTvBottomAction1, "立即补充");
                break;

            case ORDER_STATUS_REFUND_SUCCESS:
                OrderUtil.showTextWithWhiteBackgroud(this, mOrderInfo, mTvBottomAction2, "退款详情");
                if (TextUtil.isNotEmpty(mOrderInfo.getConfirmation())) {
                    OrderUtil.showTextWithGreedBackground(this, mOrderInfo, mTvBottomAction1, "查看确认函");
                } else {
                    // 这里需要设置右侧间距
                    LinearLayout.LayoutParams lllp = (LinearLayout.LayoutParams) mTvBottomAction2.getLayoutParams();
                    lllp.rightMargin = DensityUtil.dip2px(10);
                }
                break;

            /**
             * 供应商已经拒绝了我们的退款申请
             */
            case ORDER_STATUS_SUPPLIER_RUFUSE_REFUND:
                OrderUtil.showTextWithWhiteBackgroud(this, mOrderInfo, mTvBottomAction2, "退款详情");
                if (TextUtil.isNotEmpty(mOrderInfo.getConfirmation())) {
                    OrderUtil.showTextWithGreedBackground(this, mOrderInfo, mTvBottomAction1, "查看确认函");
                } else {
                    // 这里需要设置右侧间距
                    LinearLayout.LayoutParams lllp = (LinearLayout.LayoutParams) mTvBottomAction2.getLayoutParams();
                    lllp.rightMargin = DensityUtil.dip2px(10);
                }
                break;

            //默认情况，则底部隐藏导航栏
            default:
                ViewUtil.goneView(getNavigationBar());
                break;
        }
    }

    /**
     * Hides the three buttons but not the bar itself. The next setBottomTvActions call decides
     * whether the bar shows.
     */
    private void clearActionStatus() {
        ViewUtil.goneView(mTvBottomAction1);
        ViewUtil.goneView(mTvBottomAction2);
        ViewUtil.goneView(mTvBottomAction3);
    }

    //---------------- 底部导航栏点击事件 --------------------------

    /**
     * 点击立即支付事件
     */
    private View.OnClickListener getPayOrderAction() {
        // The listener reads mOrderInfo when clicked, not when created, so it uses whatever the
        // latest refresh stored.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayTypeActivity.startActivity(OrderDetailActivity.this, mOrderInfo);
            }
        };
    }

    /**
     * 点击删除订单事件
     */
    private View.OnClickListener getDeleteOrderAction() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDelOrderDialog();
            }
        };
    }

    /**
     * 点击申请退款事件
     */
    private View.OnClickListener getActionToAskRefund() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The refund screen gets the id from the current order info, not from mOrderId.
                OrderRefundApplyActivity.startActivity(OrderDetailActivity.this, mOrderInfo.getId());
            }
        };
    }

    //----------------删除订单-------------------

    /**
     * 删除订单的对话框
     */
    private QaConfirmDialog mDelOrderDialog;

    /**
     * 删除某条订单信息
     */
    protected void showDelOrderDialog() {
        // The dialog is built once and reused. Its confirm click dismisses it first and then
        // starts the delete request.
        if (mDelOrderDialog == null) {
            mDelOrderDialog = QaDialogBaseUtil.getConfirmDialog(this, R.string.is_confirm_del_the_order, new QaBaseDialog.OnViewClickListener() {

                @Override
                public void onViewClick(QaBaseDialog baseDialog, View v) {
                    mDelOrderDialog.dismiss();
                    executeDeleteOrder();
                }
            });
        }

        // Showing only when not already showing prevents a second show() on repeated taps.
        if (null != mDelOrderDialog && !mDelOrderDialog.isShowing()) {
            mDelOrderDialog.show();
        }
    }

    /**
     * 刷新订单相关信息状态
     */
    private void refreshOrderInfo() {
        // When offline with cached info, the buttons come from the cached status and no request or
        // loading dialog is used. When offline without cached info, the code still goes on to send
        // the request.
        if (DeviceUtil.isNetworkDisable(this) && mOrderInfo != null) {
            setBottomTvActions(mOrderInfo.getStatus());
            return;
        }

        showLoadingDialog(R.string.refreshing);
        // The request body is built from mOrderId, which initData filled from the intent.
        ObjectRequest<OrderInfoNew> objReq = QyerReqFactory.newPost(URL_DISCOUNT_GET_ORDER_INFO_BYID, OrderInfoNew.class, DealHtpUtil.getOrderInfoByIdParams(mOrderId));
        JoyHttp.getLauncher().launchRefreshOnly(objReq, HTTPTASK_WHAT_REFRESH_ORDER).subscribe(new Action1<OrderInfoNew>() {
            @Override
            public void call(OrderInfoNew result) {
                dismissLoadingDialog();
                // A null result only closes the loading dialog and leaves the page, fields and
                // buttons unchanged.
                if (result != null) {
                    mOrderInfo = result;
                    mOrderId = mOrderInfo.getId();
                    // The raw URL from the response is loaded, while mOrderDetailUrl keeps a
                    // decoded copy. If decoding fails, the previous decoded value stays.
                    getPresenter().load(mOrderInfo.getOrder_detail_url());
                    try {
                        //注意，refresh后，mOrderInfo重新创建过，所以一定要更新url
                        mOrderDetailUrl = URLDecoder.decode(mOrderInfo.getOrder_detail_url(), "UTF-8");
                    } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                        if (LogMgr.isDebug()) {
                            e.printStackTrace();
                        }
                    }
                    setBottomTvActions(result.getStatus());
                }
            }
        }, new QyerErrorAction() {
            @Override
            public void call(Throwable t) {
                // On failure the loading dialog is closed before the shared error handling runs.
                dismissLoadingDialog();
                super.call(t);
            }

            @Override
            public void call(JoyError error) {
                super.call(error);
                // A cancel-caused error, such as one from the abort in the loading dialog's
                // cancel, shows no toast.
                if (!error.isCancelCaused()) {
                    String message = ErrorHelper.getErrorType(OrderDetailActivity.this, error);
                    showToast(message);
                }
            }
        });
    }

    private void showInsuranceView() {
        // The banner is created once, added to the content parent at the content view's current
        // top margin, and starts INVISIBLE. Starting INVISIBLE lets the visibility check below add
        // the offset on the first show.
        if (mTvInsurance == null) {
            mTvInsurance = new QaTextView(OrderDetailActivity.this);
            mTvInsurance.setBackgroundColor(getResources().getColor(R.color.black_trans40));
            mTvInsurance.setGravity(Gravity.CENTER);
            mTvInsurance.setText("穷游优选出境保险，点击购买");
            mTvInsurance.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            mTvInsurance.setTextColor(getResources().getColor(R.color.white_normal));
            mTvInsurance.setVisibility(View.INVISIBLE);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil
                    .dip2px(29));
            params.topMargin = getContentViewLp().topMargin;
            getContentParent().addView(mTvInsurance, params);
            mTvInsurance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onUmengEvent("orderdetail_lminsuranceclick");
                    SubjectDetailActivity.startActivity(OrderDetailActivity.this, "http://m.travel.example/z/bx?source=app");
                }
            });
        }

        // The margin grows only when the banner becomes visible, and hideInsurenceView takes off
        // the same amount, so each show and hide pair leaves the margin unchanged. For example, at
        // density 2.0, 29dp is 58px, so a 48px margin becomes 106px and then returns to 48px.
        if (mTvInsurance.getVisibility() != View.VISIBLE) {
            mTvInsurance.setVisibility(View.VISIBLE);
            getContentViewLp().topMargin += DensityUtil.dip2px(29);
        }
    }

    private void hideInsurenceView() {
        if (!ViewUtil.isInvisibale(mTvInsurance)) {
            mTvInsurance.setVisibility(View.INVISIBLE);
            getContentViewLp().topMargin -= DensityUtil.dip2px(29);
        }
    }

    /**
     * 删除订单具体逻辑
     */
    private void executeDeleteOrder() {
        showLoadingDialog(R.string.toast_delete_ing);
        // The delete uses the id from the current order info, which the status-based delete button
        // requires to be loaded.
        ObjectRequest<Object> objReq = QyerReqFactory.newPost(URL_USERDEAL_ORDER_DEL, Object.class, DealHtpUtil.getDeleteOrderByOrderIdParams(mOrderInfo.getId()));
        JoyHttp.getLauncher().launchRefreshOnly(objReq, HTTPTASK_WHAT_DELETE_ORDER).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                dismissLoadingDialog();
                onDealDelSuccess();
            }
        }, new QyerErrorAction() {
            @Override
            public void call(Throwable t) {
                dismissLoadingDialog();
                super.call(t);
            }

            @Override
            public void call(JoyError error) {
                if (!error.isCancelCaused()) {
                    String message = ErrorHelper.getErrorType(OrderDetailActivity.this, error);
                    showToast(message);
                }
            }
        });
    }

    private void onDealDelSuccess() {
        // The list screens refresh from the event before this screen closes.
        EventBus.getDefault().post(new OrderListRefreshEvent());
        showToast(R.string.order_del_success);
        finish();
    }


    /**
     * A single dialog is shared by the refresh and delete requests, so its cancel aborts both
     * tags.
     */
    private QyerTextProgressDialog mLoadingDialog;

    /**
     * 显示加载弹框，在接口调用期间
     *
     * @param loadingRes :  加载时显示的文字
     */
    private void showLoadingDialog(int loadingRes) {
        // Built with the given loadingRes whenever no dialog is showing; a showing dialog is
        // reused. Cancelling aborts both the refresh and the delete request.
        if (mLoadingDialog == null || !mLoadingDialog.isShowing()) {
            mLoadingDialog = QaDialogBaseUtil.getProgressDialogCancelable(this, loadingRes, new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    dialog.dismiss();
                    JoyHttp.getLauncher().abort(HTTPTASK_WHAT_REFRESH_ORDER);
                    JoyHttp.getLauncher().abort(HTTPTASK_WHAT_DELETE_ORDER);
                }
            });
        }
        // Touching outside is disabled on every call, including when an already-showing dialog is
        // reused, so only a back-press cancel triggers the aborts.
        mLoadingDialog.setCanceledOnTouchOutside(false);
        if (mLoadingDialog != null && !mLoadingDialog.isShowing()) mLoadingDialog.show();
    }

    /**
     * 关闭存在的加载框
     */
    private void dismissLoadingDialog() {
        // The null and showing checks let this run safely from any result callback, even if no
        // dialog was ever created.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        super.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
        LogMgr.d("OrderDetailActvity", "onDownloadStart ~~~ url = " + url);
        // After the base class handles the download, the URL is also handed on to be opened as a
        // URI from this activity.
        ActivityUtil.startUriActivity(OrderDetailActivity.this, url, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CloseActivityEvent event) {
        // Other page types in the event are ignored, so only ORDER_DETAIL closes this screen.
        if (CloseActivityEvent.PageType.ORDER_DETAIL == event.getmType()) {
            finish();
        }
    }

    /**
     * 根据order_id与order_detail_url，启动订单详情页面
     *
     * @param orderId        订单id
     * @param orderDetailUrl : 订单的详情url
     */
    public static void startActivity(Activity act, String orderId, String orderDetailUrl) {
        // With no order info passed, the offline shortcut in refreshOrderInfo cannot apply, so the
        // first refresh always attempts the network.
        startActivity(act, orderId, orderDetailUrl, null);
    }

    public static void startActivity(Activity act, String orderId, String orderDetailUrl, OrderInfoNew orderInfo) {
        Intent intent = new Intent();
        intent.setClass(act, OrderDetailActivity.class);
        // The same URL goes under KEY_URL and under order_detail_url. KEY_TITLE sets the order
        // detail title and KEY_CACHE_ENABLE is set to true.
        intent.putExtra("KEY_URL", orderDetailUrl);
        intent.putExtra("KEY_TITLE", act.getResources().getString(R.string.order_detail));
        intent.putExtra("KEY_CACHE_ENABLE", true);
        intent.putExtra("order_id", orderId);
        intent.putExtra("order_detail_url", orderDetailUrl);
        intent.putExtra("order_info", orderInfo);
        act.startActivity(intent);
    }
}
