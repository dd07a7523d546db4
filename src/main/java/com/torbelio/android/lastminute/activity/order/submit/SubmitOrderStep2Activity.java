/*
 * Collects the booking options, contact details and coupon or promo-code choice for an order, then
 * submits it. On creation the activity loads the product's booking fields, which decide whether
 * the login row or the contact and coupon area is shown, and then asks the server for a price with
 * no coupon. The inner CouponManager turns each price reply into the payable amount, the coupon
 * label and the promo-code state. The contact widget, the module handler and CouponManager all
 * share the one SubmitOrderInfo read from the intent, and that object is what the submit request
 * is built from. A successful submit opens the payment screen, after first logging a guest in from
 * the reply.
 */
package com.torbelio.android.lastminute.activity.order.submit;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalor.util.CollectionUtil;
import com.rentalor.util.DensityUtil;
import com.rentalor.util.DeviceUtil;
import com.rentalor.util.LogMgr;
import com.rentalor.util.RaUtils;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ToastUtil;
import com.rentalor.util.ViewUtil;
import com.rentalor.view.QaEditText;
import com.rentalor.view.QaTextView;
import com.torbelio.android.lastminute.QyerApplication;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.aframe.QaHttpFrameVActivity;
import com.torbelio.android.lastminute.activity.order.OrderToPayActivity;
import com.torbelio.android.lastminute.activity.order.submit.module.OrderInfoModuleHandler;
import com.torbelio.android.lastminute.activity.user.LoginActivity;
import com.torbelio.android.lastminute.activity.user.coupon.CouponAvaliableListActivity;
import com.torbelio.android.lastminute.activity.webview.CommonWebViewActivity;
import com.torbelio.android.lastminute.activity.webview.WebBrowserCenterActivity;
import com.torbelio.android.lastminute.bean.coupon.CouponInfo;
import com.torbelio.android.lastminute.bean.order.OrderInfoNew;
import com.torbelio.android.lastminute.bean.order.OrderPrice;
import com.torbelio.android.lastminute.bean.order.OrderPriceList;
import com.torbelio.android.lastminute.bean.order.OrderProductFields;
import com.torbelio.android.lastminute.bean.order.OrderSpecialInstruction;
import com.torbelio.android.lastminute.bean.order.SubmitOrderInfo;
import com.torbelio.android.lastminute.httptask.DealHtpUtil;
import com.torbelio.android.lastminute.httptask.OrderHttpUtil;
import com.torbelio.android.lastminute.manager.user.User;
import com.torbelio.android.lastminute.manager.user.UserJsonBean;
import com.torbelio.android.lastminute.utils.MoneyUtil;
import com.torbelio.android.lastminute.utils.QaDialogBaseUtil;
import com.torbelio.android.lastminute.utils.QaDialogUtils;
import com.ixletro.ui.view.dialog.QaBaseDialog;
import com.torbelio.android.lastminute.window.dialog.QaTextProgressDialog;
import com.ixletro.ui.view.dialog.QaTitleDialog;
import com.torbelio.android.lastminute.window.dialog.QaWarmTipsDialog;
import com.torbelio.android.lib.httptask.HttpFrameParams;
import com.torbelio.android.lib.httptask.QyerJsonListener;
import com.torbelio.android.lib.util.Postman;
import com.torbelio.android.lib.util.UmengAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen whose HTTP frame loads an OrderProductFields result; the type argument is the result type
 * that getHttpParamsOnFrameExecute asks to parse and that invalidateContent receives.
 */
public class SubmitOrderStep2Activity extends QaHttpFrameVActivity<OrderProductFields> {

    /**
     * Task id passed to executeHttpTask for price requests; it is an HTTP task id, not an activity
     * request code, so it may repeat values used by request codes.
     */
    private static final int HT_TASK_REQUEST_ORDER_PRICE = 31;//请求订单价格
    /**
     * Activity request code for the coupon list; it happens to equal the value passed as the last
     * argument to LoginActivity.startForResult, but login results are matched by REQUEST_FOR_LOGIN
     * instead.
     */
    private static final int REQ_OPEN_AVAILABLE_COUPON_LIST = 1;//去优惠劵
    /**
     * Task id for the order submit request, separate from the price task id so the two requests
     * are told apart.
     */
    private static final int HT_TASK_SUBMIT_ORDER = 2;

    /**
     * Order state shared with the contact widget, module handler, price widget and CouponManager;
     * coupon id, promo code, payable price and contact info are written into it before submit.
     */
    private SubmitOrderInfo mSubmitOrder;
    private PriceDetailWidget mPriceDetail;
    private OrderInfoModuleHandler mModuleHandler;
    private ContactInfoWidget mContactWidget;

    private TextView mTvUsedCouponPrice;//优惠劵已抵扣金额
    private TextView mTvCouponNum;//优惠劵张数
    private QaEditText mEtCouponCode;
    private QaTextView mTvUseCouponCode;
    private QaTextView mTvCouponCodeLable;
    private TextView mTvNeedPayPrice;

