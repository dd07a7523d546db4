/*
 * Shows the order form for the SubmitOrderInfoVersion2 passed in the intent, loads product fields
 * from the server and submits the order. initData reads the request parameters, and
 * initContentView creates the widgets that are always present (basic info, contact, price detail,
 * instructions). getProductFields then feeds the response into invalidateContent, which adds the
 * conditional widgets (coupon, insurance, tie insurance, ps) into their FrameLayout containers.
 * EventBus events re-query prices, refresh instructions or close the page. submitOrder runs
 * checkModules, which copies widget data into mSubmitOrderInfo, then posts the order and moves to
 * payment, logging guest users in with the returned credentials first.
 */
package com.torbelio.android.order.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import com.ixletro.utils.ToastUtil;
import com.ixletro.utils.ViewUtil;
import com.torbelio.android.order.OrderService;
import com.torbelio.android.lastminute.activity.user.coupon.CouponAvaliableListActivity;
import com.torbelio.android.order.activity.widgets.submit.ContactInfoWidget;
import com.torbelio.android.order.activity.widgets.submit.EuropeTrainInfoWidget;
import com.torbelio.android.order.activity.widgets.submit.InsuranceInfoWidget;
import com.torbelio.android.order.activity.widgets.submit.OrderBasicInfoWidget;
import com.torbelio.android.order.activity.widgets.submit.OrderCouponWidget;
import com.torbelio.android.order.activity.widgets.submit.OrderInstructionWidget;
import com.torbelio.android.order.activity.widgets.submit.OrderModulePsWidget;
import com.torbelio.android.order.activity.widgets.submit.OrderTieInsuranceWidget;
import com.torbelio.android.order.activity.widgets.submit.PriceDetailWidgetVersion2;
import com.torbelio.android.order.bean.InsuranceProductsInfo;
import com.torbelio.android.order.bean.OrderInfoAfterPut;
import com.torbelio.android.order.bean.OrderModule;
import com.torbelio.android.order.bean.OrderPrice;
import com.torbelio.android.order.bean.OrderPriceInfo;
import com.torbelio.android.order.bean.OrderProductFields;
import com.torbelio.android.order.bean.SubmitOrderInfoVersion2;
import com.torbelio.android.order.bean.user.UserJsonBean;
import com.torbelio.android.lastminute.window.dialog.QaTextProgressDialog;
import com.torbelio.android.lastminute.window.dialog.QaWarmTipsDialog;
import com.torbelio.android.lastminute.utils.QaDialogBaseUtil;
import com.torbelio.android.order.event.OrderInstructionRefreshEvent;
import com.torbelio.android.order.event.OrderPayCloseEvent;
import com.torbelio.android.order.event.OrderPriceRefrshEvent;
import com.torbelio.android.order.event.OrderUmengAgent;
import com.torbelio.android.order.http.OrderApi;
import com.torbelio.android.order.utils.OrderModuleRaUtil;
import com.torbelio.android.order.view.ExBaseWidget;
import com.torbelio.order.R;

import java.math.BigDecimal;
import java.net.URLDecoder;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.exceptions.OnErrorFailedException;
import rx.functions.Action0;
import rx.functions.Action1;

/**
 * Description:提交订单页
 */
public class OrderToSubmitActivity extends BaseHttpUiActivity implements ExBaseWidget.OnWidgetViewClickListener {

    /**
     * Request codes for startActivityForResult. onActivityResult hands every result to each
     * existing widget, so these values must stay distinct from each other. Only REQUEST_FOR_LOGIN
     * is acted on directly here, and REQ_OPEN_AVAILABLE_COUPON_LIST is the code used when opening
     * the coupon list.
     */
    public static final int  REQ_CHOOSE_COUNTRY_CODE         = 11;
    public static final int  REQ_OPEN_AVAILABLE_COUPON_LIST  = 1;
    public static final int  REQUEST_FOR_LOGIN               = 1000;
    public static final int  REQUEST_FOR_ADD_MODIFY_TRAVELLER= 889;  //添加或修改出行人
    public static final int  REQUEST_FOR_SELECT_TRAVELLERS   = 888;  //选择出行人
    public static final int  REQUEST_FOR_ADD_MODIFY_ADDRESS  = 901;  //进入地址新增页
    public static final int  REQUEST_FOR_SELECT_ADDRESS      = 900;  //选择地址
    public static final int  REQUEST_FOR_SELECT_AREA      	 = 902;  //选择区域

    public static final int  REQUEST_FOR_ADD_INSURED_PEOPLE  = 903;  //添加被保险人

