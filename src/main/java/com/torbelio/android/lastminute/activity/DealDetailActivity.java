/*
 * Shows one deal. initData takes the deal id either from the last path segment of a view link or
 * from an extra, and loadDealDetail fetches the deal; on success, loadServerTime fetches the
 * server clock. Whether that second request succeeds or fails, refreshView builds the bottom
 * panel, the buy button state, the countdown and the order-method dialog, and then loads the deal
 * page into the WebView. The buy button's shown text is also its state: onViewClick compares it
 * with string resources to choose between scheduling a reminder, opening the order form and
 * opening the notify-me screen. A finished countdown re-runs the whole fetch chain, and so does
 * any RESULT_OK from login, notify-me or buyer info.
 */
package com.torbelio.android.lastminute.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalor.http.response.HttpTaskResponse;
import com.rentalor.util.DeviceUtil;
import com.rentalor.util.LogMgr;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ToastUtil;
import com.torbelio.android.lastminute.Consts;
import com.torbelio.android.lastminute.QyerApplication;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.fragment.FavorFragment;
import com.torbelio.android.lastminute.activity.fragment.OrderFragment;
import com.torbelio.android.lastminute.activity.order.OrderBuyerInfoActivity;
import com.torbelio.android.lastminute.activity.order.OrderInfoActivity;
import com.torbelio.android.lastminute.adapter.OrderAdapter;
import com.torbelio.android.lastminute.bean.DealDetail;
import com.torbelio.android.lastminute.bean.order.OrderInfo;
import com.torbelio.android.lastminute.dialog.BaseDialog;
import com.torbelio.android.lastminute.dialog.ConfirmDialog;
import com.torbelio.android.lastminute.dialog.ShareDialog;
import com.torbelio.android.lastminute.request.HttpRequestFactory;
import com.torbelio.android.lastminute.response.DealDetailResponse;
import com.torbelio.android.lastminute.response.FavorAddResponse;
import com.torbelio.android.lastminute.response.FavorDelResponse;
import com.torbelio.android.lastminute.response.ServerTimeResponse;
import com.torbelio.android.lastminute.service.NotificationHelper;
import com.torbelio.android.lastminute.utils.TimeTool;
import com.torbelio.android.lastminute.utils.WebViewUrlUtil;

import java.util.ArrayList;
import java.util.List;

public class DealDetailActivity extends BaseActivity {
    /**
     * Extra keys shared by startActivity and newInstance, which write them, and by initData, which
     * reads them back.
     */
    private static final String INTENT_KEY_DEAL_ID = "dealId";
    private static final String INTENT_KEY_FROM_TYPE = "from_type";

    /**
     * Request codes for startActivityForResult; onActivityResult reloads the deal for all three
     * when the result is RESULT_OK.
     */
    private static final int REQ_NOTIFY_ADD = 0;

    private static final int REQ_LOGIN = 1;
    private static final int REQ_ORDER_BUYER = 2;
    /**
     * Server time in Unix seconds as a decimal string, set from the time response; while it is
     * empty, getSafeNowTimeStamp falls back to the device clock.
     */
    private String server_time = "";

    /**
     * Where the screen was opened from. It is sent with the detail request, and PUSH makes the
     * back button and back key open the main screen before closing.
     */
    public enum ToDealDetailFromType {
        TO_DEAL_DETAIL_FROM_TYPE_NONE("", 0),
        TO_DEAL_DETAIL_FROM_TYPE_MAIN(MainActivity.class.getSimpleName(), 0),
        TO_DEAL_DETAIL_FROM_TYPE_ORDER(OrderFragment.class.getSimpleName(), 0),
        TO_DEAL_DETAIL_FROM_TYPE_FAVORITE(FavorFragment.class.getSimpleName(), 0),
        TO_DEAL_DETAIL_FROM_TYPE_PUSH("通知", 1);


        private String name;
        private int code;

        public String getName() {
            return this.name;
        }

        public int getCode() {
            return code;
        }

        private ToDealDetailFromType(String name, int code) {
            this.name = name;
            this.code = code;
        }

        /**
         * Returns the first constant in declaration order whose code matches. 0 gives NONE,
         * because NONE is declared before the other 0-coded entries; 1 gives PUSH; any other
         * value, such as 5, gives MAIN.
         */
        public static ToDealDetailFromType valueOfCode(int code) {
            ToDealDetailFromType[] types = ToDealDetailFromType.values();
            for (ToDealDetailFromType t : types) {
                if (t.getCode() == code) {
                    return t;
                }
            }
            return TO_DEAL_DETAIL_FROM_TYPE_MAIN;
        }
    }

    private RelativeLayout rl_base_layout;
    private RelativeLayout rl_base_loading;
    private LinearLayout mRlBottomPanle;
    private WebView wb_deal_detail;
    private ProgressBar mProgressBar;
    private LinearLayout ll_time;
    private TextView tv_time;
    private ImageView iv_over;
    private Button bt_order_buy;
    private TextView tv_time_text;
    /**
     * Error panel shown when the network is off or the detail request fails; the retry view inside
     * it starts the load again.
     */
    private RelativeLayout mRlErrorInfo, mRlRetry;

