/*
 * Lets the user pick a product of a deal (package, day and numbers), then opens the order form
 * with that choice. onCreate first clears a leftover chosen-product sticky event, then registers
 * on EventBus and loads the deal's labels into the label widget. The widgets ask for data by
 * posting request events. This screen runs the matching server call, aborting an earlier one of
 * the same kind, and posts the answer back on the bus. The chosen product, the day's category id
 * and the current price are kept in fields, and submitOrder checks them before building a
 * SubmitOrderInfoVersion2 for OrderToSubmitActivity.
 */
package com.torbelio.android.order.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixletro.http.JoyError;
import com.ixletro.http.JoyErrorAction;
import com.ixletro.http.JoyHttp;
import com.ixletro.ui.activity.BaseHttpUiActivity;
import com.ixletro.utils.TextUtil;
import com.ixletro.utils.ToastUtil;
import com.torbelio.android.order.activity.widgets.select.NumCategoryWidget;
import com.torbelio.android.order.activity.widgets.select.OrderSelectDateWidget;
import com.torbelio.android.order.activity.widgets.select.OrderSelectLabelWidget;
import com.torbelio.android.order.bean.OrderProductsBuyInfo;
import com.torbelio.android.order.bean.OrderProductsLabel;
import com.torbelio.android.order.bean.ProductsLabelSet;
import com.torbelio.android.order.bean.SubmitOrderInfoVersion2;
import com.torbelio.android.order.bean.deal.DealLowPrice;
import com.torbelio.android.order.event.OrderPriceEvent;
import com.torbelio.android.order.event.ProductBuyReqCompleteEvent;
import com.torbelio.android.order.event.ProductCategoryReqCompleteEvent;
import com.torbelio.android.order.event.ProductRequestAbortEvent;
import com.torbelio.android.order.event.ProductRequestInfoEvent;
import com.torbelio.android.order.event.ProductRequestPriceDateEvent;
import com.torbelio.android.order.event.ProductToDateEvent;
import com.torbelio.android.order.http.OrderApi;
import com.torbelio.order.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

/**
 * Description :选择产品（套餐、日期、数量），再去填写订单
 * The screen is the hub of its widgets: they post what they need (the price calendar of a product, its buy info),
 * this screen asks the server and posts the answer back; the price of the chosen numbers shows at the foot.
 */
public class OrderToSelectActivity extends BaseHttpUiActivity {

    TextView mTvName;
    LinearLayout mLlProcutWidgets;
    TextView mTvPrice;
    TextView mTvInfo;
    TextView mTvSubmitOrder;
    FrameLayout mFlContent;
    ImageView mIvTipBg;
    RelativeLayout mRlFrame;
    TextView mTvPush2Buy;

    /**
     * Deal id from the "id" extra; the label request uses it, and the order sends it as cid when
     * no day has been picked.
     */
    private String mDealId;
    private String mTitle;
    /**
     * Passed unchanged to the label request and into the submitted order.
     */
    private String mEuropeCountryCodes;
    /**
     * Parsed from the "low_price" JSON extra; stays null when the caller gave none.
     */
    private DealLowPrice mDealLowPrice;
    /**
     * Set by each ProductToDateEvent; null means no product is chosen yet, and submitOrder then
     * refuses to go on.
     */
    private OrderProductsLabel mLabel;
    /**
     * Raw price string from the last OrderPriceEvent; while it is empty or "0" the order cannot be
     * submitted.
     */
    private String mPrice;
    /** The category id of the day chosen on the price calendar (the order's cid), null before a day is chosen. */
    private String mDayCid;

    private OrderSelectLabelWidget mLabelWidget;
    private OrderSelectDateWidget mDateWidget;
    private NumCategoryWidget mNumWidget;

    public static void startActivity(Activity activity, String dealId, String title, String europeCountryCodes) {
        // Same launch without a low-price tag, so no "low_price" extra is put.
        startActivity(activity, dealId, title, null, europeCountryCodes);
    }

