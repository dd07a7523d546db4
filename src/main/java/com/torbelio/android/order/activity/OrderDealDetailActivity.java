/*
 * Shows a product deal page: it loads the deal detail and its low-price info together, merges
 * them, and fills header, web-detail, recommendation and footer widgets stacked inside a scroll
 * view under a title bar that fades in. Scrolling sets the title's opacity and which of its three
 * tabs is selected, and tapping a tab scrolls to the same offsets. Clicks from widgets, dialogs
 * and the share panel come back through the listener interfaces this activity implements. Buying,
 * sharing, collecting, consulting and opening URLs are handed to OrderService callbacks.
 * mDealDetail and mDealLowPrice are set when loading succeeds and read by the click handlers, and
 * the collect state is kept in step across the title, the model and the share panel.
 */
package com.torbelio.android.order.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixletro.http.JoyError;
import com.ixletro.http.JoyErrorAction;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerRequest;
import com.ixletro.share.JoyShare;
import com.ixletro.share.ShareItem;
import com.ixletro.ui.activity.BaseHttpUiActivity;
import com.ixletro.ui.adapter.OnItemClickListener;
import com.ixletro.utils.CollectionUtil;
import com.ixletro.utils.DensityUtil;
import com.ixletro.utils.DeviceUtil;
import com.ixletro.utils.TextUtil;
import com.ixletro.utils.ToastUtil;
import com.ixletro.utils.ViewUtil;
import com.torbelio.android.order.OnCollectListener;
import com.torbelio.android.order.OrderService;
import com.torbelio.android.order.activity.widgets.detail.DealDetailFooterWidget;
import com.torbelio.android.order.activity.widgets.detail.DealDetailWebWidget;
import com.torbelio.android.order.activity.widgets.detail.DealHeaderWidget;
import com.torbelio.android.order.activity.widgets.detail.DealRecommendsWidget;
import com.torbelio.android.order.activity.widgets.detail.DealTitleWidget;
import com.torbelio.android.order.adapter.holder.DealHolderClickActions;
import com.torbelio.android.order.bean.EmptyBean;
import com.torbelio.android.order.bean.EuropeCountry;
import com.torbelio.android.order.bean.coupon.ShopCouponInfo;
import com.torbelio.android.order.bean.deal.DealDetail;
import com.torbelio.android.order.bean.deal.DealLowPrice;
import com.torbelio.android.lastminute.window.dialog.QaTextProgressDialog;
import com.torbelio.android.order.dialog.detail.DealCouponListDialog;
import com.torbelio.android.order.dialog.detail.DealDetailOrderListDialog;
import com.torbelio.android.order.dialog.detail.DealLowPriceDialog;
import com.torbelio.android.lastminute.utils.QaDialogBaseUtil;
import com.torbelio.android.order.event.OrderUmengAgent;
import com.torbelio.android.order.event.ScreenShotEvent;
import com.torbelio.android.order.http.OrderApi;
import com.torbelio.android.order.utils.DetailPageManager;
import com.torbelio.android.order.utils.OrderModuleRaUtil;
import com.torbelio.android.order.view.EmptyWidget;
import com.torbelio.android.order.view.ExBaseWidget;
import com.torbelio.android.order.view.ExScrollView;
import com.torbelio.order.R;
import com.torbelio.order.R2;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func2;

/**
 * Description :产品详情
 */
public class OrderDealDetailActivity extends BaseHttpUiActivity implements ExBaseWidget.OnWidgetViewClickListener, DealHolderClickActions, OnCollectListener {
    /**
     * Adapter position in the share panel that initCollectedView rewrites and that
     * onShareItemClick treats as the collect action, so it must match where getShareItems puts the
     * collect item.
     */
    private static final int KCollectionIndex = 8;