    /**
     * Views injected by ButterKnife.bind in initContentView; they stay null until that call.
     */
    @BindView(2131493061)
    ImageView          ivClose;
    /**
     * Total price, formatted by getPriceSSB and rewritten both after the product fields load and
     * after each price refresh.
     */
    @BindView(2131493512)
    TextView           mTvMoney;
    /**
     * Purchase hint whose text is picked by configPush2BuyView from the component id, price and
     * stock.
     */
    @BindView(2131493458)
    TextView           mTvPush2Buy;
    /**
     * Empty containers; each widget's content view is added to its own container, and most
     * containers are only made visible when their widget is created.
     */
    @BindView(2131493007)
    FrameLayout        mFlProductDes;
    @BindView(2131492997)
    FrameLayout        mFlEuropeTrainInfo;
    @BindView(2131492990)
    FrameLayout        mFlContactInfo;
    @BindView(2131493004)
    FrameLayout        mFlLogin;
    @BindView(2131493006)
    FrameLayout        mFlPriceDetail;
    @BindView(2131493016)
    FrameLayout        mFlUseCoupon;
    @BindView(2131493001)
    FrameLayout        mFlInsuranceInfo;
    @BindView(2131493009)
    FrameLayout        mFlPs;
    @BindView(2131493005)
    FrameLayout        mFlPayInstructions;
    /**
     * Alert bar shown by configPush2BuyView and hidden by closeTrickTip.
     */
    @BindView(2131493204)
    RelativeLayout     rlAlertDiv;
    /**
     * Submit button; its label switches to the generating text while a submit request runs and is
     * reset to the confirm text on failure, completion or a failed guest login.
     */
    @BindView(2131493480)
    TextView           mTvSubmitOrder;
    @BindView(2131493263)
    ScrollView         mScrollView;
    @BindView(2131493014)
    FrameLayout        mFlTieInsuranceInfo;
    /**
     * Entry to the optional user-info page; configOptionalInfo shows it and sets its click handler
     * only when the server returns a user data URL.
     */
    @BindView(2131493245)
    RelativeLayout  mRlUserInfo;


    /**
     * The basic info, contact, price detail and instruction widgets are created in
     * initContentView. The others stay null unless invalidateContent finds matching data, which is
     * why the code null-checks them before use.
     */
    private OrderBasicInfoWidget    mOrderBasicInfoWidget;
    private ContactInfoWidget       mContactInfoWidget;
    private PriceDetailWidgetVersion2 mPriceDetailWidget;
    private OrderCouponWidget       mOrderCouponWidget;
    private EuropeTrainInfoWidget   mEuropeTrainInfoWidget;
    private InsuranceInfoWidget     mInsuranceInfoWidget;
    private OrderInstructionWidget  mOrderInstructionWidget;
    private OrderModulePsWidget     mOrderPsWidget;
    private OrderTieInsuranceWidget mTieInsuranceWidget;

    /**
     * Order request parameters from the intent. checkModules and successful price refreshes write
     * into it, and the whole object is sent on submit.
     */
    private SubmitOrderInfoVersion2 mSubmitOrderInfo;
    /**
     * Latest product-field response; the price refresh and instruction refresh handlers read its
     * basic info and special instructions.
     */
    private OrderProductFields   mProductFields;
    /**
     * Coupon total amount as a string, passed to the coupon list; it stays "0" until product
     * fields arrive.
     */
    private String               mCouponTotalPrice = "0";//金额优惠券总额