    public static void startActivity(Activity activity, String dealId, String title, DealLowPrice lowPrice, String europeCountryCodes) {
        Intent intent = new Intent(activity, OrderToSelectActivity.class);
        intent.putExtra("id", dealId);
        intent.putExtra("title", title);
        intent.putExtra("europe_country_codes", europeCountryCodes);
        if (lowPrice != null) {
            // The low price travels as a fastjson string and is parsed back in initData.
            intent.putExtra("low_price", com.alibaba.fastjson.JSON.toJSONString(lowPrice));
        }
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removing the sticky product before registering keeps a product left on the bus from an
        // earlier visit from being delivered on register; onDestroy removes it again.
        EventBus.getDefault().removeStickyEvent(ProductToDateEvent.class);
        setContentView(R.layout.qyorder_act_order_to_select);
        EventBus.getDefault().register(this);
        // loadProductLabels reads mDealId when called, and its answer goes to mLabelWidget, so
        // both must be set by then.
        loadProductLabels();
    }

    @Override
    protected void initData() {
        mDealId = getIntent().getStringExtra("id");
        mTitle = getIntent().getStringExtra("title");
        mEuropeCountryCodes = getIntent().getStringExtra("europe_country_codes");
        String lowPrice = getIntent().getStringExtra("low_price");
        if (lowPrice != null) {
            mDealLowPrice = com.alibaba.fastjson.JSON.parseObject(lowPrice, DealLowPrice.class);
        }
    }

    @Override
    protected void initContentView() {
        ButterKnife.bind(this);
        mTvName.setText(mTitle);
        mLabelWidget = new OrderSelectLabelWidget(this);
        mLabelWidget.setLowPriceInfo(mDealLowPrice);
        mDateWidget = new OrderSelectDateWidget(this);
        mNumWidget = new NumCategoryWidget(this);
        // Added in the order label, date, numbers, which is their top-to-bottom order in the list.
        mLlProcutWidgets.addView(mLabelWidget.getContentView());
        mLlProcutWidgets.addView(mDateWidget.getContentView());
        mLlProcutWidgets.addView(mNumWidget.getContentView());
        mTvPush2Buy.setText(R.string.qyorder_push_buy_text_order2submit_other);
    }

    @Override
    protected void onDestroy() {
        // Unregistering first means no further bus event reaches this screen while its widgets are
        // torn down.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().removeStickyEvent(ProductToDateEvent.class);
        mLabelWidget.onDestroy();
        mDateWidget.onDestroy();
        mNumWidget.onDestroy();
        super.onDestroy();
    }

    private void loadProductLabels() {
        // bindToLifecycle ends the subscription with this screen's lifecycle. On failure the base
        // error action runs first, then the error message is toasted.
        JoyHttp.getLauncher().launchRefreshOnly(OrderApi.getProductLabels(mDealId, mEuropeCountryCodes))
                .compose(this.<ProductsLabelSet>bindToLifecycle())
                .subscribe(new Action1<ProductsLabelSet>() {
                    @Override
                    public void call(ProductsLabelSet labelSet) {
                        mLabelWidget.invalidateProductLabels(labelSet, 0);
                    }
                }, new JoyErrorAction() {
                    @Override
                    public void call(JoyError error) {
                        super.call(error);
                        showToast(error.getMessage());
                    }
                });
    }