    /**
     * Title bar height in pixels, computed in initTitleView; the tab selection and tab scrolling
     * offsets all subtract it so a section counts as reached once it slides under the title.
     */
    private int HEIGHT_TITLE = 0;
    /**
     * True between onResume and onPause; the screenshot handler only reacts while this page is in
     * the foreground.
     */
    private boolean mIsForceGround = false;

    @BindView(R2.id.scrollView) ExScrollView           mScrollView;
    @BindView(R2.id.flTitle) FrameLayout               mFlTitle;
    @BindView(R2.id.flHeaderInfo) FrameLayout          mFlHeaderInfo;
    @BindView(R2.id.flDetailInfo) FrameLayout          mFlDetailInfo;
    @BindView(R2.id.flRecommends) FrameLayout          mFlRecommends;
    @BindView(R2.id.flFooter) FrameLayout              mFlFooter;
    @BindView(R2.id.rlContent) RelativeLayout          mRlContent;
    private DealDetailWebWidget                        mDetailWidget; //商品详情的widget
    private DealTitleWidget                            mTitleWidget;
    private DealHeaderWidget                           mHeaderWidget;
    private DealDetailFooterWidget                     mFooterWidget;
    private DealRecommendsWidget                       mRecommendWidget;

    private DealDetail                                 mDealDetail;
    private DealLowPrice                               mDealLowPrice;
    private DealLowPriceDialog                         mLowPriceDialog;
    private DealCouponListDialog                       mShopCouponDialog;
    private DealDetailOrderListDialog                  mOrderListDialog;

    private List<EuropeCountry>                        mEuropeCountryList;
    private String                                     mEuropeContryCodes;
    private QaTextProgressDialog                       mProgressDialog;
    /**
     * Starts as the intent's "id" extra and is replaced by the id in the loaded head info, so
     * later requests and screens use the server's id.
     */
    private String                                     mDealId;//商品ID
    private final int                                  ACTIVITY_REQUEST_CODE_LOGIN = 1;

    private JoyShare mJoyShare;


    /**
     * Opens the detail page without a country list, which leaves mEuropeContryCodes null for the
     * detail request.
     */
    public static void startActivity(Activity activity, String dealId) {
        Intent intent = new Intent(activity, OrderDealDetailActivity.class);
        intent.putExtra("id", dealId);
        activity.startActivity(intent);
    }

