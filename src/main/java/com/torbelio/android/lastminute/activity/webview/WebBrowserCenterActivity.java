/*
 * Shows a web page inside BaseWebActivity, using the URL, source type and title from the Intent
 * that createIntent builds (optionally tagged as coming from a push). initData normalizes the URL
 * and turns on refresh for topic pages. loadCurrentUrl checks for a login cookie and calls
 * loadLoginUrl up to two more times before loading the page anyway. Titles from the page or from
 * history update the title bar and the share title, and finish clears every cookie.
 */
package com.torbelio.android.lastminute.activity.webview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentalor.util.DensityUtils;
import com.rentalor.util.Logger;
import com.rentalor.util.StringUtil;
import com.rentalor.view.QaTextView;
import com.torbelio.android.lastminute.QyerApplication;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.utils.WebViewUrlUtil;
import com.torbelio.android.lastminute.share.beanutil.Topic2ShareInfo;
import com.torbelio.android.lastminute.share.dialog.QaShareDialog;
import com.torbelio.android.lastminute.share.util.ShareConst;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebHistoryItem;

import java.net.URLEncoder;

public class WebBrowserCenterActivity extends BaseWebActivity {

    /**
     * Start address after getUrlStartsWithHttp; URL-encoded into CURRENT_PARAMS on each resume.
     */
    private String url2;
    private WebBrowserCenterActivity.FromType fromType;
    private String specialTitle;

    public enum CenterExtraKey {
        EXTRA_URL, EXTRA_FROM_TYPE, FIRST_URL_DISTRIBUTE, EXTRA_FROM_SPECIAL_TITLE;
    }

    /**
     * Each source type carries a Chinese label; FROM_TYPE_ORDER and FROM_TYPE_BOOKING share the
     * same one.
     */
    public enum FromType {
        FROM_TYPE_COMMON("详情"), FROM_TYPE_ORDER("在线预订"), FROM_TYPE_WEBPAY("在线支付"), FROM_TYPE_DESCRIPTION("预订说明"), FROM_TYPE_BOOKING("在线预订");
        String label;

        FromType(String label) {
            this.label = label;
        }
    }