    private LinearLayout mLlCateDiv;
    private LinearLayout mLlUseCouponCode;
    private RelativeLayout mRlCouponInfo;
    private RelativeLayout mRlLogin;
    private LinearLayout ll_speical_instructions;
    private LinearLayout rl_pay_instructions;

    private CouponManager mCouponManager;
    private ImageView mivAgreeIns;

    private QaTextProgressDialog mRequestPriceDialog;
    private QaTextProgressDialog mSubmitOrderDialog;

    /**
     * Request code for the login screen; an OK result reloads the whole form.
     */
    private final int REQUEST_FOR_LOGIN = 1000;
    /**
     * Copied into mSubmitOrder in initData so later requests built from it carry the single-day
     * flag.
     */
    private boolean isWifiOneDay = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mCouponManager must exist before the price request below, so initData has to have run by
        // the time this call and executeFrameRefresh return.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_submit_order_step2_2);
        // Loads the product fields; the price request that follows asks for the price with no
        // coupon and no promo code.
        executeFrameRefresh();
        //请求优惠信息 初始化工作
        mCouponManager.requestPriceWithCoupon("", "");
        // Analytics event for opening the fill-in page.
        onUmengEvent("orderinformationadd");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The module handler and the contact widget receive every result first, whatever its
        // request code, so they can pick up their own returns.
        super.onActivityResult(requestCode, resultCode, data);
        //处理模块返回值
        mModuleHandler.onActivityResult(requestCode, resultCode, data);
        //处理联系人信息
        mContactWidget.onActivityResult(requestCode, resultCode, data);
        // 打开可用优惠券列表 返回
        if (requestCode == REQ_OPEN_AVAILABLE_COUPON_LIST && data != null) {
            // The coupon list reports how many coupons are usable; a missing extra counts as 0.
            mSubmitOrder.setAvaliableCouponCount(data.getIntExtra("ex_key_available_coupon_count", 0));
            // OK means the user made a choice, either a coupon or explicitly none; both re-price
            // the order so the payable amount and discount labels match the server.
            if (resultCode == Activity.RESULT_OK) {
                // A null coupon here means the user chose not to use any coupon.
                CouponInfo couponInfo = (CouponInfo) data.getSerializableExtra
                        ("ex_key_selected_coupon");
                //*********************调用了优惠劵/优惠码的接口**********************
                if (couponInfo != null) {//选中某张优惠券
                    //某张优惠券 所需要支付的价格
                    mCouponManager.requestPriceWithCoupon(couponInfo.getId(), "");
                } else {//不使用优惠劵
                    //不使用优惠券 所有优惠劵所需要支付的价格
                    mCouponManager.requestPriceWithCoupon("", "");
                }
            }
            //未选中优惠券返回 刷新可用优惠券个数
            if (resultCode == Activity.RESULT_CANCELED) {
                // Cancel returns no selection, so only the usable-count label is refreshed and the
                // current price stays.
                mTvCouponNum.setText(mSubmitOrder.getAvaliableCouponCount() + "张可用");
            }
        }
        // 如果是重新登录 返回
        if (requestCode == REQUEST_FOR_LOGIN && resultCode == Activity.RESULT_OK) {
            //重新获取数据 刷新UI
            executeFrameRefresh();
        }
    }

    @Override
    protected void initData() {
        //初始化各个控件业务处理模块
        mSubmitOrder = (SubmitOrderInfo) getIntent().getSerializableExtra("submit_order");
        // Defaults to false when the caller used the plain startActivity overload.
        isWifiOneDay = getIntent().getBooleanExtra("is_wifi_one_day", false);
        mSubmitOrder.setIsWifiSingleDay(isWifiOneDay);
        // Both helpers are built from the same SubmitOrderInfo, so choices made through either end
        // up in the submitted order.
        mModuleHandler = new OrderInfoModuleHandler(this, mSubmitOrder);
        mCouponManager = new CouponManager(mSubmitOrder);
    }

    @Override
    protected void initTitleView() {
        addTitleMiddleTextViewWithBack("填写信息");
    }

    @Override
    protected void initContentView() {
        //初始化联系人信息模块,显示用户联系方式等信息，是否选择门市价联系人等
        mContactWidget = new ContactInfoWidget(this, mSubmitOrder);
        ((FrameLayout) findViewById(R.id.flContactInfoContainer)).addView(mContactWidget
                .getContentView());
        //可变区域 产品个性化预订选项容器
        mLlCateDiv = (LinearLayout) findViewById(R.id.llCateDiv);
        //产品特别说明
        ll_speical_instructions = (LinearLayout) findViewById(R.id.ll_speical_instructions);
        //立即登录布局
        mRlLogin = (RelativeLayout) findViewById(R.id.rlLogin);
        // Tapping the login row opens login for a result; a successful login triggers a full
        // reload through onActivityResult.
        mRlLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //统计
                onUmengEvent("SubmitLogin");
                LoginActivity.startForResult(SubmitOrderStep2Activity.this,
                        REQUEST_FOR_LOGIN,
                        1);
            }
        });
        //可用 我的优惠劵及不使用优惠码
        initCouponInfo();
        //协议描述及下单按钮说明组件初始化
        initOtherView();
    }

    /**
     * Retry after a load error repeats both startup requests: the product fields and the no-coupon
     * price.
     */
    @Override
    protected void onErrorImageClick() {
        executeFrameRefresh();
        mCouponManager.requestPriceWithCoupon("", "");
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open price breakdown and only leaves the screen when none is
        // showing.
        if (mPriceDetail != null && mPriceDetail.isShowing()) {
            mPriceDetail.dismiss();
        } else {
            super.onBackPressed();
        }

    }

    //*********************初始化产品信息**********************
    @Override
    protected HttpFrameParams getHttpParamsOnFrameExecute(Object... params) {
        // Product fields depend on the product id and the current price held in the order.
        return new HttpFrameParams(OrderHttpUtil.getProductFields(mSubmitOrder.getCid
                (), mSubmitOrder.getPrice()), OrderProductFields.class);
    }

    //*********************可用优惠券信息初始化*********************************************************
    @Override
    protected boolean invalidateContent(OrderProductFields result) {
        //优惠券信息
        CouponInfo couponInfo = result.getCoupon_info();
        //优惠券个数
        mSubmitOrder.setAvaliableCouponCount(couponInfo.getCount());
        mTvCouponNum.setText(mSubmitOrder.getAvaliableCouponCount() + "张可用");

        //*********************联系人信息初始化********************************************************
        //根据是否登录判断是否显示  联系人信息 立即登录等布局
        if (QyerApplication.getUserManager().isLogin()) {
            ViewUtil.goneView(findViewById(R.id.flLogin));
            ViewUtil.showView(findViewById(R.id.viewTop));
            mContactWidget.showStoreContact();
            mContactWidget.hideVerify();
            //联系人信息
            if (mContactWidget.getContactInfo().isEmpty()) {
                mContactWidget.initContactInfo(result.getContact_info());
            }
            ViewUtil.showView(mRlCouponInfo);
            ViewUtil.showView(mLlUseCouponCode);
        } else {
            ViewUtil.goneView(mRlCouponInfo);
            ViewUtil.goneView(mLlUseCouponCode);
            ViewUtil.showView(findViewById(R.id.flLogin));
            ViewUtil.showView(findViewById(R.id.viewTop));
            mContactWidget.hideStoreContact();
            //显示验证码相关的布局
            mContactWidget.showVerify();
            // Focus moves to the login row, likely so no input field grabs focus on first display
            // for a guest.
            mRlLogin.setFocusable(true);
            mRlLogin.setFocusableInTouchMode(true);
            mRlLogin.requestFocus();
        }

        //*********************特别说明信息初始化********************************************************
        if (!CollectionUtil.isEmpty(result.getSpecial_instructions())) {
            initSpecialInstruction(result.getSpecial_instructions().get(0));
            ViewUtil.showView(ll_speical_instructions);
        } else {
            // Without special instructions, the pay-terms row gets a 60dp bottom margin instead of
            // sitting above the hidden instruction block.
            ViewUtil.goneView(findViewById(R.id.rlSpecialInstruction));
            ViewUtil.goneView(ll_speical_instructions);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)
                    rl_pay_instructions.getLayoutParams();
            params.bottomMargin = DensityUtil.dip2px(60);
            rl_pay_instructions.setLayoutParams(params);
        }
        //*********************初始化下单信息填写页中可变区域**********************
        mModuleHandler.initContainer(mLlCateDiv, result.getProduct_fields());
        // Returning true tells the frame that the content was filled.
        return true;
    }

    /**
     * Fills the special-instruction block and opens its web page from either the text or the whole
     * container.
     */
    private void initSpecialInstruction(final OrderSpecialInstruction specialInstruction) {
        if (specialInstruction == null) {
            ViewUtil.goneView(findViewById(R.id.rlSpecialInstruction));
            return;
        }
        TextView content = (TextView) findViewById(R.id.tvDescription);
        // Subtitle followed by a blank line, then a green "see all" string appended as a span so
        // only that part is coloured.
        content.setText(specialInstruction.getSubtitle() + "\n\n");
        String clickableStr = getText(R.string.see_all).toString();
        SpannableString spannableString = new SpannableString(clickableStr);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color
                        .green)),
                0, clickableStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        content.append(spannableString);
        // LinkMovementMethod makes the text view handle touches on spans; the page itself opens
        // through the plain click listener below.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonWebViewActivity.start(SubmitOrderStep2Activity.this,
                        specialInstruction.getUrl(), "产品特别说明");
            }
        });
        ll_speical_instructions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonWebViewActivity.start(SubmitOrderStep2Activity.this,
                        specialInstruction.getUrl(), "产品特别说明");
            }
        });
        TextView descriptionTitle = (TextView) findViewById(R.id.tvDescriptionTitle);
        descriptionTitle.setText(specialInstruction.getTitle());
        // initOtherView ran earlier and ticked the agreement box by default; when a special
        // instruction exists the box is cleared, so the user must tick it before submit succeeds.
        mivAgreeIns.setSelected(false);
    }

    //*********************可用优惠劵数据初始化********************************************************
    private void initCouponInfo() {
        //优惠券信息 内容对应区域只有登录了之后才显示
        mRlCouponInfo = (RelativeLayout) findViewById(R.id.rlUseCoupon);
        mTvUsedCouponPrice = (TextView) findViewById(R.id.tvUsedCouponPrice);
        mTvCouponNum = (TextView) findViewById(R.id.tvCouponNum);
        //点击我的优惠券 打开可用优惠券列表
        mRlCouponInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUmengEvent("SubmitDiscountCoupon");
                // The last flag tells the coupon list whether any discount type is currently
                // active, that is whether couponType is not 0.
                CouponAvaliableListActivity.startActivity(SubmitOrderStep2Activity.this,
                        mSubmitOrder.getCid(), mSubmitOrder.getCoupon_id(), mSubmitOrder
                                .getPrice(), mCouponManager.getCouponType() != 0,
                        REQ_OPEN_AVAILABLE_COUPON_LIST);
            }
        });
        //优惠码部分
        mLlUseCouponCode = (LinearLayout) findViewById(R.id.llUseCouponCode);
        mEtCouponCode = (QaEditText) findViewById(R.id.etCouponCode);
        mTvUseCouponCode = (QaTextView) findViewById(R.id.tvUseCouponCode);
        mTvCouponCodeLable = (QaTextView) findViewById(R.id.tvCouponCodeLable);
        // Puts the promo-code area in its idle state; couponType is still 0 here, so the hint is
        // the plain prompt.
        mCouponManager.refreshPromoCodeUI(CouponManager.COUPONCODE_STATUS_USABLE, "");
    }

    //*********************特别说明|支付描述|减免金额|需要支付的钱|下单提交按钮的初始化********************************
    private void initOtherView() {
        // The agreement box starts ticked; tapping the pay-terms row toggles it, and submit is
        // refused while it is unticked.
        mivAgreeIns = (ImageView) findViewById(R.id.ivAgreeInstuction);
        mivAgreeIns.setSelected(true);
        rl_pay_instructions = (LinearLayout) findViewById(R.id.rl_pay_instructions);
        rl_pay_instructions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mivAgreeIns.setSelected(!mivAgreeIns.isSelected());
            }
        });
        //查看 支付条款协议
        findViewById(R.id.tv_title_instructions).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1 opens the booking terms page; any other value opens the online contract page.
                startPayDescription(1);
            }
        });
        //查看网签协议
        findViewById(R.id.tv_instructions_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPayDescription(2);
            }
        });

        // 应付金额
        mTvNeedPayPrice = (TextView) findViewById(R.id.tv_money);
        //价格减免明细展现，隐藏
        findViewById(R.id.llPriceDetail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //价格减免明细加载
                if (ViewUtil.isInvisibale(mPriceDetail.getContentView())) {
                    mPriceDetail.show();
                } else {
                    mPriceDetail.dismiss();
                }
            }
        });
        //提交订单
        findViewById(R.id.tvSubmitOrder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The breakdown is closed before submitting so it does not cover the progress
                // dialog or the next screen.
                mPriceDetail.dismiss();
                submitOrder();
            }
        });

        //订单综合减免明细
        mPriceDetail = new PriceDetailWidget(this);
        FrameLayout fl = (FrameLayout) findViewById(R.id.flDiv);
        fl.addView(mPriceDetail.getContentView());
        ViewUtil.goneView(mPriceDetail.getContentView());
        //设置默认的金额 在调用优惠券/优惠码接口之前先用默认是金额
        mCouponManager.setDefaultPrice();
    }

    /**
     * Checks the agreement tick first, then the contact fields. Only when both pass are the
     * contact info and the store-contact flag copied into mSubmitOrder and true returned.
     */
    private boolean checkAndUpdateContact2SubmitOrder() {
        boolean success = false;
        if (!mivAgreeIns.isSelected()) {
            showToast(R.string.toast_pay_check_ok);
        } else if (mContactWidget.checkContactInfos()) {
            mSubmitOrder.setUserInfo(mContactWidget.getContactInfo());
            mSubmitOrder.setIsUpdateContact(mContactWidget.isStroreContactSeleted());
            success = true;
        }

        return success;
    }

    //*********************提交订单********************************************************************
    private void submitOrder() {
        //检查网络是否可用
        if (DeviceUtil.isNetworkDisable()) {
            showToast(R.string.toast_common_no_network);
            return;
        }
        //检查联系人信息
        if (checkAndUpdateContact2SubmitOrder() && mModuleHandler.checkModuleEmpty()) {
            onUmengEvent("SubmitSubmit");
            // The request is built from the order plus the phone country code and verification
            // code, which only matter for a guest who must be verified.
            executeHttpTask(HT_TASK_SUBMIT_ORDER, DealHtpUtil.getSubmitOrder(mSubmitOrder,
                    mContactWidget
                            .getNationCode(),
                    mContactWidget.getVerifyCode(), mModuleHandler), new
                    QyerJsonListener<OrderInfoNew>(OrderInfoNew.class) {
                        @Override
                        public void onTaskPre() {
                            // Skips the progress dialog when the activity is already closing, so
                            // no dialog is shown on a dying window.
                            if (!isFinishing()) {
                                showSubmitOrderDialog();
                            }
                        }

                        @Override
                        public void onTaskResult(OrderInfoNew result) {
                            cancelSubmitOrderDialog();
                            //解析数据成功
                            ToastUtil.showToast("提交成功");
                            //没有登录的用户 需要重新设置用户信息
                            if (!QyerApplication.getUserManager().isLogin()) {
                                if (loginUser(result.getLoginuserinfo(), result
                                        .getAccess_token())) {
                                    showDialogAndJumpToPay(result, result.getLoginuserinfo());
                                }
                            } else {
                                //正常的下单 进入到支付页面 提示是否支付
                                OrderToPayActivity.startActivity(SubmitOrderStep2Activity
                                        .this, mSubmitOrder, result.getId());
                                // Result code 225566 goes back to the caller that started this
                                // screen with request code 1122.
                                setResult(225566);
                                finish();
                            }
                        }

                        @Override
                        public void onTaskFailed(int failedCode, String msg) {
                            cancelSubmitOrderDialog();
                            // A blank server message falls back to the generic failure text, and
                            // the same text is sent as the analytics label.
                            if (TextUtil.isEmptyTrim(msg)) {
                                onUmengEvent("orderconfirmfailed", getString(R.string
                                        .toast_submit_order_failed));
                                ToastUtil.showToast(R.string.toast_submit_order_failed);
                            } else {
                                onUmengEvent("orderconfirmfailed", msg);
                                ToastUtil.showToast(msg);
                            }
                        }
                    });
        }
    }

    /**
     * 登录
     */
    private boolean loginUser(UserJsonBean userJsonBean, String accessToken) {
        boolean loginSuccess = false;
        if (userJsonBean != null && !TextUtil.isEmpty(userJsonBean
                .getUser_id()) && !TextUtil.isEmpty(accessToken)) {
            // The token comes separately in the order reply, so it is attached to the bean before
            // the User is built from it.
            userJsonBean.setAccess_token(accessToken);
            final User user = userJsonBean.newUserInstance();
            QyerApplication.getUserManager().saveUser(user);
            Postman.setUid(user.getUid());
            RaUtils.getmRa().storeRaUserId(QyerApplication.getUserManager().getUserId());
            sendBroadcast(new Intent("android.intent.qa.action.login"));
            loginSuccess = true;
        } else {
            ToastUtil.showToast("提交信息出错，请重新操作");
        }

        return loginSuccess;
    }

    /**
     * Tells a guest which account the order was placed under. A newly auto-created user and an
     * existing user get different texts, both with the phone copied from the contact form during
     * submit.
     */
    private void showDialogAndJumpToPay(final OrderInfoNew result, UserJsonBean userJsonBean) {
        String tipContent = "";
        if (userJsonBean.isnewautouser()) {
            tipContent = getString(R.string.new_user_login, mSubmitOrder.getUserInfo().getPhone());
        } else {
            tipContent = getString(R.string.old_user_login, mSubmitOrder.getUserInfo().getPhone());
        }
        QaWarmTipsDialog dialog = QaDialogBaseUtil.getWarmTipsDialog(this, tipContent);
        // Navigation waits for the dialog to close, by any means of dismissal, so the user always
        // reads the tip before the payment screen opens.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                //正常的下单 进入到支付页面 提示是否支付
                OrderToPayActivity.startActivity(SubmitOrderStep2Activity.this, mSubmitOrder,
                        result.getId());
                setResult(225566);
                finish();
            }
        });
        dialog.show();
    }

    /**
     * Created once and reused; it is not cancelable, so the user cannot edit while a price request
     * runs.
     */
    private void showRequestPriceDialog() {
        if (mRequestPriceDialog == null) {
            mRequestPriceDialog = new QaTextProgressDialog(this);
            mRequestPriceDialog.setContentText("正在请求优惠...");
            mRequestPriceDialog.setCancelable(false);
        }
        mRequestPriceDialog.show();
    }

    private void cancelRequestPriceDialog() {
        // Only cancels while the activity is alive and the dialog is actually showing, so it is
        // harmless when called twice or after finish.
        if (!isFinishing() && mRequestPriceDialog != null && mRequestPriceDialog.isShowing()) {
            mRequestPriceDialog.cancel();
        }
    }

    /**
     * Same reuse and non-cancelable rules as the price dialog, for the submit request.
     */
    private void showSubmitOrderDialog() {
        if (mSubmitOrderDialog == null) {
            mSubmitOrderDialog = new QaTextProgressDialog(this);
            mSubmitOrderDialog.setContentText(R.string.order_logining);
            mSubmitOrderDialog.setCancelable(false);
        }
        mSubmitOrderDialog.show();
    }

    private void cancelSubmitOrderDialog() {
        if (!isFinishing() && mSubmitOrderDialog != null && mSubmitOrderDialog.isShowing()) {
            mSubmitOrderDialog.cancel();
        }
    }

    /**
     * Opens terms in the in-app browser with the product's lastminute id as the lid query
     * parameter, and records which document was opened.
     */
    private void startPayDescription(int position) {
        String url;
        if (position == 1) {
            UmengAgent.onEvent(this, "SubmitConditions", "旅行预订条款");
            url = String.format("http://m.travel.example/z/clause?lid=%s&source=app",
                    mSubmitOrder.getLastminute().getId());
        } else {
            UmengAgent.onEvent(this, "SubmitConditions", "网签协议");
            url = String.format("http://m.travel.example/z/contract?lid=%s&source=app",
                    mSubmitOrder.getLastminute().getId());
        }
        Intent intent = WebBrowserCenterActivity.createIntent(this, url,
                WebBrowserCenterActivity.FromType.FROM_TYPE_DESCRIPTION,
                "", false);
        startActivity(intent);
    }

    ////*********************监听优惠券或者优惠码的使用引起价格变化********************************
    private class CouponManager {
        public static final int COUPONCODE_STATUS_USABLE = 1;
        /**
         * Not static, but initialised with a constant, so it can still serve as a switch case
         * label.
         */
        final int COUPONCODE_STATUS_USED = 2;
        private final int COUPON_TYRE_APPDISCOUNT = 1;
        private final int COUPON_TYPE_COUPON = 2;
        private final int COUPON_TYPE_PROMO = 3;

        /**
         * True when the product has a per-unit app discount above 0; used for the default price
         * and as the fallback discount type.
         */
        private boolean isAppDisCount = false;
        //如果存在优惠券或者优惠码的话 默认优惠券和优惠码不能同时使用
        private int couponType = 0;
        private QaTitleDialog mConFirmDialog;


        public CouponManager(SubmitOrderInfo submitOrderInfo) {
            // The discount price is parsed as a double, so a value that does not parse makes this
            // constructor throw.
            isAppDisCount = Double.valueOf(submitOrderInfo.getLastminute().getDisAppCountPrice()) >
                    0 ;
        }

        //设置默认金额
        public void setDefaultPrice() {
            //初始化PriceDetail
            List<OrderPrice> defaultPriceList = new ArrayList<>();
            String totalprice;
            //1、商品总计
            OrderPrice subtotalprice = new OrderPrice();
            subtotalprice.setTxt("商品总计");
            subtotalprice.setPrice_num(mSubmitOrder.getPrice());
            subtotalprice.setPrice(getString(R.string.fmt_adult_price, mSubmitOrder.getPrice()));
            defaultPriceList.add(subtotalprice);
            totalprice = subtotalprice.getPrice_num();
            //2、商品总计 - APP立减总金额 = 优惠后总金额
            if (isAppDisCount) {
                // Example: a per-unit discount of "5" with 2 units gives "10.0"; with a subtotal
                // of "100", MoneyUtil.formatPrice receives 90.0.
                String discount = String.valueOf((Double.valueOf(mSubmitOrder.getLastminute()
                        .getDisAppCountPrice()) * (mSubmitOrder.getNum())));
                OrderPrice discountprcie = new OrderPrice();
                discountprcie.setTxt("APP立减");
                discountprcie.setPrice_num(discount);
                discountprcie.setPrice("-" + getString(R.string.fmt_adult_price, discount));
                defaultPriceList.add(discountprcie);
                // If parsing or formatting fails, totalprice keeps the subtotal, so the payable
                // row then shows the undiscounted price.
                try {
                    totalprice = MoneyUtil.formatPrice(Double.valueOf(subtotalprice.getPrice_num
                            ()) - Double.valueOf(discountprcie.getPrice_num()));
                } catch (Exception e) {
                    if (LogMgr.isDebug()) {
                        e.printStackTrace();
                    }
                }
            }
            //3、优惠后总金额 与 总的账单费用一致 = 实付金额
            OrderPrice totalOrderPrice = new OrderPrice();
            totalOrderPrice.setTxt("实付金额");
            totalOrderPrice.setPrice_num(totalprice);
            totalOrderPrice.setPrice(getString(R.string.fmt_adult_price, totalprice));
            defaultPriceList.add(totalOrderPrice);
            //1）显示默认是金额明细 2)更新需要支付的金额
            mPriceDetail.setProductInfo(mSubmitOrder);
            refreshPriceViews(defaultPriceList, totalprice);
        }

        //优惠券和优惠码
        public void requestPriceWithCoupon(final String couponId, final String promoCode) {
            executeHttpTask(HT_TASK_REQUEST_ORDER_PRICE, DealHtpUtil.getOrderPrice
                    (mSubmitOrder.getCid(), mSubmitOrder.getNum(), mSubmitOrder.getRoomNum
                            (), couponId, promoCode), new QyerJsonListener<OrderPriceList>
                            (OrderPriceList.class) {
                        @Override
                        public void onTaskPre() {
                            showRequestPriceDialog();
                        }

                        @Override
                        public void onTaskResult(OrderPriceList result) {
                            // The chosen coupon and code are stored only after a successful reply,
                            // so a failed request keeps the previous selection in the order.
                            mSubmitOrder.setCoupon_id(couponId);
                            mSubmitOrder.setPromo_code(promoCode);
                            //刷新页面
                            refreshUIAndPrice(result);
                            cancelRequestPriceDialog();
                        }

                        @Override
                        public void onTaskFailed(int failedCode, String msg) {
                            // A failure with an empty message closes the dialog silently and
                            // leaves all price views unchanged.
                            cancelRequestPriceDialog();
                            if (!TextUtil.isEmpty(msg)) {
                                showToast(msg);
                            }
                        }
                    });
        }

        //根据调用优惠券优惠码完成后的返回的数据更新UI
        public void refreshUIAndPrice(final OrderPriceList orderPriceList) {
            String couponPrice = "0", promoCodePrice = "0", needPayPrice = "0";//优惠券优惠价格 优惠码优惠价格 实付价格
            if (orderPriceList != null) {
                // A later entry with the same id overwrites an earlier one.
                for (int i = 0; i < CollectionUtil.size(orderPriceList.getPrice_list()); i++) {
                    OrderPrice price = orderPriceList.getPrice_list().get(i);
                    if ("coupon_discount".equals(price.getId())) {
                        couponPrice = price.getPrice_num();
                    }
                    if ("promo_code_discount".equals(price.getId())) {
                        promoCodePrice = price.getPrice_num();
                    }
                    if ("total_price".equals(price.getId())) {
                        needPayPrice = price.getPrice_num();
                    }
                }
                refreshSelectedCouponInfo(mSubmitOrder.getAvaliableCouponCount(), couponPrice,
                        promoCodePrice);
                refreshPriceViews(orderPriceList.getPrice_list(), needPayPrice);
            }
        }

        //刷新选中的优惠券信息
        public void refreshSelectedCouponInfo(int avaliableCouponCount, String
                couponDisCountPrice, String promoCodeDisCountPrice) {
            mTvCouponNum.setText(avaliableCouponCount + "张可用");
            //优惠券优惠金额
            if (Double.valueOf(couponDisCountPrice) > 0) {
                // couponType is set before refreshPromoCodeUI, because the idle promo hint depends
                // on it.
                couponType = COUPON_TYPE_COUPON;
                mTvUsedCouponPrice.setText("优惠券已抵扣" + couponDisCountPrice);
                refreshPromoCodeUI(COUPONCODE_STATUS_USABLE, "");
            } else {
                mTvUsedCouponPrice.setText("");
                //优惠码优惠金额
                if (Double.valueOf(promoCodeDisCountPrice) > 0) {
                    couponType = COUPON_TYPE_PROMO;
                    // Example: a promo discount of "15" puts the field into its used state,
                    // showing 已优惠15元.
                    refreshPromoCodeUI(COUPONCODE_STATUS_USED, promoCodeDisCountPrice);
                } else {
                    couponType = isAppDisCount ? COUPON_TYRE_APPDISCOUNT : 0;
                    refreshPromoCodeUI(COUPONCODE_STATUS_USABLE, "");
                }
            }

        }

        //刷新优惠码部分UI
        public void refreshPromoCodeUI(int couponCodeState, final String promoCodePrice) {
            switch (couponCodeState) {
                //默认状态 没有使用的时候
                case COUPONCODE_STATUS_USABLE:
                    if (couponType == COUPON_TYPE_COUPON) {
                        mEtCouponCode.setHint("使用优惠码后，优惠券将自动取消");
                    } else if (couponType == COUPON_TYRE_APPDISCOUNT) {
                        mEtCouponCode.setHint("使用优惠码后，APP立减将自动取消");
                    } else {
                        mEtCouponCode.setHint("请输入优惠码");
                    }
                    mEtCouponCode.setText("");
                    mEtCouponCode.setTextColor(getResources().getColor(R.color
                            .ql_gray_trans_80));
                    mTvUseCouponCode.setText("使用");
                    // The use button stays hidden until the field gains focus, through the focus
                    // listener below.
                    ViewUtil.goneView(mTvUseCouponCode);
                    mTvUseCouponCode.setBackgroundColor(getResources().getColor(R.color
                            .ql_deal_price_red));
                    mTvCouponCodeLable.setTextColor(getResources().getColor(R.color
                            .ql_gray_trans_80));
                    mTvUseCouponCode.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // An empty code is rejected locally; otherwise the order is re-priced
                            // with the code and no coupon.
                            if (TextUtil.isEmpty(mEtCouponCode.getText().toString())) {
                                showToast("优惠码不能为空");
                            } else {
                                requestPriceWithCoupon("", mEtCouponCode.getText().toString());
                            }
                        }
                    });
                    mEtCouponCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (hasFocus) {
                                ViewUtil.showView(mTvUseCouponCode);
                            } else {
                                ViewUtil.goneView(mTvUseCouponCode);
                            }
                        }
                    });
                    mEtCouponCode.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            // Returning false lets touches reach the field again, undoing the
                            // blocking listener that the used state sets.
                            return false;
                        }
                    });
                    mTvCouponCodeLable.setFocusableInTouchMode
                            (true);
                    // Moving focus to the label takes it off the field, so the focus listener
                    // hides the use button.
                    mTvCouponCodeLable.requestFocus();
                    break;
                //优惠码使用状态
                case COUPONCODE_STATUS_USED:
                    mEtCouponCode.setText("已优惠" + promoCodePrice + "元");
                    mEtCouponCode.setTextColor(getResources().getColor(R.color
                            .ql_deal_price_red));
                    mTvUseCouponCode.setBackgroundColor(getResources().getColor
                            (R.color.ql_gray_trans_40));
                    mTvCouponCodeLable.setTextColor(getResources().getColor(R.color
                            .ql_gray_trans_80));
                    mTvUseCouponCode.setText("取消");
                    mTvUseCouponCode.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The confirm dialog is created on first use and reused; confirming
                            // re-prices the order with neither coupon nor code.
                            if (mConFirmDialog == null) {
                                mConFirmDialog = QaDialogUtils.getConfirmDialog
                                        (SubmitOrderStep2Activity.this, "是否取消使用优惠码？", new QaBaseDialog
                                                .OnViewClickListener() {
                                            @Override
                                            public void onViewClick(QaBaseDialog dialog, View v) {
                                                dialog.dismiss();
                                                requestPriceWithCoupon
                                                        ("", "");
                                            }
                                        });
                            }
                            mConFirmDialog.show();
                        }
                    });
                    mTvCouponCodeLable.setFocusableInTouchMode
                            (true);
                    mTvCouponCodeLable.requestFocus();
                    mEtCouponCode.clearFocus();
                    // The focus listener is removed so the cancel button stays visible regardless
                    // of focus.
                    mEtCouponCode.setOnFocusChangeListener(null);
                    mEtCouponCode.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            // Consuming every touch keeps the field from being edited while a
                            // promo code is applied.
                            return true;
                        }
                    });
                    ViewUtil.showView(mTvUseCouponCode);
                    break;
            }
        }

        /**
         * The payable price is written into the order as well as the views, so the submitted order
         * carries the last amount shown.
         */
        public void refreshPriceViews(List<OrderPrice> priceList, String needPayPrice) {
            mSubmitOrder.setNeedPayPrice(needPayPrice);
            mTvNeedPayPrice.setText(needPayPrice);
            mPriceDetail.setPriceInfo(priceList);
        }

        public int getCouponType() {
            return couponType;
        }
    }

    /*************************** 启动下单信息填写 start ************************************************/
    public static void startActivity(Activity from, SubmitOrderInfo submitOrder) {
        startActivity(from, submitOrder, false);
    }

    public static void startActivityForWifiOneDay(Activity from, SubmitOrderInfo submitOrder) {
        startActivity(from, submitOrder, true);
    }

    /**
     * Starts this screen for a result with request code 1122. The order goes in as a serializable
     * extra together with the single-day flag that initData reads back.
     */
    public static void startActivity(Activity from, SubmitOrderInfo submitOrder, boolean
            isWifioneDay) {
        Intent it = new Intent();
        it.setClass(from, SubmitOrderStep2Activity.class);
        it.putExtra("submit_order", submitOrder);
        it.putExtra("is_wifi_one_day", isWifioneDay);
        from.startActivityForResult(it, 1122);
    }

/*************************** 启动下单信息填写 end ************************************************/
}
