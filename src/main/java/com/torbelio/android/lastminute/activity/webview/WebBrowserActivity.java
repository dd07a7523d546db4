package com.torbelio.android.lastminute.activity.webview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rentalor.util.DeviceUtil;
import com.rentalor.util.Logger;
import com.rentalor.util.StringUtil;
import com.torbelio.android.lastminute.Consts;
import com.torbelio.android.lastminute.QyerApplication;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.bbs.ArticleDetailActivity;
import com.torbelio.android.lastminute.activity.common.QyerListPhotoViewActivity;
import com.torbelio.android.lastminute.activity.deal.DealDetailActivity;
import com.torbelio.android.lastminute.activity.search.DealList.DealListActivity;
import com.torbelio.android.lastminute.util.PhoneDialer;
import com.torbelio.android.lastminute.utils.WebViewUrlUtil;
import com.torbelio.android.lastminute.widget.dialog.CommonDialog;
import com.torbelio.android.lastminute.dialog.ConfirmDialog;
import com.torbelio.android.lastminute.share.beanutil.Topic2ShareInfo;
import com.torbelio.android.lastminute.share.dialog.QaShareDialog;
import com.torbelio.android.lib.activity.QyerActivity;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebBackForwardList;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;

public class WebBrowserActivity extends QyerActivity implements View.OnClickListener {

    /**
     * Initial address; after initData it is never null. Link taps pass their own url parameter,
     * which shadows this field, so sharing and "open in browser" keep using the starting address.
     */
    private String url;
    /**
     * When true, the URL keeps its scheme as given and the bottom bar is hidden.
     */
    private boolean isLocalUrl = false;
    /**
     * Set once the login page has finished loading; from then on history index 0 is the login page
     * and the target page is index 1.
     */
    private boolean cookieLoaded = false;
    private String pageTitle;

    /**
     * Constants whose name() strings are the Intent extra keys read in initData.
     */
    public enum ExtraKey {
        EXTRA_URL, IS_LOCAL_URL, NO_BOTTOMBAR;
    }

    /**
     * Alias of this activity for use inside the anonymous WebView clients.
     */
    final Activity activity = this;
    private WebView webView;
    private LinearLayout bottomBar;
    private ImageButton goBackButton;
    private ImageButton forwardButton;
    private ImageButton refreshButton;
    private ProgressBar progressBar;
    private ImageButton openBrowserButton;
    private ImageButton closeButton;
    private TextView titleView;
    private ImageView shareButton;
    /**
     * Created on the first SSL error and reused; its listeners are rebound for each new error
     * handler.
     */
    private ConfirmDialog sslErrorDialog;
    private boolean noBottomBar = false;

    /**
     * Runs on every onStart, so the slide-up transition also plays when returning from another
     * screen.
     */
    @Override
    protected void onStart() {
        super.onStart();
        overridePendingTransition(R.anim.zslide_in_up, R.anim.zslide_stay);
    }