    private TextView titleView;
    private ImageView shareButton;
    /**
     * Starts at 1 and grows before each retry while below 3, so loadLoginUrl is retried at most
     * twice: 1→2, 2→3, then the page loads.
     */
    private int retryCount = 1;
    /**
     * Close link in the title bar; hidden until the user steps back through history.
     */
    private TextView closeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(0);
    }

    @Override
    protected void onResume() {
        // Set before super.onResume; for example "a b" is stored as "a+b".
        CURRENT_PARAMS = URLEncoder.encode(url2);
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On request code 1 with RESULT_OK, the page currently shown (not url2) is reloaded.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            reloadWithUrl(getWebView().getUrl());
        }
    }

    @Override
    protected void initData() {
        fromType = (FromType) getIntent().getSerializableExtra(CenterExtraKey.EXTRA_FROM_TYPE.name());
        url2 = getIntent().getStringExtra(CenterExtraKey.EXTRA_URL.name());
        specialTitle = getIntent().getStringExtra(CenterExtraKey.EXTRA_FROM_SPECIAL_TITLE.name());
        url2 = WebViewUrlUtil.getUrlStartsWithHttp(url2);

        // Only topic-page URLs get refresh enabled.
        if (WebViewUrlUtil.getUrlType(url2) == WebViewUrlUtil.TYPE_LASTMINUTE_ZT) {
            setRefreshEnabled(true);
        }
    }

    @Override
    protected void initViews() {
        initConfig(QyerApplication.getUserManager().getUser().isLogin(), url2, true);
    }

    /**
     * The back icon steps back through history rather than closing. The title is the Intent's
     * special title or "详情", sharing is always on, and a hidden green "关闭" text is added on the
     * left, 5dp from its neighbour.
     */
    @Override
    protected void initTitleView() {
        addTitleLeftImageView(R.drawable.ic_green_back, new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                goBack2();
            }
        });
        titleView = addTitleMiddleTextView("");
        shareButton = addTitleRightImageView(0, null);
        if (StringUtil.isNotEmpty(specialTitle)) {
            titleView.setText(specialTitle);
        } else {
            titleView.setText("详情");
        }
        shareButton.setImageResource(R.drawable.selector_ic_share_green);
        shareButton.setOnClickListener(shareClickListener);
        closeView = new QaTextView(this);
        closeView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        closeView.setText("关闭");
        closeView.setTextColor(QyerApplication.getAppResources().getColor(R.color.ql_green));
        closeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = DensityUtils.dp2px(5.0F);
        addTitleLeftView(closeView, layoutParams);
        goneView(closeView);
    }

    /**
     * The title is specialTitle if set; otherwise the default topic string, unless the title bar
     * shows something other than "详情". App-exclusive topics (is_app_excl_topic=1 in the current
     * URL) share the app link instead, using getShareContent as the title when it is non-empty.
     */
    private View.OnClickListener shareClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            String mtitle = "";
            if (StringUtil.isNotEmpty(specialTitle)) {
                mtitle = specialTitle;
            } else {
                mtitle = getString(R.string.share_topic_default);
                if (!titleView.getText().toString().equals("详情")) {
                    mtitle = titleView.getText().toString();
                }
            }
            onUmengEvent("ztShare");
            String url = getWebView().getUrl();
            if (StringUtil.isNotEmpty(url) && url.contains("is_app_excl_topic=1")) {
                if (StringUtil.isNotEmpty(getShareContent())) {
                    mtitle = getShareContent();
                }
                url = ShareConst.getShareAPPUrl();
            }
            QaShareDialog.showShareDialog(WebBrowserCenterActivity.this, new Topic2ShareInfo(mtitle, url));
        }
    };

    @Override
    protected void initContentView() {
    }

    /**
     * Logs every dispatched URL after the base class opens it.
     */
    @Override
    protected void openUrl(String url) {
        super.openUrl(url);
        Logger.error("webview distribute == ", url);
    }

    @Override
    protected void loadCurrentUrl() {
        String loginUrl = WebViewUrlUtil.getCookieUrl(QyerApplication.getUserManager().getUserToken());
        CookieManager manager = CookieManager.getInstance();
        String cookie = manager.getCookie(loginUrl);
        // No cookie for the login URL means the login has not taken effect yet. Example: first
        // call retries (count 2), second retries (count 3), third loads the page without the
        // cookie.
        if (cookie == null || TextUtils.isEmpty(cookie)) {
            if (retryCount < 3) {
                retryCount++;
                loadLoginUrl();
            } else {
                super.loadCurrentUrl();
            }
        } else {
            super.loadCurrentUrl();
        }
    }

    @Override
    public void onTitleReceived(String title) {
        super.onTitleReceived(title);
        Logger.info("webview_title==" + title);
        // A non-empty title also becomes specialTitle, so later shares use it. An empty title
        // resets only the visible text.
        if (StringUtil.isNotEmpty(title)) {
            titleView.setText(title);
            specialTitle = title;
        } else {
            titleView.setText("详情");
        }
    }

    @Override
    public void finish() {
        super.finish();
        // CookieManager is process-wide, so this clears login cookies for every WebView in the
        // app, not only this screen.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeAllCookie();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always steps through history via goBack2 and is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack2();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    protected void onHistoryItemBack(WebHistoryItem item) {
        super.onHistoryItemBack(item);
        // A null history item falls back to "详情" for the title bar and "旅行特惠" for the share title.
        // The close link appears so the screen can be left in one tap.
        titleView.setText(item == null ? "详情" : item.getTitle());
        specialTitle = item == null ? "旅行特惠" : item.getTitle();
        showView(closeView);
    }

    /**
     * For pushes, a ra_push parameter is appended with "?" or "&" depending on whether a query
     * exists: "page" becomes "page?ra_push=from_intelligent_push", and "page?id=3" becomes
     * "page?id=3&ra_push=from_intelligent_push".
     */
    public static Intent createIntent(Activity activity, String url, FromType fromType, String specialTitle, boolean isPush) {
        Intent intent = new Intent(activity, WebBrowserCenterActivity.class);
        if (isPush) {
            if (url.indexOf('?') == -1) {
                url = url + "?ra_push=from_intelligent_push";
            } else {
                url = url + "&ra_push=from_intelligent_push";
            }
        }
        Logger.debug("Intent url:" + url);
        intent.putExtra(CenterExtraKey.EXTRA_URL.name(), url);
        intent.putExtra(CenterExtraKey.EXTRA_FROM_TYPE.name(), fromType);
        intent.putExtra(CenterExtraKey.EXTRA_FROM_SPECIAL_TITLE.name(), specialTitle);
        return intent;
    }
}