    /** The product chosen by the last label (sticky: it may come before this screen registers). */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onProductChosen(ProductToDateEvent event) {
        mLabel = event.getLabelInfo();
        // A new product drops the day picked for the previous one, so a stale cid cannot reach the
        // order; the next buy-info request with idType 1 sets it again.
        mDayCid = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRequestPriceDate(ProductRequestPriceDateEvent event) {
        // Aborting under the same key before launching leaves one price-calendar request under
        // that key, so an answer for an earlier product is not posted after a newer request.
        JoyHttp.getLauncher().abort(OrderApi.URL_GET_PRODUCT_PRICE_DATE);
        JoyHttp.getLauncher().launchRefreshOnly(OrderApi.getProductPriceDate(event.getId()), OrderApi.URL_GET_PRODUCT_PRICE_DATE)
                .compose(this.<ProductCategoryReqCompleteEvent>bindToLifecycle())
                .subscribe(new Action1<ProductCategoryReqCompleteEvent>() {
                    @Override
                    public void call(ProductCategoryReqCompleteEvent priceDates) {
                        // The answer is posted back on the bus unchanged for the widgets.
                        EventBus.getDefault().post(priceDates);
                    }
                }, new JoyErrorAction());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRequestBuyInfo(final ProductRequestInfoEvent event) {
        // With idType 1 the requested id is a day's category id, kept so that submitOrder sends it
        // as cid; other id types leave mDayCid as it was.
        if (event.getIdType() == 1) {
            mDayCid = event.getId();
        }
        JoyHttp.getLauncher().abort(OrderApi.URL_GET_PRODUCT_BUY_INFO);
        JoyHttp.getLauncher().launchRefreshOnly(OrderApi.getProductBuyInfo(event.getId(), event.getCompon_id()), OrderApi.URL_GET_PRODUCT_BUY_INFO)
                .compose(this.<OrderProductsBuyInfo>bindToLifecycle())
                .subscribe(new Action1<OrderProductsBuyInfo>() {
                    @Override
                    public void call(OrderProductsBuyInfo buyInfo) {
                        ProductBuyReqCompleteEvent complete = new ProductBuyReqCompleteEvent();
                        // The compon_id of the request is copied into the answer, so receivers can
                        // tell which component it belongs to.
                        complete.setCompon_id(event.getCompon_id());
                        complete.setBuyInfo(buyInfo);
                        EventBus.getDefault().post(complete);
                    }
                }, new JoyErrorAction());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRequestAbort(ProductRequestAbortEvent event) {
        // Cancels both kinds of widget requests at once, under the same keys they were launched
        // with.
        JoyHttp.getLauncher().abort(OrderApi.URL_GET_PRODUCT_PRICE_DATE);
        JoyHttp.getLauncher().abort(OrderApi.URL_GET_PRODUCT_BUY_INFO);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPriceChanged(OrderPriceEvent event) {
        mPrice = event.getPrice();
        // Shown as the currency label followed by the raw price string, for example the label then
        // "128".
        mTvPrice.setText(getString(R.string.qyorder_yuan_label) + mPrice);
        // An empty discount text clears the info line instead of leaving the previous one.
        mTvInfo.setText(TextUtil.isEmpty(event.getDiscountPrice()) ? "" : event.getDiscountPrice());
    }

    /** To the order form, once a product, its date and its numbers are chosen. */
    void submitOrder() {
        // Checks run in the order product and date, then numbers, then price; the first one that
        // fails shows a toast and stops.
        if (mLabel == null || !mDateWidget.checkStatus()) {
            ToastUtil.showToast(this, R.string.qyorder_select_product_first);
            return;
        }
        // A non-empty text from the numbers widget is itself the message to show.
        String checkInfo = mNumWidget.getCheckInfo();
        if (TextUtil.isNotEmpty(checkInfo)) {
            ToastUtil.showToast(this, checkInfo);
            return;
        }
        // For example, a price of "" or "0" shows the select-number toast, while "128" passes.
        if (TextUtil.isEmpty(mPrice) || "0".equals(mPrice)) {
            ToastUtil.showToast(this, R.string.qyorder_select_num_first);
            return;
        }
        SubmitOrderInfoVersion2 info = new SubmitOrderInfoVersion2();
        // With no day picked, deal "123" is sent as cid "123"; after an idType-1 request for day
        // "456", cid is "456".
        info.setCid(mDayCid != null ? mDayCid : mDealId);
        info.setPid(mLabel.getId());
        info.setDate_begin(mNumWidget.getDateBegin());
        info.setDate_end(mNumWidget.getDateEnd());
        info.setCompon_data(mNumWidget.getComponDataJson());
        info.setCompon_id(mLabel.getCompon_id());
        info.setPrice(mPrice);
        info.setEurope_country_codes(mEuropeCountryCodes);
        OrderToSubmitActivity.startActivity(this, info);
    }

    /** The dimmed background above the sheet: a tap closes the sheet. */
    void onClickTipView() {
        finish();
    }

    void onClickCloseBtn() {
        finish();
    }

    @Override
    public void doOnRetry() {
        // A retry reloads only the labels; the widget requests are made again by the widgets' own
        // events.
        loadProductLabels();
    }
}