    private ImageButton ib_share, ib_mark;
    private RelativeLayout mBtnOrder;
    private ShareDialog mShareDialog;
    /**
     * Order-method dialog, rebuilt on every refreshView and shown from the order panel once login
     * is not required or already done.
     */
    private Dialog mDialogOrder;
    private ConfirmDialog mDialogLogin;

    /**
     * Confirmation for removing the favourite, created on first use and then reused.
     */
    private ConfirmDialog cmarkDialog;
    private ImageButton ib_back;

    /**
     * Deal from the last successful detail request; it is null until then, and refreshView and the
     * click handlers read it.
     */
    private DealDetail mDealDetail;
    /**
     * Countdown started by refreshView; finish cancels it, and it cancels itself when it ends.
     */
    private DisTime dt_time;
    private String dealId;
    /**
     * Null when the intent carried no from-type extra, as with a view link.
     */
    public ToDealDetailFromType from_type;
    /**
     * 0 means an online booking link and 1 means a phone call, as refreshView labels them. It
     * keeps its previous value, initially 0, when the login gate skips the assignment.
     */
    private int orderType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deal_detail2);

        onUmengEvent("listClickDeal");
    }

    @Override
    protected void initView() {
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        ib_back.setOnClickListener(this);
        ib_share = (ImageButton) findViewById(R.id.ib_share);
        ib_share.setOnClickListener(this);
        // Share and favourite stay unclickable until refreshView, because both act on the loaded
        // deal.
        ib_share.setClickable(false);
        ib_mark = (ImageButton) findViewById(R.id.ib_mark);
        ib_mark.setOnClickListener(this);
        ib_mark.setClickable(false);
        wb_deal_detail = (WebView) findViewById(R.id.wb_deal_detail);
        mProgressBar = (ProgressBar) findViewById(R.id.mProgressBar);
        // Progress is counted in percent, the same 0–100 range that onProgressChanged reports.
        mProgressBar.setMax(100);
        rl_base_layout = (RelativeLayout) findViewById(R.id.rl_base_layout);
        rl_base_loading = (RelativeLayout) findViewById(R.id.rl_base_loading);
        mRlBottomPanle = (LinearLayout) findViewById(R.id.mRlBottomPanle);
        ll_time = (LinearLayout) findViewById(R.id.ll_time);
        tv_time_text = (TextView) findViewById(R.id.tv_time_text);
        tv_time = (TextView) findViewById(R.id.tv_time);
        iv_over = (ImageView) findViewById(R.id.iv_over);
        bt_order_buy = (Button) findViewById(R.id.bt_order_buy);
        bt_order_buy.setOnClickListener(this);
        mRlErrorInfo = (RelativeLayout) findViewById(R.id.mRlErrorInfo1);
        mRlRetry = (RelativeLayout) findViewById(R.id.mRlRetry1);
        mRlRetry.setOnClickListener(this);
        mBtnOrder = (RelativeLayout) findViewById(R.id.mBtnOrder);
        mBtnOrder.setOnClickListener(this);

        // Without network only the error panel is shown, and its retry view starts the load later.
        if (DeviceUtil.isNetworkDisable()) {
            mRlErrorInfo.setVisibility(View.VISIBLE);
        } else {
            loadDealDetail();
        }
    }

    /**
     * set WebView Cookie and load Deal Detail
     */
    private void setWebCookieLoadDetail() {
        // JavaScript, DOM storage, database and form saving are enabled before the page URL is
        // loaded, so the deal page has them from its first load.
        wb_deal_detail.getSettings().setJavaScriptEnabled(true);
        wb_deal_detail.getSettings().setLoadWithOverviewMode(true);
        wb_deal_detail.getSettings().setBuiltInZoomControls(true); //显示放大缩小controler 
        wb_deal_detail.getSettings().setUseWideViewPort(true); //可任意比例缩放
        wb_deal_detail.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wb_deal_detail.getSettings().setDatabaseEnabled(true);
        wb_deal_detail.getSettings().setDomStorageEnabled(true);
        wb_deal_detail.getSettings().setSaveFormData(true);

        // Loads the deal's app URL; setWebView then installs the progress and navigation
        // listeners.
        setWebView(mDealDetail.getApp_url());

    }

    /**
     * 设置 WebView 内容 以及监听
     */
    private void setWebView(final String url) {
        wb_deal_detail.loadUrl(url);
        // Returning true consumes every long press, so the WebView's default long-press handling
        // never runs.
        wb_deal_detail.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        wb_deal_detail.setWebChromeClient(new WebChromeClient() {


            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                // Below 100 the bar follows the load; at 100 it is set full and the hide animation
                // plays.
                if (newProgress < 100) {
                    mProgressBar.setProgress(newProgress);
                } else {
                    mProgressBar.setProgress(100);
                    Animation animation = AnimationUtils.loadAnimation(DealDetailActivity.this, R.anim.browse_progressbar_hide);
                    mProgressBar.startAnimation(animation);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

        });
        wb_deal_detail.setWebViewClient(new WebViewClient() {
            // Returning true means the WebView never follows a link by itself. startUrlDistribute
            // decides whether to open another screen or call loadUrl.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                startUrlDistribute(view, url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Each page start hides the content and shows the loading layout; onPageFinished
                // reverses both.
                super.onPageStarted(view, url, favicon);
                rl_base_layout.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.VISIBLE);
                rl_base_layout.setVisibility(View.GONE);
                rl_base_loading.setVisibility(View.VISIBLE);


            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mProgressBar.setVisibility(View.INVISIBLE);

                rl_base_loading.setVisibility(View.GONE);
                rl_base_layout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onScaleChanged(WebView view, float oldScale,
                                       float newScale) {
                super.onScaleChanged(view, oldScale, newScale);
            }

        });
    }

    /**
     * 设置webview的cookie
     */
    public static void synCookies(Context context, String url, String cookieString) {
        // Creates the sync manager before use, drops session cookies, sets the given cookie string
        // for the URL, and syncs it to storage.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        cookieManager.setCookie(url, cookieString);
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Builds the screen from mDealDetail, using the clock from getSafeNowTimeStamp, so mDealDetail
     * must be loaded first. UNBOOK deals book through the external order panel; BOOK deals use the
     * in-app buy button.
     */
    private void refreshView() {
        // 显示
        mRlBottomPanle.setVisibility(View.VISIBLE);
        ib_mark.setClickable(true);
        ib_share.setClickable(true);
        // A sold-out deal shows the badge and a buy button reading bttext1 in place of the order
        // panel. Otherwise getTimeOfUnBook sets the labels and returns the milliseconds to count
        // down.
        if (mDealDetail.getApp_booktype() == DealDetail.BookTypeTagEnum.BOOKTYPE_UNBOOK) {
            if (mDealDetail.getOnsale() == DealDetail.OnsaleTagEnum.SOLD_OUT) {
                iv_over.setVisibility(View.VISIBLE);
                iv_over.setImageResource(R.drawable.pic_soldout);
                ll_time.setVisibility(View.GONE);
                mBtnOrder.setVisibility(View.GONE);
                bt_order_buy.setVisibility(View.VISIBLE);
                bt_order_buy.setBackgroundResource(R.drawable.btn_login_selector);
                bt_order_buy.setText(getString(R.string.deal_detail_bttext1));
            } else {
                long timer = getTimeOfUnBook(mDealDetail);
                if (timer > 0) {
                    // Ticks once a second; a countdown starts only when the remaining time is
                    // positive.
                    dt_time = new DisTime(timer, 1000);
                    dt_time.start();
                }
            }
            // When the deal needs login and there is no access token, the panel label asks the
            // user to log in and orderType is left unchanged.
            if (mDealDetail.isLoginVisible() && !QyerApplication.hasAccessTokenResponse()) {
                //没有登陆
                ((TextView) findViewById(R.id.mTvOrder)).setText(R.string.deal_login);
            } else {
                orderType = mDealDetail.getOrderType();
                switch (orderType) {
                    case 0:
                        // 跳转用在线预订  
                        ((TextView) findViewById(R.id.mTvOrder)).setText(R.string.deal_link);
                        break;
                    case 1:
                        // 跳转拨打电话
                        ((TextView) findViewById(R.id.mTvOrder)).setText(R.string.deal_call);
                        break;

                    default:
                        break;
                }
            }
        } else if (mDealDetail.getApp_booktype() == DealDetail.BookTypeTagEnum.BOOKTYPE_BOOK) {
            if (mDealDetail.isLoginVisible() && !QyerApplication.hasAccessTokenResponse()) {
                //没有登陆
                ((TextView) findViewById(R.id.mTvOrder)).setText(R.string.deal_login);
            } else {
                // Logged in, or login not required: the in-app buy button replaces the order
                // panel.
                bt_order_buy.setVisibility(View.VISIBLE);
                mBtnOrder.setVisibility(View.GONE);
            }

            // getTimes sets the button text and background, and onViewClick later reads that text
            // to pick an action.
            long timer = getTimes(mDealDetail);
            if (timer > 0) {
                dt_time = new DisTime(timer, 1000);
                dt_time.start();
            }
        }
        // The order-method dialog gets one row per entry of getOrderInfoText.
        RelativeLayout v = (RelativeLayout) getLayoutInflater().inflate(R.layout.dialog_deal_order, null);
        ListView lv = (ListView) v.findViewById(R.id.listViewEx1);
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < mDealDetail.getOrderInfoText().length; i++) {
            list.add(mDealDetail.getOrderInfoText()[i]);
        }

        OrderAdapter adapter = new OrderAdapter(list);

        lv.setAdapter(adapter);
        // The clicked position indexes getOrderInfo, so that array must be at least as long as
        // getOrderInfoText. With orderType 0 the entry is treated as a link; with 1 it is treated
        // as a phone number.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                switch (orderType) {
                    case 0:
                        startDetailActivityByLink(mDealDetail.getOrderInfo()[position], mDealDetail.getOrderInfoText()[position]);
                        break;
                    case 1:
                        makeCall(mDealDetail.getOrderInfo()[position]);
                        break;

                    default:
                        break;
                }

            }
        });

        switch (orderType) {
            case 1:
                ((TextView) v.findViewById(R.id.textView1)).setText(R.string.deal_call);
                ((ImageView) v.findViewById(R.id.imageView1)).setImageResource(R.drawable.ic_order_call);
            case 0:
                ((TextView) v.findViewById(R.id.textView1)).setText(R.string.deal_link);
                ((ImageView) v.findViewById(R.id.imageView1)).setImageResource(R.drawable.ic_order_link);
                break;

            default:
                break;
        }

        // 设置文本值   
        switch (orderType) {
            // The header icon and text are set here again with fixed strings, replacing the values
            // from the switch above, so these are what the dialog shows.
            case 0:
                // 跳转用在线预订  
                ((ImageView) v.findViewById(R.id.imageView1)).setImageResource(R.drawable.ic_order_link);
                ((TextView) v.findViewById(R.id.textView1)).setText("在线预订");
                break;
            case 1:
                // 跳转拨打电话  
                ((ImageView) v.findViewById(R.id.imageView1)).setImageResource(R.drawable.ic_order_call);
                ((TextView) v.findViewById(R.id.textView1)).setText("拨打电话");
                break;

            default:
                break;
        }

        // 预定码
        if (TextUtils.isEmpty(mDealDetail.getDiscountCode().trim())) {
            // An empty or whitespace-only discount code hides its row. getDiscountCode must not
            // return null, because trim is called on it first.
            v.findViewById(R.id.mLlDealCodePanle).setVisibility(View.GONE);
        } else {
            ((TextView) v.findViewById(R.id.mTvDealCode)).setText(mDealDetail.getDiscountCode());
        }

        // 菜单选择
        mDialogOrder = new Dialog(this, R.style.dialog);
        // Each refresh replaces the earlier dialog, so a reload picks up the new order list.
        mDialogOrder.setContentView(v);

        // The favourite icon follows the server's favoured flag.
        if (mDealDetail.isFavored()) {
            ib_mark.setImageResource(R.drawable.mark_yes);
        } else {
            ib_mark.setImageResource(R.drawable.mark_no);
        }

        // The deal page loads only when an app URL is present; with an empty URL the WebView stays
        // blank.
        if (!TextUtils.isEmpty(mDealDetail.getApp_url())) {
            setWebCookieLoadDetail();
        }


    }

    /**
     * 计算距开始或结束的倒计时
     */
    private long getTimeOfUnBook(DealDetail mDealDetail2) {
        long timer = 0;
        long time_now = getSafeNowTimeStamp();
        String app_start_date = mDealDetail2.getApp_start_date();
        String app_end_date = mDealDetail2.getApp_end_date();
        long time_start = 0;
        // A start date whose first '-' is absent or at index 0 is parsed as Unix seconds and
        // scaled to milliseconds; any other start date skips the countdown and only shows the end
        // date. Example: a start of 1000 s becomes 1,000,000 ms, and at now 900,000 ms time_1 is
        // -100,000, so the countdown runs 100,000 ms to the start.
        if (app_start_date.indexOf("-") < 1) {
            time_start = Long.parseLong(app_start_date) * 1000;
            long time_end = Long.parseLong(app_end_date) * 1000;
            long time_1 = time_now - time_start;
            long time_2 = time_now - time_end;
            LogMgr.i("getTimes2()   time_now====" + time_now + ";===time_1="
                    + time_1 + ";==app_start_date==" + app_start_date
                    + ";====time_2=" + time_2 + ";===app_end_date="
                    + app_end_date);
            // Before the start, count down to the start and show bttext0, which onViewClick treats
            // as a reminder request. Between start and end, count down to the end and show
            // bttext2, the order action. Exactly at the start, or at or after the end, no timer
            // runs and only the end date is shown.
            if (time_1 < 0) {
                timer = Math.abs(time_1);
                tv_time_text.setText(getString(R.string.deal_detail_tostart));
                bt_order_buy.setText(getString(R.string.deal_detail_bttext0));
                bt_order_buy.setBackgroundResource(R.drawable.btn_login_selector);
            } else if (time_1 > 0 && time_2 < 0) {
                timer = Math.abs(time_2);
                tv_time_text.setText(getString(R.string.deal_detail_toend));
                bt_order_buy.setText(getString(R.string.deal_detail_bttext2));
                bt_order_buy.setBackgroundResource(R.drawable.bg_btn_deal_detail_order_selector);
            } else {
                if (!TextUtils.isEmpty(mDealDetail.getApp_end_date())) {
                    ll_time.setVisibility(View.VISIBLE);
                    // 结束时间  
                    tv_time.setText(TimeTool.TimeStamp2Date(app_end_date, "yyyy-MM-dd") + "结束");
                }
            }
        } else {
            if (!TextUtils.isEmpty(mDealDetail.getApp_end_date())) {
                ll_time.setVisibility(View.VISIBLE);
                // 结束时间  
                tv_time.setText(TimeTool.TimeStamp2Date(app_end_date, "yyyy-MM-dd") + "结束");
            }
        }
        // Zero means no countdown; refreshView starts DisTime only for positive values.
        return timer;
    }

    /**
     * Same timing rule as getTimeOfUnBook, applied to the first-payment window and used only while
     * stock is above zero. Both times are Unix seconds and must parse as longs. Example: a window
     * of 1000–2000 s at now 1,500,000 ms gives time_1 500,000 and time_2 -500,000, so the
     * countdown runs 500,000 ms to the end with bttext2.
     */
    private long getTimes(DealDetail mDealDetail) {
        LogMgr.i("DealDetail:server_time===" + server_time);
        long timer = 0;
        long time_now = getSafeNowTimeStamp();
        long time_first_pay_start = Long.parseLong(mDealDetail.getApp_firstpay_start_time()) * 1000;
        long time_first_pay_end = Long.parseLong(mDealDetail.getApp_firstpay_end_time()) * 1000;
        long time_1 = time_now - time_first_pay_start;
        long time_2 = time_now - time_first_pay_end;
        LogMgr.i("time_now====" + time_now + ";===time_1=" + time_1 + ";==time_first_pay_start==" + time_first_pay_start + ";====time_2=" + time_2 + ";===time_first_pay_end=" + time_first_pay_end);
        if (mDealDetail.getApp_stock() > 0) {
            if (time_1 < 0) {
                timer = Math.abs(time_1);
                tv_time_text.setText(getString(R.string.deal_detail_tostart));
                bt_order_buy.setText(getString(R.string.deal_detail_bttext0));
                bt_order_buy.setBackgroundResource(R.drawable.btn_login_selector);
            } else if (time_1 > 0 && time_2 < 0) {
                timer = Math.abs(time_2);
                tv_time_text.setText(getString(R.string.deal_detail_toend));
                bt_order_buy.setText(getString(R.string.deal_detail_bttext2));
                bt_order_buy.setBackgroundResource(R.drawable.bg_btn_deal_detail_order_selector);
            } else {
                // Window over: the ended badge appears and the button reads bttext1, which sends
                // the user to the notify-me screen.
                iv_over.setVisibility(View.VISIBLE);
                iv_over.setImageResource(R.drawable.pic_ended);
                ll_time.setVisibility(View.GONE);
                bt_order_buy.setBackgroundResource(R.drawable.btn_login_selector);
                bt_order_buy.setText(getString(R.string.deal_detail_bttext1));
            }
        } else {
            // No stock: the sold-out badge appears, with the same bttext1 behaviour.
            iv_over.setVisibility(View.VISIBLE);
            iv_over.setImageResource(R.drawable.pic_soldout);
            ll_time.setVisibility(View.GONE);
            bt_order_buy.setBackgroundResource(R.drawable.btn_login_selector);
            bt_order_buy.setText(getString(R.string.deal_detail_bttext1));
        }
        return timer;
    }

    /**
     * Turns em tags into green, enlarged, bold markup before HTML parsing. Prepending an empty
     * string turns a null argument into the text null instead of throwing.
     */
    private Spanned replaceHtmlText(String node) {
        String str = "" + node;
        str = str.replace("<em>", "<font size=\"14dp\" color=\"#26ba79\"" + "<big><big><b>");
        str = str.replace("</em>", "</b></big></big></font>");
        return Html.fromHtml(str);
    }

    @Override
    protected void onViewClick(View v) {
        // Order panel: when logged in, or when the deal needs no login, the order-method dialog
        // opens directly; otherwise the login prompt is shown.
        if (v == mBtnOrder) {
            onUmengEvent("detailClickBook", "立即预订");
            // 已登录或无需登录时直接显示预订方式
            if (QyerApplication.hasAccessTokenResponse() || !mDealDetail.isLoginVisible()) {
                if (mDialogOrder != null) {
                    mDialogOrder.show();
                }
                return;
            }
            if (mDialogLogin == null) {
                mDialogLogin = getloginDialog();
            }
            mDialogLogin.show();

            onUmengEvent("detailLoginDialogPopUp");
        } else if (v == mRlRetry) {
            // Retry shows the loading dialog, restarts the detail request and hides the error
            // panel; a later failure shows the panel again.
            showLoadingDialog();
            loadDealDetail();
            mRlErrorInfo.setVisibility(View.GONE);
        } else if (v == ib_back) {
            //判断是否有通知跳入
            if (from_type == ToDealDetailFromType.TO_DEAL_DETAIL_FROM_TYPE_PUSH) {
                // For a PUSH origin the main screen opens with a slide transition before this
                // screen finishes; any other origin just finishes.
                startMainActivity();
                finish();
            } else {
                finish();
            }
        } else if (v == ib_share) {
            if (mShareDialog != null) {
                mShareDialog.show();
            }
        } else if (v == ib_mark) {
            // Toggling the favourite needs a token. Without one the login screen opens, and a
            // successful login reloads the deal.
            if (QyerApplication.hasAccessTokenResponse()) {
                // Removing a favourite asks for confirmation first; adding one is sent at once.
                if (mDealDetail.isFavored()) {
                    if (cmarkDialog == null) {
                        cmarkDialog = cancelOrderMarkDialog();
                    }
                    cmarkDialog.show();
                } else {
                    onUmengEvent("detailClickFavor");
                    addFavor();
                }
                return;
            }
            startActivityForResult(LoginActivity.newInstance(this, 0), REQ_LOGIN);
        } else if (v == bt_order_buy) {
            onUmengEvent("detailClickBook", bt_order_buy.getText().toString());
            // The button's text is its state, set by getTimes, getTimeOfUnBook or refreshView, so
            // the comparisons here must use the same string resources.
            if (bt_order_buy.getText().equals(getString(R.string.deal_detail_bttext0))) {
                //开启通知  
                //拼接通知信息 
                OrderInfo o = new OrderInfo();
                o.setLastminute_id(dealId);
                o.setLastminute_title(mDealDetail.getTitle());
                long time_now = getSafeNowTimeStamp();
                long time_first_pay_start = Long.parseLong(mDealDetail.getApp_firstpay_start_time()) * 1000;
                // The reminder is due five minutes before the first-payment start. Example: a
                // start 3,600,000 ms after now gives a delayMillis of 3,600,000 − 300,000 =
                // 3,300,000. If the start is five minutes away or less, the delay is not positive
                // and only a toast is shown.
                long delayMillis = time_first_pay_start - time_now - 60 * 1000 * 5;
                LogMgr.i("delayMillis==" + delayMillis);
                if (delayMillis > 0) {
                    NotificationHelper.start_Notifi_Me(this, delayMillis, true, o);
                    showToast(getString(R.string.deal_notifi_toast0));
                } else {
                    showToast(getString(R.string.deal_notifi_toast1));
                }
            } else {
                //判断是否登录  
                if (!QyerApplication.hasAccessTokenResponse()) {
                    //去登录页面
                    startActivityForResult(LoginActivity.newInstance(this, 0), REQ_LOGIN);
                } else if (!TextUtils.isEmpty(bt_order_buy.getText()) &&
                        (bt_order_buy.getText().equals(getString(R.string.deal_detail_bttext2)))) {
                    //Orderinfo  
                    startOrderInfoActivity();
                } else if (bt_order_buy.getText().equals(getString(R.string.deal_detail_bttext1))) {// 暂无名额 转预约通知  
                    // Reached only with a token, since the login check comes first; a RESULT_OK
                    // from the notify-me screen reloads the deal.
                    startActivityForResult(NotifiAddActivity.newInstance(this), REQ_NOTIFY_ADD);
                }
            }
        }
    }

    /**
     * Current time in milliseconds: the server seconds from the last time fetch multiplied by
     * 1000, or the device clock while no server time is stored. The stored value is not advanced
     * afterwards, so it is the server time at the moment of fetching.
     */
    private long getSafeNowTimeStamp() {
        return (TextUtils.isEmpty(server_time)) ? System.currentTimeMillis() : Long.parseLong(server_time) * 1000;
    }

    @Override
    protected void handleTitleBarEvent(int buttonEvent) {

    }

    @Override
    protected void initData() {
        try {
            // A view intent takes the id from the last path segment of its data URI; any other
            // intent reads the extra.
            if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                dealId = getIntent().getData().getLastPathSegment();
            } else {
                dealId = getIntent().getStringExtra(INTENT_KEY_DEAL_ID);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (dealId == null) {
            dealId = "";
        }
        // A missing extra gives null, which every comparison here treats as a non-PUSH origin.
        from_type = (ToDealDetailFromType) getIntent().getSerializableExtra(INTENT_KEY_FROM_TYPE);
    }

    private void loadDealDetail() {
        // Action 7 is the detail request; its result comes back in onHttpTaskSuccess or
        // onHttpTaskFailed under the same id.
        executeHttpTask(7, HttpRequestFactory.loadDealDetail(dealId, from_type), new DealDetailResponse());
    }

    /**
     * 获取服务器时间
     */
    private void loadServerTime() {
        // Action 33 is the server-time request; both its success path and its failure path end in
        // refreshView.
        executeHttpTask(33, HttpRequestFactory.get_ServerTime(), new ServerTimeResponse());
    }

    private void addFavor() {
        // Actions 10 and 11 update the favourite icon and flag on success, and show a
        // network-error toast on failure.
        executeHttpTask(10, HttpRequestFactory.favorAdd(dealId), new FavorAddResponse());
    }

    private void delFavor() {
        executeHttpTask(11, HttpRequestFactory.favorDel(dealId), new FavorDelResponse());
    }

    @Override
    public void onHttpTaskPre(int actionId) {
        super.onHttpTaskPre(actionId);
        // No action-specific setup runs before a request; only the base handling does.
        switch (actionId) {
            case 7:
                break;

            default:
                break;
        }
    }

    @Override
    public void onHttpTaskSuccess(int actionId, HttpTaskResponse response) {
        super.onHttpTaskSuccess(actionId, response);
        // The loading dialog is hidden after every successful action, the favourite ones included.
        hideLoadingDialog();

        switch (actionId) {
            case 7: {
                DealDetailResponse dealdetailresp = ((DealDetailResponse) response);
                // Status 1 means success: store the deal, build the share dialog and fetch the
                // server time. The screen is drawn only after that fetch finishes.
                if (dealdetailresp != null && dealdetailresp.getStatus() == 1) {
                    mDealDetail = dealdetailresp.getDealDetail();
                    mShareDialog = new ShareDialog(this, 1, mDealDetail);
                    //加载服务器时间
                    if (response != null && mDealDetail != null) {
                        loadServerTime();
                    }
                } else {
                    // For any other status, the server's info text is shown as a toast unless it
                    // is blank.
                    if (!((DealDetailResponse) response).getInfo().trim().equals("")) {
                        showToast(((DealDetailResponse) response).getInfo());
                    }
                }
                break;
            }
            case 10: {
                ToastUtil.showToast("已添加收藏");
                ib_mark.setImageResource(R.drawable.mark_yes);

                // The local flag is kept in step, so the next mark click opens the remove
                // confirmation.
                mDealDetail.setFavored(true);

                onUmengEvent("remindAddSucceed");
                break;
            }
            case 11: {
                ToastUtil.showToast("收藏已取消");
                ib_mark.setImageResource(R.drawable.mark_no);
                mDealDetail.setFavored(false);
                break;
            }
            case 33://获取服务器时间
                ServerTimeResponse st_response = ((ServerTimeResponse) response);
                if (st_response != null && st_response.getStatus() == 1) {
                    server_time = st_response.getS_time();
                    //加载刷新界面
                    Consts.st_time = Long.parseLong(server_time) * 1000 - System.currentTimeMillis();
                    refreshView();
                } else {
                    if (!st_response.getInfo().trim().equals("")) {
                        showToast(st_response.getInfo());
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onHttpTaskFailed(int actionId, int msgId) {
        super.onHttpTaskFailed(actionId, msgId);
        switch (actionId) {
            case 7:
                // A failed detail request hides the loading dialog and shows the error panel with
                // its retry.
                hideLoadingDialog();
                mRlErrorInfo.setVisibility(View.VISIBLE);
                break;
            case 10:
            case 25:
            case 11:
                showToast("网络错误");
                break;
            case 33://获取服务器时间
                // A failed server-time request still draws the screen, using device time through
                // getSafeNowTimeStamp; the deal is already loaded at this point because this
                // request is sent only after it.
                refreshView();
                break;
            default:
                break;
        }
    }

    /**
     * 进行检测跳转
     */
    private void startUrlDistribute(WebView view, String url) {
        LogMgr.i("Deal Detail2Activity :   shouldOverrideUrlLoading : url=" + url);
        // Every link click in the WebView lands here. Type 1 opens the buyer form, which needs
        // login; type 2 opens a one-image viewer; anything else goes to startDetailActivity.
        int type = WebViewUrlUtil.getUrlSpecialType(url);
        if (type == 1) {
            // 购票者信息
            startOrderBuyerInfoActivity();
        } else if (type == 2) {
            // 图片
            String urls = WebViewUrlUtil.getHotelImageUrl(url);
            ArrayList<String> listStr = new ArrayList<String>();
            listStr.add(urls);
            ListPhotoViewActivity.startListPhotoViewActivity(this, listStr, false);
        } else {
            //初始化页面
            startDetailActivity(view, url);
        }
    }

    /**
     * 进入订单信息页面
     */
    private void startOrderInfoActivity() {
        // Opens the order form for this deal without waiting for a result.
        OrderInfoActivity.startActivity(this, dealId);
    }

    /**
     * 启动登录页面
     */
    private void startLoginActivity() {
        Intent intent = LoginActivity.newInstance(this, 0);
        startActivityForResult(intent, REQ_LOGIN);
    }

    private void makeCall(String url) {
        // Without phone capability only a toast is shown; otherwise the number is opened through a
        // tel: URI with ACTION_VIEW.
        if (!DeviceUtil.hasPhone()) {
            showToast(R.string.toast_no_phone);
        } else {
            onUmengEvent("bookpopupclicknew", "拨打电话");
            Uri uri = Uri.parse("tel:" + url);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(it);
        }
    }

    private void startOrderBuyerInfoActivity() {
        // Logs in first when there is no token. Either screen reports back through
        // onActivityResult, which reloads the deal on RESULT_OK.
        if (!QyerApplication.hasAccessTokenResponse()) {
            startActivityForResult(LoginActivity.newInstance(this, 0), REQ_LOGIN);
        } else {
            startActivityForResult(OrderBuyerInfoActivity.newInstance(this), REQ_ORDER_BUYER);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /* 
     * 清除 cookie  
     */
    @Override
    public void finish() {
        super.finish();
        // After finishing, session cookies are cleared and any countdown is cancelled, so its
        // onFinish cannot start another load.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        if (dt_time != null) {
            dt_time.cancel();
        }
    }

    /**
     * 取消收藏时的确认对话框。
     */
    private ConfirmDialog cancelOrderMarkDialog() {
        // Confirming calls delFavor (action 11) and closes the dialog; cancelling only closes it.
        ConfirmDialog ad = new ConfirmDialog(this);
        ad.setTitleText("提示");
        ad.setContentText("您确定取消收藏此商品吗？");
        ad.setLeftButtonText(R.string.cancel);
        ad.setLeftButtonClickListener(new BaseDialog.OnClickListener() {
            @Override
            public void onClick(BaseDialog dialog) {
                dialog.dismiss();
            }
        });
        ad.setRightButtonText(R.string.sure);
        ad.setRightButtonClickListener(new BaseDialog.OnClickListener() {
            @Override
            public void onClick(BaseDialog dialog) {
                delFavor();
                dialog.dismiss();
            }
        });
        return ad;
    }

    private ConfirmDialog getloginDialog() {
        // Confirming opens the login screen for a result, and a RESULT_OK from it reloads the
        // deal.
        ConfirmDialog ad = new ConfirmDialog(this);
        ad.setTitleText("提示");
        ad.setContentText("登录之后才能预订");
        ad.setLeftButtonText(R.string.cancel);
        ad.setLeftButtonClickListener(new BaseDialog.OnClickListener() {
            @Override
            public void onClick(BaseDialog dialog) {
                dialog.dismiss();
            }
        });
        ad.setRightButtonText(R.string.sure);
        ad.setRightButtonClickListener(new BaseDialog.OnClickListener() {
            @Override
            public void onClick(BaseDialog dialog) {
                startLoginActivity();
                dialog.dismiss();
            }
        });
        return ad;
    }

    // 初始化入口.  
    private void startDetailActivity(WebView view, String url) {
        LogMgr.i("out of url special url=============");
        // Strips the detail URL prefixes and all slashes, and treats a purely numeric remainder as
        // a deal id. Example: web_detail_url followed by 123/ leaves 123, which opens a new detail
        // screen marked PUSH, so that screen's back key opens the main screen.
        String dealId = url.replace(Consts.web_detail_url, "");
        dealId = dealId.replace(Consts.m_detail_url, "").replace("/", "");
        if (TextUtil.isNumeric(dealId)) {
            startActivity(this,
                    dealId,
                    ToDealDetailFromType.TO_DEAL_DETAIL_FROM_TYPE_PUSH);
        } else {
            //如果不是详情url，则默认为webview默认
            view.loadUrl(url);
        }
    }

    // 初始化入口.  
    private void startDetailActivityByLink(String url, String title) {
        // Same id extraction as startDetailActivity, with two more prefixes, applied after the
        // link is put into http form. A numeric id opens a detail screen with origin NONE; any
        // other link opens the in-app browser in order mode.
        String urlStartsWithHttp = WebViewUrlUtil.getUrlStartsWithHttp(url);
        String id = urlStartsWithHttp.replace(Consts.web_detail_url, "").replace(Consts.z_detail_url, "");
        id = id.replace(Consts.m_detail_url, "").replace(Consts.z_m_detail_url, "").replace("/", "");
        LogMgr.i("url:id=" + id + ";url=" + urlStartsWithHttp);
        if (TextUtil.isNumeric(id)) {


            onUmengEvent("bookpopupclicknew", title);

            startActivity(this,
                    id,
                    ToDealDetailFromType.TO_DEAL_DETAIL_FROM_TYPE_NONE);
        } else {
            //如果不是详情url，则默认为webview默认   
            onUmengEvent("bookpopupclicknew", "在线预订");
            Intent intent = WebBrowserActivity.newInstance(this, urlStartsWithHttp, WebBrowserActivity.FromTypeTagEnum.FROM_TYPE_ORDER);
            startActivity(intent);
        }
    }

    private void startMainActivity() {
        LogMgr.i("from notification :from_type:" + from_type + ";");
        //进入主页面  
        Intent intent = MainActivity.newInstance(this, 0);
        startActivity(intent);
        //页面切换  
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen, going through the main screen for a PUSH origin, and then
        // still passes the event to the superclass and returns its result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            //判断是否有通知跳入
            if (from_type == ToDealDetailFromType.TO_DEAL_DETAIL_FROM_TYPE_PUSH) {
                startMainActivity();
                finish();
            } else {
                finish();
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK reloads. All three request codes re-run the detail and server-time chain,
        // so login and booking state are shown fresh.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQ_NOTIFY_ADD:
                case REQ_LOGIN:
                    loadDealDetail();
                    break;
                case REQ_ORDER_BUYER:
                    loadDealDetail();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Puts the id and origin in as extras; the enum travels as a Serializable, and initData reads
     * it back with getSerializableExtra.
     */
    public static void startActivity(Activity activity, String dealId, ToDealDetailFromType from_type) {
        Intent intent = new Intent(activity, DealDetailActivity.class);
        intent.putExtra(INTENT_KEY_DEAL_ID, dealId);
        intent.putExtra(INTENT_KEY_FROM_TYPE, from_type);
        activity.startActivity(intent);
    }

    public static Intent newInstance(Context context, String dealId, ToDealDetailFromType from_type) {
        // Same extras as startActivity, but the intent is returned for the caller to start.
        Intent intent = new Intent(context, DealDetailActivity.class);
        intent.putExtra(INTENT_KEY_DEAL_ID, dealId);
        intent.putExtra(INTENT_KEY_FROM_TYPE, from_type);
        return intent;
    }

    //确定状态的倒计时  
    class DisTime extends CountDownTimer {

        /**
         * Counts down millisInFuture in countDownInterval steps; refreshView uses steps of 1000
         * ms.
         */
        public DisTime(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }


        //倒计时结束后重新加载
        @Override
        public void onFinish() {
            dt_time.cancel(); //取消自身   (重复加载页面)  
            // Reloading re-runs the fetch chain, so once the start moment passes the screen
            // switches to the end countdown or to the ended state.
            loadDealDetail();
        }


        @Override
        public void onTick(long millisUntilFinished) {

            if (tv_time != null) {
                // Each tick formats the remaining milliseconds with TimeTool.getDifference and
                // renders the result through replaceHtmlText.
                tv_time.setText(replaceHtmlText(TimeTool.getDifference(millisUntilFinished, 0)));
            }
        }
    }

}