    /**
     * Pairs with the onStart transition: the page slides down as the activity closes.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.zslide_stay, R.anim.zslide_out_down);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_browser);
        loadInitialPage();
    }

    /**
     * Forwards lifecycle to the WebView so its page is paused and resumed with the activity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    protected void initData() {
        url = StringUtil.nullToEmpty(getIntent().getStringExtra(ExtraKey.EXTRA_URL.name()));
        isLocalUrl = getIntent().getBooleanExtra(ExtraKey.IS_LOCAL_URL.name(), false);
        noBottomBar = getIntent().getBooleanExtra(ExtraKey.NO_BOTTOMBAR.name(), false);
        if (!isLocalUrl && !url.startsWith("http:") && !url.startsWith("https:") && !(url.startsWith("http:") || url.startsWith("https:"))) {
            url = "http://" + url;
        }
    }

    /**
     * The share icon starts blank with no listener and is enabled only when the initial URL
     * contains the topic-page path. handleUrlLoading later turns it on or off as links are
     * followed.
     */
    @Override
    protected void initTitleView() {
        addTitleLeftImageView(R.drawable.ic_back, new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        titleView = addTitleMiddleTextView(R.string.app_name);
        shareButton = addTitleRightImageView(0, null);
        if (StringUtil.isNotEmpty(url)) {
            if (url.contains("m.travel.example/z/zt")) {
                shareButton.setImageResource(R.drawable.selector_ic_share);
                shareButton.setOnClickListener(shareClickListener);
            }
        }
    }

    /**
     * Shares the last title received from the page, or the default topic string before any title
     * arrives, together with the initial url field.
     */
    private View.OnClickListener shareClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            String mtitle = StringUtil.isNotEmpty(pageTitle) ? pageTitle : getString(R.string.share_topic_default);

            onUmengEvent("ztShare");
            QaShareDialog.showShareDialog(WebBrowserActivity.this, new Topic2ShareInfo(mtitle, url));
        }
    };

    /**
     * Back and forward start disabled; onPageFinished enables them from the WebView history.
     */
    @Override
    protected void initContentView() {
        webView = (WebView) findViewById(R.id.mWvContent);

        goBackButton = (ImageButton) findViewById(R.id.mBtnGoBack);
        goBackButton.setOnClickListener(this);
        goBackButton.setEnabled(false);

        forwardButton = (ImageButton) findViewById(R.id.mBtnGoFoward);
        forwardButton.setOnClickListener(this);
        forwardButton.setEnabled(false);

        refreshButton = (ImageButton) findViewById(R.id.mBtnRefresh);
        refreshButton.setOnClickListener(this);

        openBrowserButton = (ImageButton) findViewById(R.id.mBtnOpenWithSystemBrowser);
        openBrowserButton.setOnClickListener(this);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        // Max position for progressbar.
        progressBar.setMax(100);

        bottomBar = (LinearLayout) findViewById(R.id.mLlBottomBar);

        // Local pages and callers passing NO_BOTTOMBAR get no navigation bar.
        if (isLocalUrl || noBottomBar) {
            bottomBar.setVisibility(View.GONE);
        }
    }

    /**
     * 判断是否需要登录状态使用
     */
    private void loadInitialPage() {
        // Both a login and a network connection are required to fetch the login cookie first;
        // otherwise the page loads without it.
        if (QyerApplication.getUserManager().isLogin() && DeviceUtil.isNetworkAvailable()) {
            loadUserPage();
        } else {
            setupWebView();
        }
    }

    /**
     * 配置 WebView 并加载页面
     */
    protected void setupWebView() {
        // Runs either straight from loadInitialPage or from the login page's onPageFinished. In
        // the second case it replaces that temporary WebViewClient.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSaveFormData(true);

        // Images stay blocked until onPageFinished lifts the block, so text can render before
        // pictures load.
        webSettings.setBlockNetworkImage(true);
        final String userAgent = webSettings.getUserAgentString();
        // Appends the app's own token to the default user agent, separated by a space.
        webSettings.setUserAgentString(userAgent + " " + Consts.WEBVIEW_USER_AGENT);

        webView.loadUrl(url);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                // Progress below 100 is shown directly. At 100 the bar is filled and the hide
                // animation plays; onPageFinished then makes the bar invisible.
                if (newProgress < 100) {
                    progressBar.setProgress(newProgress);
                } else {
                    progressBar.setProgress(100);
                    Animation anim = AnimationUtils.loadAnimation(activity, R.anim.browse_progressbar_hide);
                    progressBar.startAnimation(anim);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                activity.setTitle(title);
                titleView.setText(title);
                pageTitle = title;
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            // Always returns true, so the WebView never navigates on its own; handleUrlLoading
            // decides whether the link loads here or goes elsewhere.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                handleUrlLoading(view, url);// 处理跳转
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, final SslError error) {
                // The user chooses whether to proceed past the certificate error through the
                // dialog.
                showSslErrorDialog(handler);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.INVISIBLE);
                webView.getSettings().setBlockNetworkImage(false);
                // With the login page in history, index 1 is the first real page, so going back
                // from it is blocked. Example: login(0), target(1) gives index 1 and back is
                // disabled; after one link, index 2 enables it.
                goBackButton.setEnabled(view.canGoBack());
                if (cookieLoaded) {
                    if (webView.copyBackForwardList().getCurrentIndex() <= 1) {
                        goBackButton.setEnabled(false);
                    }
                } else {
                    if (!webView.canGoBack()) {
                        goBackButton.setEnabled(false);
                    }
                }
                // Forward is refreshed on every finished page, since a new navigation clears
                // forward history.
                forwardButton.setEnabled(view.canGoForward());
            }

            @Override
            public void onScaleChanged(WebView view, float oldScale, float newScale) {
                super.onScaleChanged(view, oldScale, newScale);
            }
        });
    }

    /**
     * The handler belongs to one SSL error, so both listeners are set again on each call; proceed
     * or cancel settles that error and closes the dialog.
     */
    private void showSslErrorDialog(final SslErrorHandler handler) {
        if (sslErrorDialog == null) {
            sslErrorDialog = new ConfirmDialog(WebBrowserActivity.this);
            sslErrorDialog.setConfirmText(getString(R.string.continue_load));
            sslErrorDialog.setCancelText(R.string.cancel);
            sslErrorDialog.setContentText(getString(R.string.network_ssl_error));
        }
        sslErrorDialog.setOnConfirmClickListener(new CommonDialog.OnDialogClickListener() {
            @Override
            public void onViewClick(CommonDialog dialog, View view) {
                handler.proceed();
                sslErrorDialog.dismiss();
            }
        });
        sslErrorDialog.setOnCancelClickListener(new CommonDialog.OnDialogClickListener() {
            @Override
            public void onViewClick(CommonDialog dialog, View view) {
                handler.cancel();
                sslErrorDialog.dismiss();
            }
        });
        sslErrorDialog.show();
    }

    /**
     * Sorts a tapped link by WebViewUrlUtil.getUrlType. A topic page loads here with sharing on; a
     * gallery opens the photo viewer with this single URL; a list page opens the deal list without
     * the URL; a deal-detail link opens its native screen; other types fall to the default rules.
     */
    private void handleUrlLoading(WebView view, String url) {
        int urlType = WebViewUrlUtil.getUrlType(url);

        switch (urlType) {
            case 6:// 专题页
                // 加载URL
                view.loadUrl(url);
                shareButton.setImageResource(R.drawable.selector_ic_share);
                shareButton.setOnClickListener(shareClickListener);
                break;
            case 7:// 图集
                ArrayList<String> arrayList = new ArrayList<String>();
                arrayList.add(url);
                QyerListPhotoViewActivity.startPhotoView(this, arrayList, false);
                break;
            case 8:// 列表页
                DealListActivity.start(this);
                break;
            // This type opens the article detail screen with the link's URL.
            case 9:
                ArticleDetailActivity.start(this, url, false);
                break;
            case 4:// 优惠卡详情页面
                // When the extracted id is not valid, the tap does nothing.
                String dealId = WebViewUrlUtil.getDealProductId(url);

                if (StringUtil.isValidId(dealId)) {
                    DealDetailActivity.startFromPush(this, dealId, url);
                }
                break;
            default:
                // Links on the app's own site stay in the WebView and clear the share icon,
                // because it only applies to topic pages.
                if (url.startsWith("http://m.travel.example/") || url.startsWith("https://m.travel.example/")) {
                    // 加载URL
                    view.loadUrl(url);
                    shareButton.setImageResource(0);
                    shareButton.setOnClickListener(null);
                } else if (url != null && url.startsWith("lastminute://tel:")) {
                    int telIndex = url.lastIndexOf(":");
                    PhoneDialer.dial(this, url.substring(telIndex + 1));
                } else {
                    // Any other link is passed to UrlRouter.
                    UrlRouter.route(this, url);
                }
                break;
        }
    }

    /**
     * Hands the URL to any app that handles ACTION_VIEW. Exceptions such as having no matching app
     * are caught and printed, and an empty URL is ignored.
     */
    public void openInSystemBrowser(String url) {
        if (!TextUtils.isEmpty(url)) {
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Back follows the same history rule as the back button, but closes the screen when it cannot
     * step back. The key is always consumed; other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (cookieLoaded) {
                WebBackForwardList mWebBackForwardList = webView.copyBackForwardList();
                if (webView.canGoBack() && mWebBackForwardList.getCurrentIndex() > 1) {
                    webView.goBack();
                } else {
                    finish();
                }
            } else {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }


    /**
     * Buttons are matched by identity against the stored views.
     */
    @Override
    public void onClick(View view) {
        if (view == goBackButton) {
            // Same index rule as onPageFinished: going back never lands on the login page at index
            // 0.
            if (cookieLoaded) {
                WebBackForwardList mWebBackForwardList = webView.copyBackForwardList();
                if (webView.canGoBack() && mWebBackForwardList.getCurrentIndex() > 1) {
                    webView.goBack();
                }
            } else {
                if (webView.canGoBack()) {
                    webView.goBack();
                }
            }
        } else if (view == forwardButton) {
            if (webView.canGoForward()) {
                webView.goForward();
            }
        } else if (view == refreshButton) {
            // Refresh reloads the current page in either network state.
            if (DeviceUtil.isNetworkAvailable()) {
                webView.reload();
            } else {
                webView.reload();
            }
        } else if (view == openBrowserButton) {
            openInSystemBrowser(url);
        } else if (view == closeButton) {
            finish();
        }
    }

    /**
     * 加载存在登录状态
     */
    private void loadUserPage() {
        String loginUrl = WebViewUrlUtil.getCookieUrl(QyerApplication.getUserManager().getUserToken());
        webView.loadUrl(UrlRouter.buildUrl(loginUrl));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Redirects during login stay in this WebView, and any exception from loadUrl is
                // dropped.
                try {
                    view.loadUrl(url);
                } catch (Exception e) {
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.getCookie(loginUrl);
                if (Logger.isDebugMode()) {
                    Logger.debug("onPageStarted setCookie_urls ==== " + loginUrl);
                }
                // Must be set before setupWebView so that the back rules treat index 0 as the
                // login page.
                cookieLoaded = true;
                setupWebView();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onScaleChanged(WebView view, float oldScale, float newScale) {
                super.onScaleChanged(view, oldScale, newScale);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, final SslError error) {
                // Certificate errors on the login page use the same confirm dialog as normal
                // pages.
                showSslErrorDialog(handler);
            }
        });
    }
}