    /**
     * Also passes a serializable country list, which initData joins into a comma-separated code
     * string for the detail request and hands to the header widget.
     */
    public static void startActivity(Activity activity, String dealId, ArrayList<EuropeCountry> euroCountries) {
        Intent intent = new Intent(activity, OrderDealDetailActivity.class);
        intent.putExtra("id", dealId);
        intent.putExtra("euro_countries", euroCountries);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lays out under the status bar with a transparent status bar, so the title widget is made
        // taller in initTitleView to cover it.
        setContentView(R.layout.qyorder_act_deal_detail);
        getContentParent().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        setStatusBarColor(Color.TRANSPARENT);
        // Relies on initData having filled mDealId and mEuropeContryCodes before this request is
        // built.
        loadDealDetail();
        EventBus.getDefault().register(this);
        // Registered here and removed in onDestroy, so the manager only holds live detail pages.
        DetailPageManager.getInstance().add(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Widgets get the result first whatever the request code, because they may have started
        // activities of their own.
        if (mDetailWidget != null) {
            mDetailWidget.onActivityResult(requestCode, resultCode, data);
        }

        if (mRecommendWidget != null) {
            mRecommendWidget.onActivityResult(requestCode, resultCode, data);
        }

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // A successful login started by onCollectAction or the coupon dialog hands the
                // current deal to the callback so the action can carry on.
                case ACTIVITY_REQUEST_CODE_LOGIN:
                    OrderService.getPayResultCallback().onActivityResultAction(this, mDealDetail);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The header recomputes its layout for the new configuration without reloading data.
        if (mHeaderWidget != null) {
            mHeaderWidget.refresh();
        }
    }

    /**
     * @param event 产品详情截屏
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND) public void onDealDetailScreenShot(ScreenShotEvent event) {
        // Screenshot events are posted for any screen, so the class name check keeps other
        // activities' screenshots from being handled here, and mIsForceGround ignores shots taken
        // while this page is hidden. It runs on a background thread, as ThreadMode.BACKGROUND
        // asks.
        if (mIsForceGround && event != null && getClass().getName().equals(event.getActivityName())) {
            OrderUmengAgent.postUmentEvent(OrderDealDetailActivity.this, "lm_detailscreenshotclick");
            // The share address is built from mDealId, so it uses the server id once loading has
            // replaced it.
            OrderService.getPayResultCallback().onDealDetailScreenShotAction(OrderDealDetailActivity.this, event.getPicPath(), "https://deals.shop.example/deal/" + mDealId);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the title opacity for the current scroll position with the change flag set,
        // since the title may have been altered while the page was hidden.
        exchangeTitleAlpha(mScrollView.getScrollY(), true);
        mIsForceGround = true;
        if (mDetailWidget != null) {
            mDetailWidget.onResume();
        }
        if (mRecommendWidget != null) {
            mRecommendWidget.onResume();
        }
        OrderModuleRaUtil.getInstance().trigger(getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsForceGround = false;
        if (mDetailWidget != null) {
            mDetailWidget.onPause();
        }
        if (mRecommendWidget != null) {
            mRecommendWidget.onPause();
        }
        // The low-price dialog is dismissed only when the activity is really finishing, so it does
        // not outlive its window; on an ordinary pause it stays open.
        if (isFinishing()) {
            if (mLowPriceDialog != null && mLowPriceDialog.isShowing()) {
                mLowPriceDialog.dismiss();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops screenshot events from reaching a page that is being torn
        // down.
        EventBus.getDefault().unregister(this);
        if (mDetailWidget != null) {
            mDetailWidget.onDestroy();
        }
        if (mRecommendWidget != null) {
            mRecommendWidget.onDestroy();
        }
        DetailPageManager.getInstance().remove(this);

        // The coupon dialog's timers are stopped so they do not keep running after the page is
        // gone.
        if (mShopCouponDialog != null)
            mShopCouponDialog.stopTimers();

        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }

        super.onDestroy();
    }

    @Override
    protected void initData() {
        ButterKnife.bind(this);
        mDealId = getIntent().getStringExtra("id");
        // A missing or wrongly typed extra makes the list null instead of crashing; null and empty
        // lists both leave mEuropeContryCodes null.
        try {
            mEuropeCountryList = (List<EuropeCountry>) getIntent().getSerializableExtra("euro_countries");
        } catch (Exception e) {
            mEuropeCountryList = null;
        }
        if (CollectionUtil.isNotEmpty(mEuropeCountryList)) {
            StringBuilder builder = new StringBuilder();
            // Joins the country codes with commas and no trailing separator: codes FR, DE and IT
            // become "FR,DE,IT".
            for (int i = 0; i < CollectionUtil.size(mEuropeCountryList); i++) {
                builder.append(mEuropeCountryList.get(i).getCode());
                if (i < CollectionUtil.size(mEuropeCountryList) - 1) {
                    builder.append(",");
                }
            }
            mEuropeContryCodes = builder.toString();
        }
    }

    @Override
    protected void initTitleView() {
        mTitleWidget = new DealTitleWidget(this);
        // 50dp plus the status bar height on API levels above KitKat; at density 3 with a 72px
        // status bar that is 150 + 72 = 222px.
        HEIGHT_TITLE = DensityUtil.dip2px(this, 50);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            HEIGHT_TITLE += DeviceUtil.getStatusBarHeight(this);
        }
        mTitleWidget.getContentView().setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, HEIGHT_TITLE));
        mFlTitle.addView(mTitleWidget.getContentView());
        mTitleWidget.setOnWidgetViewClickListener(this);

        mFooterWidget = new DealDetailFooterWidget(this);
        mFooterWidget.setOnWidgetViewClickListener(this);
        mFlFooter.addView(mFooterWidget.getContentView());
        // The footer stays hidden until a detail load succeeds and fills it.
        ViewUtil.goneView(mFlFooter);
    }

    @Override
    protected void initContentView() {
        mHeaderWidget = new DealHeaderWidget(this, this);
        mFlHeaderInfo.addView(mHeaderWidget.getContentView());

        mDetailWidget = new DealDetailWebWidget(this);
        mFlDetailInfo.addView(mDetailWidget.getContentView());
        // The web widget's touches go through mOnTouchListener so horizontal swipes inside the web
        // content are not taken by the scroll view.
        mDetailWidget.setOnWebTouchListener(mOnTouchListener);

        mRecommendWidget = new DealRecommendsWidget(this);
        mFlRecommends.addView(mRecommendWidget.getContentView());

        mScrollView.setOnScrollChangedListener(new ExScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int x, int y, int oldx, int oldy) {
                // Each scroll updates both the title opacity and the selected tab, so the two
                // always follow the same position.
                exchangeTitleAlpha(y, false);
                setSelectedPistion(y);
            }
        });
    }

    @Override
    public void showContent() {
        super.showContent();
    }

    /**
     * Builds the error view shown when loading fails; its action button goes to doOnRetry, and it
     * starts hidden until the base class shows it.
     */
    @Override
    public void addTipView(FrameLayout flContent) {
        EmptyWidget mEmptyWidget = new EmptyWidget(this);
        EmptyBean emptyBean = new EmptyBean();
        emptyBean.setEmptyIcon(R.drawable.qyorder_ic_tip_view);
        emptyBean.setTextTip1("抢购的穷游er太多了，刷新再试试哦");
        emptyBean.setTextAction("重新加载");
        mEmptyWidget.invalidate(emptyBean);
        mEmptyWidget.setOnWidgetViewClickListener(new ExBaseWidget.OnWidgetViewClickListener() {
            @Override
            public void onWidgetViewClick(View view) {
                doOnRetry();
            }
        });
        mTipView = mEmptyWidget.getContentView();
        setTipType(0);
        hideView(mTipView);
        flContent.addView(mTipView);
    }

    /**
     * Needs a loaded deal because the collect item's icon and label depend on its favored flag;
     * before a successful load mJoyShare stays null and the share button does nothing.
     */
    private void initJoyShare(DealDetail dealDetail) {
        if (dealDetail == null) {
            return;
        }
        mJoyShare = new JoyShare(this);
        mJoyShare.setData(getShareItems(dealDetail));
        mJoyShare.setOnItemClickListener(new OnItemClickListener<ShareItem>() {
            @Override
            public void onItemClick(int position, View view, ShareItem shareItem) {
                onShareItemClick(position, view, shareItem);
            }
        });
    }

    private List<ShareItem> getShareItems(DealDetail dealDetail) {
        // The collect item is appended after the panel's default items, and its icon and label
        // reflect whether the deal is already favored.
        List<ShareItem> shareItems = mJoyShare.getDefaultItems();
        boolean isFavored = dealDetail.isFavored();
        shareItems.add(new ShareItem(isFavored ? R.drawable.qyorder_ic_collection : R.drawable.qyorder_ic_collection_disable, isFavored ? R.string.qyorder_collect_already : R.string.qyorder_collect));
        return shareItems;
    }

    /**
     * Default share targets go to the share callback with the current deal; a non-default item
     * only acts when it sits at KCollectionIndex, where it toggles collecting. The panel is
     * dismissed first either way.
     */
    private boolean onShareItemClick(int position, View view, ShareItem shareItem) {
        mJoyShare.dismiss();
        ShareItem.DEFAULT shareDefault = shareItem.mDefault;
        if (shareDefault != null) {
            OrderService.getPayResultCallback().onDealDetailShareAction(this, shareDefault, mDealDetail);
        } else {
            if (position == KCollectionIndex) {
                onCollectAction();
            }
        }
        return true;
    }

    @Override
    public void doOnRetry() {
        // Without network only a toast is shown and the error view stays; otherwise the full load
        // runs again, which hides the tip view itself.
        if (DeviceUtil.isNetworkDisable(this)) {
            showToast(R.string.toast_common_no_network);
        } else {
            loadDealDetail();
        }
    }

    /**
     * 滑动到固定位置后，按钮需要选中
     */
    private void setSelectedPistion(int y) {
        if (y < mHeaderWidget.getContentHeight() - HEIGHT_TITLE + 0) {
            mTitleWidget.selectProductTab();
        } else if (y >= mHeaderWidget.getContentHeight() - HEIGHT_TITLE + 0 && y < mHeaderWidget.getContentHeight() + mDetailWidget.getContentHeight() + mRecommendWidget.getSupplierLineHeight() - HEIGHT_TITLE) {
            mTitleWidget.selectDetailTab();
        } else if (y >= mHeaderWidget.getContentHeight() + mDetailWidget.getContentHeight() + mRecommendWidget.getSupplierLineHeight() - HEIGHT_TITLE) {
            mTitleWidget.selectRecommendTab();
        }
    }

    //根据滑动的距离改变标题的透明度
    private void exchangeTitleAlpha(int y, boolean isChange) {
        // Alpha rises linearly from 0 to 255 over a scroll distance of 240dp divided by 1.5. If
        // dip2px gives 480 for 240dp, the span is 320px, so y = 160 gives 127 and any y of 320 or
        // more is clamped to 255; negative overscroll clamps to 0.
        int alpha = (int) ((y / (DensityUtil.dip2px(this, 240) / 1.5)) * 255);
        if (alpha < 0) {
            alpha = 0;
        }
        if (alpha > 255) {
            alpha = 255;
        }
        mTitleWidget.exchangeAlpha(alpha, isChange);
    }

    @Override
    public void onWidgetViewClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.rlProductTab) {
            // The tab targets use the same offsets as setSelectedPistion, so tapping a tab also
            // selects that tab once the scroll listener fires.
            mScrollView.scrollTo(0, 0);
        } else if (viewId == R.id.rlDetailTab) {
            mScrollView.scrollTo(0, mHeaderWidget.getContentHeight() - HEIGHT_TITLE);
        } else if (viewId == R.id.rlRecommendTab) {
            mScrollView.scrollTo(0, mHeaderWidget.getContentHeight() + mDetailWidget.getContentHeight() + mRecommendWidget.getSupplierLineHeight() - HEIGHT_TITLE);
        } else if (viewId == R.id.ivBack) {
            finish();
        } else if (viewId == R.id.ivShare) {
            // mJoyShare exists only after a successful load, so the share button does nothing
            // until then.
            if (mJoyShare != null) {
                mJoyShare.show();
            }
        } else if (viewId == R.id.order_type) {
            onDateClick();
        } else if (viewId == R.id.ivCollect) {
            onCollectAction();
        } else if (viewId == R.id.concact_mall) {
            if (mDealDetail != null) {
                OrderService.getPayResultCallback().onConsultClick(this, null, mDealDetail, v);
            }
        }
    }

    private void onCollectAction() {
        // A guest is sent to login with request code 1, and onActivityResult hands the deal to the
        // callback on success; a logged-in user's collect is run by the callback, which reports
        // back through onCollectionSuccess or onCollectionCancel on this activity.
        if (!OrderService.getUserLoginHelper().isLogin()) {
            OrderService.getUserLoginHelper().startLoginActivityForResult(this, ACTIVITY_REQUEST_CODE_LOGIN);
        } else {
            OrderService.getPayResultCallback().onHandleCollect(this, mDealDetail, mScrollView, this);
        }
    }

    /**
     * 商品详情(包括低价标的详情)
     */
    private void loadDealDetail() {
        // Both requests are zipped, so the page only renders when the detail and the low-price
        // info have both arrived, and a failure in either one goes to the error handler.
        Observable.zip(JoyHttp.getLauncher().launchRefreshOnly(OrderApi.getDealDetail(mDealId, mEuropeContryCodes), OrderApi.URL_GET_DEAL_DETAIL),//
                JoyHttp.getLauncher().launchRefreshOnly(OrderApi.getDetailLowPrice(mDealId), OrderApi.URL_GET_DEAL_LOW_PRICE),//
                new Func2<DealDetail, DealLowPrice, DealDetail>() {
                    @Override
                    public DealDetail call(DealDetail dealDetail, DealLowPrice dealLowPrice) {
                        // Low-price data is attached to the head info, which is flagged to show it
                        // only when enabled; the head info id replaces mDealId. The fields are
                        // stored even when the detail lacks head info.
                        if (dealDetail != null && dealDetail.getHead_info() != null && dealLowPrice != null) {
                            dealDetail.getHead_info().setLowPrice(dealLowPrice);
                            if (dealLowPrice.isEnable()) {
                                dealDetail.getHead_info().setShowLowPrice(true);
                            }
                            mDealId = dealDetail.getHead_info().getId();
                        }
                        mDealDetail = dealDetail;
                        mDealLowPrice = dealLowPrice;
                        return mDealDetail;
                    }
                }).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                // Hides the error view and content and shows the loader each time the load starts,
                // so a retry starts from a clean state.
                hideTipView();
                showLoading();
                hideContent();
            }
        }).compose(this.<DealDetail>bindToLifecycle()).subscribe(new Action1<DealDetail>() {
            @Override
            public void call(DealDetail dealDetail) {
                hideLoading();
                // A non-empty jump URL means the deal is shown elsewhere: the URL is opened
                // through the callback and this page closes without rendering.
                if (dealDetail.getHead_info() != null && TextUtil.isNotEmpty(dealDetail.getHead_info().getJump_url())) {
                    OrderService.getPayResultCallback().onWebViewShouldOverrideUrlLoading(OrderDealDetailActivity.this, dealDetail.getHead_info().getJump_url());
                    finish();
                    return;
                }
                showContent();
                if (dealDetail.getHead_info() != null) {
                    OrderUmengAgent.postUmentEvent(OrderDealDetailActivity.this, "dealDetail", dealDetail.getHead_info().getIs_self_support());//UM:产品详情
                }
                mHeaderWidget.invalidate(dealDetail, mEuropeCountryList);
                if (dealDetail.getHead_info() != null) {
                    mDetailWidget.loadUrl(dealDetail.getHead_info().getApp_url());
                }

                // Recommendations and supplier feed the widget whose supplier line height is part
                // of the tab offsets, so offsets are right only after this runs.
                mRecommendWidget.invalidateData(dealDetail.getRecommend_list(), dealDetail.getSupplier());
                mFooterWidget.invalidate(dealDetail.getOrder_status(), dealDetail.getSupplier());//更新日期类型状态
                ViewUtil.showView(mFlFooter);
                // The share panel is built before initCollectedView so that the collect item it
                // holds is updated along with the title.
                initJoyShare(mDealDetail);
                initCollectedView(dealDetail.isFavored(), false);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Any error from either zipped request ends here and shows the retry view from
                // addTipView.
                hideLoading();
                showErrorTip();
            }
        });
    }

    /**
     * 绑定优惠券
     */
    private void bindCoupon(String batchNo) {
        // A coupon request still running under the same tag is aborted, so repeated taps leave
        // only the latest one in flight.
        if (JoyHttp.getLauncher().isLaunched(OrderApi.URL_BIND_COUPON)) {
            JoyHttp.getLauncher().abort(OrderApi.URL_BIND_COUPON);
        }
        QyerRequest<Object> request = OrderApi.getBindCoupon(batchNo);
        request.setTag(OrderApi.URL_BIND_COUPON);
        // The progress dialog cannot be cancelled by the user and is replaced each time a request
        // starts; the result callbacks run on the main thread because of observeOn and close it.
        JoyHttp.getLauncher().launchRefreshOnly(request).compose(this.<Object>bindToLifecycle()).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
                mProgressDialog = QaDialogBaseUtil.getProgressDialogCancelDisable(OrderDealDetailActivity.this, "领取中...");
                mProgressDialog.show();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object object) {
                mProgressDialog.dismiss();
                showToast("领取成功");
            }
        }, new JoyErrorAction() {
            @Override
            public void call(JoyError error) {
                super.call(error);
                mProgressDialog.dismiss();
                showToast("领取失败，" + error.getMessage());
            }
        });
    }

    @Override
    public void onLowPriceClick() {
        OrderUmengAgent.postUmentEvent(this, "detail_priceguideclick");
        // Does nothing until low-price data has loaded.
        if (mDealLowPrice == null) {
            return;
        }
        // The dialog is built once with the low-price data of that moment and reused after that;
        // its buy button opens the selection screen with that data and the country codes.
        if (mLowPriceDialog == null) {
            mLowPriceDialog = new DealLowPriceDialog(this, mDealLowPrice);
            mLowPriceDialog.setOnBuyClickListener(new DealLowPriceDialog.OnBuyClickListener() {
                @Override
                public void onBuyClick() {
                    OrderToSelectActivity.startActivity(OrderDealDetailActivity.this, mDealId, mDealDetail.getHead_info().getTitle(), mDealLowPrice, mEuropeContryCodes);
                }
            });
        }
        mLowPriceDialog.show();
    }

    @Override
    public void onExclItemClick(DealDetail.AppExclBean exclBean) {
        // The coupon list dialog is created once and gets the deal's coupon data only at creation,
        // so later opens show the same list.
        if (exclBean == null) {
            return;
        }
        if (mShopCouponDialog == null) {
            mShopCouponDialog = new DealCouponListDialog(this);
            mShopCouponDialog.setOnItemCilckListener(new DealCouponListDialog.onItemClickListener() {
                @Override
                public void onItemClick(int position, View view, ShopCouponInfo shopCouponInfo) {
                    // Guests go to login with the same request code as collecting; logged-in users
                    // claim the chosen coupon by its batch number through bindCoupon.
                    if (!OrderService.getUserLoginHelper().isLogin()) {
                        OrderService.getUserLoginHelper().startLoginActivityForResult(OrderDealDetailActivity.this, ACTIVITY_REQUEST_CODE_LOGIN);
                    } else {
                        OrderUmengAgent.postUmentEvent(OrderDealDetailActivity.this, "detail_couponclick");
                        bindCoupon(shopCouponInfo.getBatchno());
                    }
                }
            });
            mShopCouponDialog.setDiscountData(mDealDetail.getApp_excl());
        }

        mShopCouponDialog.show();
    }

    /**
     * Picks the footer action from the order's final status: "0" and "1" show the status name as a
     * toast, "2" and "3" open the selection screen, "4" shows the order list dialog, and other
     * values do nothing.
     */
    @Override
    public void onDateClick() {
        // 底部按钮点击时根据订单最终状态处理
        String finalStatus = mDealDetail.getOrder_status().getOrder_final_status();
        switch (finalStatus) {
            case "0":
            case "1":
                ToastUtil.showToast(this, mDealDetail.getOrder_status().getOrder_final_status_name());
                break;
            case "2":
            case "3":
                OrderToSelectActivity.startActivity(this, mDealId, mDealDetail.getHead_info().getTitle(), mEuropeContryCodes);
                break;
            case "4":
                // The order list dialog gets its order data only when first created and is reused
                // after that.
                if (mOrderListDialog == null) {
                    mOrderListDialog = new DealDetailOrderListDialog(this);
                    mOrderListDialog.setData(false, mDealId, mDealDetail.getOrder_status().getOrder_info(), mDealDetail.getOrder_status().getOrder_info_txt());
                }
                mOrderListDialog.show();
                break;
        }
    }

    @Override
    public void onCommentClick() {
        // Opens the comment list URL from the loaded deal through the shared URL handler.
        OrderService.getPayResultCallback().onWebViewShouldOverrideUrlLoading(OrderDealDetailActivity.this, mDealDetail.getComment().getMore_url());
    }

    @Override
    public void onSupplierConsultClick() {
        // Supplier consulting passes the root content view, where the footer button passes the
        // clicked view.
        OrderService.getPayResultCallback().onConsultClick(this, null, mDealDetail, getContentRootView());
    }

    @Override
    public void onSupplierEntryClick() {
        OrderService.getPayResultCallback().onWebViewShouldOverrideUrlLoading(this, mDealDetail.getSupplier().getShop_url());
    }

    /**
     * The root content layout, also handed to consult callbacks as their view.
     */
    public View getContentRootView() {
        return mRlContent;
    }

    @Override
    public void onCollectionSuccess() {
        initCollectedView(true, true);
    }

    @Override
    public void onCollectionCancel() {
        initCollectedView(false, true);
    }

    /**
     * Keeps the collect state consistent in three places: the title icon, the model's favored
     * flag, and the share panel item at KCollectionIndex. The toast is shown only for changes
     * reported by the collect handler, not for the state set after loading.
     */
    private void initCollectedView(boolean isCollected, boolean needShowToast) {
        mTitleWidget.updateCollectStatus(isCollected);
        mDealDetail.setFavored(isCollected);
        if (mJoyShare != null) { // update share
            // The item is changed in place and only that adapter position is refreshed, so the
            // rest of the panel is not rebound.
            ShareItem shareItem = mJoyShare.getAdapter().getItem(KCollectionIndex);
            shareItem.mIconResId = mDealDetail.isFavored() ? R.drawable.qyorder_ic_collection : R.drawable.qyorder_ic_collection_disable;
            shareItem.mNameResId = mDealDetail.isFavored() ? R.string.qyorder_collect_already : R.string.qyorder_collect;
            mJoyShare.getAdapter().notifyItemChanged(KCollectionIndex);
        }
        if (needShowToast) {
            ToastUtil.showToast(this, mDealDetail.isFavored() ? R.string.qyorder_deal_add_favorite_success : R.string.qyorder_deal_del_favorite_success);
        }
    }

    //用于拦截滑动冲突
    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        // Start point and offsets are kept between events of one gesture, since each MotionEvent
        // only gives the current position.
        float xoffset = 0;
        float yoffset = 0;
        float startX = 0;
        float startY = 0;

        @Override public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startX = motionEvent.getX();
                    startY = motionEvent.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float mx = motionEvent.getX();
                    float my = motionEvent.getY();
                    xoffset = mx - startX;
                    yoffset = my - startY;
                    // Decides by the bigger displacement from the down point: from (100,100) to
                    // (160,120), dx 60 beats dy 20, so the scroll view is told not to intercept
                    // and the web content gets the horizontal swipe; mostly vertical moves let the
                    // scroll view take over.
                    if (Math.abs(xoffset) > Math.abs(yoffset)) {
                        mScrollView.requestDisallowInterceptTouchEvent(true);
                    } else {
                        mScrollView.requestDisallowInterceptTouchEvent(false);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    float upX = motionEvent.getX();
                    float upY = motionEvent.getY();
                    xoffset = upX - startX;
                    yoffset = upY - startY;
                    if (Math.abs(xoffset) > Math.abs(yoffset)) {
                        mScrollView.requestDisallowInterceptTouchEvent(true);
                    } else {
                        mScrollView.requestDisallowInterceptTouchEvent(false);
                    }
                    break;
            }
            // Returns false so the web view still handles every event itself; the listener only
            // changes whether the scroll view may intercept.
            return false;
        }
    };
}