    /**
     * Progress dialogs, each created lazily on first show and reused after that.
     */
    private QaTextProgressDialog mSubmitOrderDialog;
    private QaTextProgressDialog mRequestPriceDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qyorder_act_order_to_submit);
        // Needed for the @Subscribe handlers; it is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        // Starts the first product-field load; the request is built from mSubmitOrderInfo, which
        // initData fills.
        getProductFields();

        OrderUmengAgent.postUmentEvent(this, "orderinformationadd");
    }

    /**
     * 支付流程关闭时结束本页
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishSelf(OrderPayCloseEvent event) {
        // ThreadMode.MAIN makes finish run on the UI thread, whatever thread posted the event.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are not filtered here: each existing widget receives every request and result
        // code.
        super.onActivityResult(requestCode, resultCode, data);

        // No null check because the contact widget is created unconditionally in initContentView.
        mContactInfoWidget.onActivityResult(requestCode, resultCode, data);
        if (mOrderCouponWidget != null) {
            mOrderCouponWidget.onActivityResult(requestCode, resultCode, data);
        }
        if (mEuropeTrainInfoWidget != null) {
            mEuropeTrainInfoWidget.onActivityResult(requestCode, resultCode, data);
        }
        if (mInsuranceInfoWidget != null) {
            mInsuranceInfoWidget.onActivityResult(requestCode, resultCode, data);
        }

        if (mTieInsuranceWidget != null) {
            mTieInsuranceWidget.onActivityResult(requestCode, resultCode, data);
        }
        //登录回调
        if (requestCode == REQUEST_FOR_LOGIN && resultCode == RESULT_OK) {
            getProductFields();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passes the activity's simple class name to OrderModuleRaUtil each time the page resumes.
        OrderModuleRaUtil.getInstance().trigger(this.getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops event delivery before the widgets are torn down. Only the basic info and price
        // detail widgets are called without a check, because they always exist after
        // initContentView.
        EventBus.getDefault().unregister(this);
        ButterKnife.bind(this).unbind();
        mOrderBasicInfoWidget.onDestroy();
        if (mOrderCouponWidget != null) {
            mOrderCouponWidget.onDestroy();
        }
        mPriceDetailWidget.onDestroy();
        if (mEuropeTrainInfoWidget != null) {
            mEuropeTrainInfoWidget.onDestroy();
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press only closes an open price detail panel; the page is left only when
        // the panel is not showing.
        if (mPriceDetailWidget != null && mPriceDetailWidget.isShowing()) {
            mPriceDetailWidget.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void initData() {
        // Reads the key that startActivity puts; a missing or wrong-typed extra leaves the field
        // null.
        mSubmitOrderInfo = (SubmitOrderInfoVersion2) getIntent().getSerializableExtra("submit_order_info");
        if (mSubmitOrderInfo == null) {
            // With no parameters the page cannot build any request, so it shows a toast and
            // finishes.
            ToastUtil.showToast(this, "数据出错,请重新提交");
            finish();
        }
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        setTitle("填写信息");
    }

    @Override
    protected void initContentView() {
        // Must run before any bound view is touched, since all @BindView fields are null until
        // this call.
        ButterKnife.bind(this);
        mOrderBasicInfoWidget = new OrderBasicInfoWidget(this);
        mFlProductDes.addView(mOrderBasicInfoWidget.getContentView());

        // The Europe train section exists only when the request carries Europe country codes;
        // otherwise the widget stays null and is skipped in validation, results and teardown.
        if (TextUtil.isNotEmpty(mSubmitOrderInfo.getEurope_country_codes())) {
            mEuropeTrainInfoWidget = new EuropeTrainInfoWidget(this);
            mFlEuropeTrainInfo.addView(mEuropeTrainInfoWidget.getContentView());
            ViewUtil.showView(mFlEuropeTrainInfo);
        }

        mContactInfoWidget = new ContactInfoWidget(this, null);
        mFlContactInfo.addView(mContactInfoWidget.getContentView());

        // The price detail panel starts gone; showOrHidePriceDetail and onBackPressed toggle it
        // through show and dismiss.
        mPriceDetailWidget = new PriceDetailWidgetVersion2(this);
        mFlPriceDetail.addView(mPriceDetailWidget.getContentView());
        ViewUtil.goneView(mPriceDetailWidget.getContentView());

        // The instruction widget gets the cid up front, and its content is filled later by
        // initInstructions.
        mOrderInstructionWidget = new OrderInstructionWidget(this, mSubmitOrderInfo.getCid());
        mFlPayInstructions.addView(mOrderInstructionWidget.getContentView());
        // 防止键盘覆盖图形验证码弹框布局
        mContactInfoWidget.getPicVerifyDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        // Pins the picture-verify dialog to the top of the window, with a vertical offset of 50dp
        // converted to pixels by DensityUtil.dip2px.
        mContactInfoWidget.getPicVerifyDialog().getWindow().setGravity(Gravity.TOP);
        mContactInfoWidget.getPicVerifyDialog().getWindow().getAttributes().y = DensityUtil.dip2px(this, 50f);
        // Scrolls the form 20 pixels down once the widgets are added.
        mScrollView.smoothScrollTo(0, 20);
    }

    @Override
    public void doOnRetry() {
        // Called from the error state to repeat the product-field load.
        getProductFields();
    }

    private void getProductFields() {

        // doOnSubscribe switches the page to the loading state. bindToLifecycle ties the
        // subscription to this activity. On success, content is shown and invalidateContent
        // rebuilds the widgets.
        JoyHttp.getLauncher().launchRefreshOnly(//
                OrderApi.getProductFields(mSubmitOrderInfo))//
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        hideTipView();
                        hideContent();
                        showLoading();
                    }

                })//
                .compose(this.<OrderProductFields>bindToLifecycle())//
                .subscribe(new Action1<OrderProductFields>() {
                    @Override
                    public void call(OrderProductFields orderProductFields) {
                        hideLoading();
                        showContent();
                        invalidateContent(orderProductFields);
                    }
                }, new JoyErrorAction() {
                    @Override
                    public void call(Throwable ex) {
                        // On any error the content is hidden and the error tip with retry is
                        // shown.
                        hideLoading();
                        hideContent();
                        showErrorTip();
                        // A JoyError goes to JoyErrorAction's own handling, where the overridden
                        // call(JoyError) shows its message. Any other throwable is wrapped in
                        // OnErrorFailedException and rethrown instead of being swallowed.
                        if (ex instanceof JoyError) {
                            super.call(ex);
                        } else {
                            throw new OnErrorFailedException("提交订单页-获取产品信息处理异常", ex);
                        }
                    }

                    @Override
                    public void call(JoyError joyError) {
                        showToast(joyError.getMessage());
                    }
                });
    }

    /**
     * Returns false only for a null response, and true otherwise. It can run more than once (after
     * login), so the coupon, insurance and tie containers are cleared before new widgets are
     * added.
     */
    protected boolean invalidateContent(OrderProductFields productFields) {
        mProductFields = productFields;
        if (mProductFields == null) {
            return false;
        }

        configPush2BuyView(productFields);

        // 更新金额优惠券相关信息
        mCouponTotalPrice = productFields.getCoupon_total_price();
        // The available coupon count becomes 0 when the response has no coupon info.
        mSubmitOrderInfo.setAvaliableCouponCount((productFields.getCoupon_info() == null ? 0 : productFields.getCoupon_info().getCount()));

        //登录情况展示联系人
        if (OrderService.getUserLoginHelper().isLogin()) {
            ViewUtil.goneView(mFlLogin);
            // Logged-in branch: app_cut is parsed as a double, and a value above 0 tells the
            // coupon widget that an app discount applies. This activity becomes its click listener
            // so the coupon row reaches onWidgetViewClick.
            mOrderCouponWidget = new OrderCouponWidget(this, mSubmitOrderInfo.getAvaliableCouponCount(), Double.valueOf(mSubmitOrderInfo.getApp_cut()) > 0);
            mOrderCouponWidget.setOnWidgetViewClickListener(this);
            mFlUseCoupon.removeAllViews();
            mFlUseCoupon.addView(mOrderCouponWidget.getContentView());
            ViewUtil.showView(mFlUseCoupon);
            //使用登录用户的联系人信息填充
            mContactInfoWidget.updateContactInfo(productFields.getContact_info(), true);
        } else {
            // Guest branch: the login entry replaces the coupon row, and contact info is cleared
            // so no earlier user's data stays in the form.
            ViewUtil.showView(mFlLogin);
            ViewUtil.goneView(mFlUseCoupon);
            //清空联系人信息
            mContactInfoWidget.updateContactInfo(null, false);
        }


        //保险信息
        if (productFields.getInsurance_info_tpl() != null
            && CollectionUtil.isNotEmpty(productFields.getInsurance_info_tpl().getList())
            && productFields.getInsurance_info_tpl().getNum() != 0) {
            mInsuranceInfoWidget = new InsuranceInfoWidget(this);
            mInsuranceInfoWidget.invalidate(productFields.getInsurance_info_tpl(), mSubmitOrderInfo.getPid(), mSubmitOrderInfo.getDate_begin());
            if (mFlInsuranceInfo.getChildCount() > 0) {
                mFlInsuranceInfo.removeAllViews();
            }
            mFlInsuranceInfo.addView(mInsuranceInfoWidget.getContentView());
            ViewUtil.showView(mFlInsuranceInfo);
        }

        // Stays null when there is no insurance template, so the instruction widget then gets no
        // insurance documents.
        List<InsuranceProductsInfo.InsuranceInstruction> insuranceInfoPdfs = null;
        if (productFields.getInsurance_info_tpl() != null) {
            insuranceInfoPdfs = productFields.getInsurance_info_tpl().getInfo_pdfs();
        }
        //支付说明项
        mOrderInstructionWidget.initInstructions(productFields.getSpecial_instructions() == null ? null : productFields.getSpecial_instructions().get(0), insuranceInfoPdfs);
        //产品简略信息
        mOrderBasicInfoWidget.invalidateProductInfo(productFields.getBasic());
        //留言
        setPsWidget(productFields.getProduct_field_ps());
        //补充用户信息入口
        configOptionalInfo(productFields.getUser_data_url());

        //价格信息
        if (productFields.getPrice_info() != null && productFields.getBasic() != null) {
            // Copies the product title into the price info so the price detail panel can show it
            // alongside the amounts.
            productFields.getPrice_info().set_productTitle(productFields.getBasic().getTitle());
        }
        mPriceDetailWidget.invalidatePriceDetails(productFields.getPrice_info());
        mTvMoney.setText(getPriceSSB(productFields.getPrice_info().getTotal().getPrice_num()));

        //欧洲火车信息
        if (mEuropeTrainInfoWidget != null) {
            mEuropeTrainInfoWidget.invalidate(productFields.getEuro_adds_info_tpl());
        }

        //捆绑保险
        if (CollectionUtil.isNotEmpty(productFields.getTie_insurances())) {
            // Tie insurance is added only for a non-empty list; its selection then feeds price
            // refreshes and submit.
            setTieInsuranceWidget(productFields);
        }
        return true;
    }


    /**
     * 捆绑保险
     */
    private void setTieInsuranceWidget(OrderProductFields productFields) {
        // Builds a new widget on each call and replaces whatever the container held.
        mTieInsuranceWidget = new OrderTieInsuranceWidget(OrderToSubmitActivity.this);
        mTieInsuranceWidget.invalidateContentView(productFields.getTie_insurances());
        mFlTieInsuranceInfo.removeAllViews();
        mFlTieInsuranceInfo.addView(mTieInsuranceWidget.getContentView());
        mFlTieInsuranceInfo.setVisibility(View.VISIBLE);
    }

    /**
     * 根据组件和库存显示购买提示
     */
    private void configPush2BuyView(OrderProductFields fields) {
        // The stock string is parsed before any branch, so a non-numeric stock throws at once and
        // nothing is shown, even for ordinary components.
        try {
            int stock = Integer.parseInt(mSubmitOrderInfo.getStock());
            // Components other than 4 and 5 always get the alert bar.
            if (mSubmitOrderInfo.getCompon_id() != 4 && mSubmitOrderInfo.getCompon_id() != 5) {
                //非特殊组件时显示提示栏
                ViewUtil.showView(rlAlertDiv);
            } else {
                //个性游玩法 价格相同时提示DIY私人定制
                if (new BigDecimal(mSubmitOrderInfo.getPrice()).compareTo(new BigDecimal(fields.getLowest_price())) == 0) {
                    mTvPush2Buy.setText(R.string.qyorder_push_buy_text_order2submit_diy_tour);
                    showView(mTvPush2Buy);
                } else if (stock == 1) {
                    mTvPush2Buy.setText(R.string.qyorder_push_buy_text_order2submit_other_one);
                    showView(mTvPush2Buy);
                } else if (stock == 2) {
                    mTvPush2Buy.setText(R.string.qyorder_push_buy_text_order2submit_other);
                    showView(mTvPush2Buy);
                } else {
                    ViewUtil.showView(rlAlertDiv);
                }
            }
        } catch (Exception e) {
            // Any exception is only printed in debug builds, leaving both hint views as they were.
            if (LogMgr.DEBUG) e.printStackTrace();
        }
    }

    private void setPsWidget(OrderModule modulePsContentBean) {
        // The ps widget is built once; later calls, such as a reload after login, leave it and its
        // tip unchanged.
        if (mOrderPsWidget != null) {
            return;
        }
        if (modulePsContentBean != null) {
            mOrderPsWidget = new OrderModulePsWidget(this);
            if (modulePsContentBean.getModule_config() != null) {
                // The default tip text is replaced only when the module config carries a non-empty
                // ps tip.
                if (!TextUtil.isEmpty(modulePsContentBean.getModule_config().getPs_tip())) {
                    mOrderPsWidget.setTipContent(modulePsContentBean.getModule_config().getPs_tip());
                }
            }
            mFlPs.addView(mOrderPsWidget.getContentView());
            ViewUtil.showView(mFlPs);
        }
    }

    /**
     * 显示补充用户信息入口
     */
    private void configOptionalInfo(final String optionalInfoUrl) {
        // With an empty URL the entry keeps its layout state and no click handler is set.
        if (TextUtil.isNotEmpty(optionalInfoUrl)) {
            mRlUserInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrderUmengAgent.postUmentEvent(OrderToSubmitActivity.this, "fill_addinformationclick");
                    OptionalDataWebActivity.startActivity(OrderToSubmitActivity.this, optionalInfoUrl);
                }
            });
            ViewUtil.showView(mRlUserInfo);
            try {
                // The URL is decoded as UTF-8 before parsing, so an encoded query is readable. For
                // example, a query of info_tmp_id= 12 is stored as "12" after trim. If the
                // parameter is absent, trim on null throws and is caught, leaving info_tmp_id
                // unchanged.
                String decodeUrl = URLDecoder.decode(optionalInfoUrl, "UTF-8");
                Uri uri = Uri.parse(decodeUrl);
                String infoTmpId = uri.getQueryParameter("info_tmp_id");
                mSubmitOrderInfo.setInfo_tmp_id(infoTmpId.trim());
            } catch (Exception e) {
                if (LogMgr.DEBUG) e.printStackTrace();
            }
        }
    }

    /**
     * 更新价格信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestForPriceInfo(final OrderPriceRefrshEvent event) {

        //下此使用的优惠券信息
        final String coupon_style = event.getFrom() == 0 ? event.getCoupon_style() : mSubmitOrderInfo.getCoupon_style();
        // A from value of 0 means the event carries a new coupon choice; any other value re-prices
        // with the coupon already stored in mSubmitOrderInfo.
        final String coupon = event.getFrom() == 0 ? event.getCoupon() : mSubmitOrderInfo.getCoupon();

        String tieString = null;
        if (mTieInsuranceWidget != null) {
            // The selected tie insurance goes into the request so the returned total includes it.
            tieString = mTieInsuranceWidget.getBuyTieJsonString();
        }
        // Aborting by the same URL tag used below keeps at most one price request in flight, so an
        // older answer cannot overwrite a newer one.
        JoyHttp.getLauncher().abort(OrderApi.URL_GET_ORDER_PRICE_INFO);//保证请求只有一个,取消能取消的

        JoyHttp.getLauncher().launchRefreshOnly(OrderApi.getPriceInfo(
            mSubmitOrderInfo.getCid(), mSubmitOrderInfo.getPid(),
            mSubmitOrderInfo.getDate_begin(), mSubmitOrderInfo.getDate_end(),
            coupon_style, coupon,
            mSubmitOrderInfo.getCompon_data(), tieString), OrderApi.URL_GET_ORDER_PRICE_INFO)//
            .doOnSubscribe(new Action0() {
                @Override
                public void call() {
                    // The blocking dialog appears only for user coupon changes (from 0); other
                    // refreshes update silently.
                    if (event.getFrom() == 0) {
                        showRequestPriceDialog();
                    }
                }
            })//
            .compose(this.<OrderPriceInfo>bindToLifecycle())//
            .subscribe(new Action1<OrderPriceInfo>() {
                @Override
                public void call(OrderPriceInfo priceInfo) {
                    hideRequestPriceDialog();
                    // mProductFields is read here, so this path expects the product fields to have
                    // loaded already.
                    if (priceInfo != null && mProductFields.getBasic() != null) {
                        priceInfo.set_productTitle(mProductFields.getBasic().getTitle());
                    }

                    mPriceDetailWidget.invalidatePriceDetails(priceInfo);
                    mTvMoney.setText(getPriceSSB(priceInfo.getTotal().getPrice_num()));

                    // 更新优惠券item金额
                    //在价格优惠列表中获取优惠金额
                    String coupon_price = "";
                    if (!CollectionUtil.isEmpty(priceInfo.getPrice())) {
                        // The loop does not stop at the first match, so the last coupon_discount
                        // or promo_code_discount entry wins. For example, [coupon_discount 20,
                        // promo_code_discount 15] gives "15", and with neither the amount stays
                        // "".
                        for (int i = 0; i < CollectionUtil.size(priceInfo.getPrice()); i++) {
                            OrderPrice orderPrice = priceInfo.getPrice().get(i);
                            if ("coupon_discount".equals(orderPrice.getId())) {//此处取旅游券额度
                                coupon_price = orderPrice.getPrice_num();
                            }
                            if ("promo_code_discount".equals(orderPrice.getId())) {
                                coupon_price = orderPrice.getPrice_num(); //优惠码金额
                            }
                        }
                    }

                    // The coupon choice is committed only after a successful answer, so a failed
                    // request keeps the previous selection for submit.
                    mSubmitOrderInfo.setCoupon_style(coupon_style);
                    mSubmitOrderInfo.setCoupon(coupon);
                    if (mOrderCouponWidget != null) {
                        mOrderCouponWidget.refreshCouponViews(coupon_style, coupon_price);
                    }
                }
            }, new JoyErrorAction() {
                @Override
                public void call(Throwable ex) {
                    // Errors are handled like getProductFields: the dialog is closed, JoyError
                    // messages are toasted, and other throwables are wrapped and rethrown.
                    hideRequestPriceDialog();
                    if (ex instanceof JoyError) {
                        super.call(ex);
                    } else {
                        throw new OnErrorFailedException("提交订单页-请求价格信息处理异常", ex);
                    }
                }

                @Override
                public void call(JoyError joyError) {
                    showToast(joyError.getMessage());
                }
            });

    }

    /**
     * 更新说明项
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshInstructionWidget(OrderInstructionRefreshEvent event) {
        // The event is ignored before the instruction widget exists.
        if (mOrderInstructionWidget == null) {
            return;
        }
        // Insurance documents are shown only while the event reports insurance as selected; the
        // first special instruction is reused from the stored fields.
        mOrderInstructionWidget.initInstructions(mProductFields.getSpecial_instructions() == null ? null : mProductFields.getSpecial_instructions().
            get(0), event.isInsuranceSelected() ? event.getInfoPdfs() : null);
    }

    /**
     * 关闭提示
     */
    @OnClick(2131493061)
    void closeTrickTip() {
        ViewUtil.goneView(rlAlertDiv);
    }

    /**
     * 打开提示详情页
     */
    @OnClick(2131493341)
    void startTrickTip() {
        // Opens the tip detail page at OrderApi.WEBVIEW_ALERT_TRICK_TIP with an empty second
        // argument.
        CommonWebActivity.startActivity(this, OrderApi.WEBVIEW_ALERT_TRICK_TIP, "");
    }

    /**
     * 登录
     */
    @OnClick(2131493222)
    void gotoLogin() {
        OrderUmengAgent.postUmentEvent(this, "SubmitLogin");
        // The result comes back through onActivityResult under REQUEST_FOR_LOGIN, which reloads
        // the fields.
        OrderService.getUserLoginHelper().startLoginActivityForResult(this, REQUEST_FOR_LOGIN);
    }

    /**
     * 显示或隐藏价格详情
     */
    @OnClick(2131493141)
    void showOrHidePriceDetail() {
        // Toggles the panel by its current visibility: show when the content view is invisible,
        // dismiss otherwise.
        if (ViewUtil.isInvisible(mPriceDetailWidget.getContentView())) {
            mPriceDetailWidget.show();
        } else {
            mPriceDetailWidget.dismiss();
        }
    }

    /**
     * 提交订单
     */
    @OnClick(2131493480)
    void submitOrder() {
        // Without network nothing is validated or sent.
        if (DeviceUtil.isNetworkDisable(this)) {
            showToast(R.string.toast_common_no_network);
            return;
        }

        // checkModules must run before the request is built, because it is what writes widget data
        // into mSubmitOrderInfo.
        if (!checkModules()) {
            return;
        }

        OrderUmengAgent.postUmentEvent(this, "SubmitSubmit");
        // Aborts a still-running submit so repeated taps do not send two orders from this page.
        JoyHttp.getLauncher().abort(OrderApi.URL_DISCOUNT_ORDER_SUBMIT_NEW);
        JoyHttp.getLauncher().launchRefreshOnly(//
            OrderApi.getSubmitOrder(mSubmitOrderInfo, mSubmitOrderInfo.getNationCode(), mContactInfoWidget.getVerifyCode()), OrderApi.URL_DISCOUNT_ORDER_SUBMIT_NEW)//
            .doOnSubscribe(new Action0() {
                @Override
                public void call() {
                    showSubmitOrderDialog();
                    mTvSubmitOrder.setText(R.string.qyorder_genarate_order);
                }
            })//
            .compose(this.<OrderInfoAfterPut>bindToLifecycle())//
            .subscribe(new Action1<OrderInfoAfterPut>() {
                @Override
                public void call(final OrderInfoAfterPut afterPut) {
                    hideSubmitOrderDialog();
                    // A logged-in user goes straight to payment. A guest is logged in with the
                    // user and token returned by the server, and on success a tip dialog is shown
                    // that opens payment when dismissed.
                    if (OrderService.getUserLoginHelper().isLogin()) {
                        //已登录情况
                        gotoPayActivity(afterPut.getId());
                    } else {
                        //未登录情况
                        final UserJsonBean loginUserJsonBean = afterPut.getLoginuserinfo();
                        boolean loginsuccess = loginUser(loginUserJsonBean, afterPut.getAccess_token());
                        if (loginsuccess) {
                            //直接登录成功-》提示注册或登录成功并登录 -》跳下一步或者继续支付
                            showDialogAndJumpToPay(afterPut, loginUserJsonBean);
                        } else {
                            mTvSubmitOrder.setText(R.string.qyorder_confirm);
                        }
                    }
                }
            }, new JoyErrorAction() {
                @Override
                public void call(Throwable ex) {
                    hideSubmitOrderDialog();
                    mTvSubmitOrder.setText(R.string.qyorder_confirm);
                    // Failures are reported through OrderUmengAgent with the exception message
                    // before the usual JoyError toast or rethrow.
                    OrderUmengAgent.postUmentEvent(OrderToSubmitActivity.this, "orderconfirmfailed", ex.getMessage());
                    if (ex instanceof JoyError) {
                        super.call(ex);
                    } else {
                        throw new OnErrorFailedException("提交订单页-提交订单异常", ex);
                    }
                }

                @Override
                public void call(JoyError joyError) {
                    showToast(joyError.getMessage());
                }
            }, new Action0() {
                // The completion action also resets the label, so it returns to confirm after
                // every finished submit, including a successful one.
                @Override
                public void call() {
                    mTvSubmitOrder.setText(R.string.qyorder_confirm);
                }
            });
    }

    private void gotoPayActivity(String orderId) {
        // Opens the payment page for the order id returned by the submit.
        OrderToPayActivity.startActivity(OrderToSubmitActivity.this, orderId);
    }

    /**
     * 后台返回需要登录的情况下 进行登录
     */
    private boolean loginUser(UserJsonBean loginUserJsonBean, String token) {
        // Login needs a non-null user, a non-empty user id and a non-empty token. Otherwise it
        // shows a toast and returns false, and submitOrder resets the button.
        if (loginUserJsonBean == null || TextUtil.isEmpty(loginUserJsonBean.getUser_id()) || TextUtil.isEmpty(token)) {
            ToastUtil.showToast(this, "提交信息出错，请重新操作");
            return false;
        } else {
            // The token is attached to the user object before it is handed to the login helper.
            loginUserJsonBean.setAccess_token(token);
            OrderService.getUserLoginHelper().callBackQuickLoginSuccess(this, loginUserJsonBean);
            return true;
        }
    }

    private void showDialogAndJumpToPay(final OrderInfoAfterPut afterPut, UserJsonBean loginUserJsonBean) {
        // The message depends on whether the server created a new user, and both variants include
        // the phone from the submitted user info.
        QaWarmTipsDialog qaDialog = QaDialogBaseUtil.getWarmTipsDialog(this, (loginUserJsonBean.isnewautouser()) ?
            getString(R.string.qyorder_new_user_login, mSubmitOrderInfo.getUserInfo().getPhone()) :
            getString(R.string.qyorder_old_user_login, mSubmitOrderInfo.getUserInfo().getPhone()));
        qaDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Payment opens on dismiss, so any way of closing the dialog continues to payment.
                gotoPayActivity(afterPut.getId());
            }
        });
        qaDialog.show();
    }


    /**
     * Checks run in a fixed order (Europe train, insurance, contact, tie insurance, instruction
     * agreement) and stop at the first failure. Data from widgets checked before a failure has
     * already been written into mSubmitOrderInfo.
     */
    private boolean checkModules() {
        if (mEuropeTrainInfoWidget != null) {
            if (mEuropeTrainInfoWidget.checkData() == false) {
                return false;
            } else {
                mSubmitOrderInfo.setEuro_data(mEuropeTrainInfoWidget.buildEuroJsonString(mSubmitOrderInfo.getEurope_country_codes()));
            }
        }

        if (mInsuranceInfoWidget != null) {
            if (mInsuranceInfoWidget.checkData() == false) {
                return false;
            } else {
                mSubmitOrderInfo.setInsurance_data(mInsuranceInfoWidget.buildInsuranceJsonString(mSubmitOrderInfo.getDate_begin(), mSubmitOrderInfo.getDate_end()));
            }
        }

        // The contact widget is always checked, and on success it writes its fields into the order
        // info itself.
        if (mContactInfoWidget.checkContactInfos() == false) {
            return false;
        } else {
            mContactInfoWidget.setOrderSubmitInfos(mSubmitOrderInfo);
        }


        if (mTieInsuranceWidget != null) {
            if (mTieInsuranceWidget.checkInsuranceParams() == false) {
                return false;
            } else {
                mSubmitOrderInfo.setTie_insurances(mTieInsuranceWidget.getBuyTieJsonString());
            }
        }

        // The user must accept the instructions; this check only gates submit and writes nothing.
        if (mOrderInstructionWidget.checkInstructionAgree() == false) {
            return false;
        }

        // The ps message is copied without validation whenever the ps widget exists.
        if (mOrderPsWidget != null) {
            mSubmitOrderInfo.setMessage(mOrderPsWidget.getPsMessage());
        }
        return true;
    }

    /**
     * 更新优惠券价格时，等待Dialog
     */
    private void showRequestPriceDialog() {
        // The dialog cannot be cancelled, so the user waits for the price answer or error, which
        // closes it.
        if (mRequestPriceDialog == null) {
            mRequestPriceDialog = new QaTextProgressDialog(this);
            mRequestPriceDialog.setContentText("正在请求优惠...");
            mRequestPriceDialog.setCancelable(false);
        }
        mRequestPriceDialog.show();
    }

    private void hideRequestPriceDialog() {
        // Skipped while finishing, since the dialog is not touched once the activity is closing.
        if (isFinishing()) {
            return;
        }
        if (mRequestPriceDialog != null && mRequestPriceDialog.isShowing()) {
            mRequestPriceDialog.cancel();
        }
    }

    /**
     * 提交订单时，等待Dialog
     */
    private void showSubmitOrderDialog() {
        // Same lazy, non-cancellable pattern as the price dialog, used for the submit request.
        if (mSubmitOrderDialog == null) {
            mSubmitOrderDialog = new QaTextProgressDialog(this);
            mSubmitOrderDialog.setContentText(R.string.qyorder_order_logining);
            mSubmitOrderDialog.setCancelable(false);
        }
        mSubmitOrderDialog.show();
    }

    private void hideSubmitOrderDialog() {
        if (isFinishing()) {
            return;
        }
        if (mSubmitOrderDialog != null && mSubmitOrderDialog.isShowing()) {
            mSubmitOrderDialog.cancel();
        }
    }

    @Override
    public void onWidgetViewClick(View v) {
        // Only the coupon row is handled. This listener is set only on the coupon widget, which
        // exists only when logged in, so mOrderCouponWidget is non-null here. The chosen coupon
        // returns through onActivityResult to that widget.
        int i = v.getId();
        if (i == R.id.rlUseCoupon) {
            OrderUmengAgent.postUmentEvent(this, "fill_salesticketclick");
            CouponAvaliableListActivity.startActivity(this,
                mSubmitOrderInfo.getCid(), mSubmitOrderInfo.getCoupon(), mCouponTotalPrice,
                mOrderCouponWidget.hasUsedCoupon(),
                REQ_OPEN_AVAILABLE_COUPON_LIST);
        }
    }

    private SpannableStringBuilder getPriceSSB(String priceNum) {
        // The currency sign is at size 11 and bold, followed by the amount at size 25 in the
        // custom condensed font. requireNonNull throws with the given message if that font cannot
        // be loaded.
        return new SpannableStringUtils.Builder()//
            .append("¥ ").setFontSize(11, true).setBold()//
            .append(priceNum).setFontSize(25, true).setTypeface(
                Objects.requireNonNull(ResourcesCompat.getFont(BaseApplication.getContext(), R.font.din_condensed_bold), "custom dinpro_bold null"))//
            .create();
    }


    /**
     * @param activity            上下文
     * @param submitOrderInfoVersion2 下单请求参数
     */
    public static void startActivity(Activity activity, SubmitOrderInfoVersion2 submitOrderInfoVersion2) {
        // Uses the same "submit_order_info" key that initData reads back.
        Intent intent = new Intent(activity, OrderToSubmitActivity.class);
        intent.putExtra("submit_order_info", submitOrderInfoVersion2);
        activity.startActivity(intent);
    }
}
