/*
 * Shows a web page in an X5 WebView inside a shared layout that adds an optional bottom bar, a
 * pull-to-refresh wrapper, a centered loading view and a network-error image. initConfig must run
 * before setContentView, because setContentView builds the views, calls initViews and then
 * initWebView, which reads the login flag and URL. For logged-in users with loginRequired set, a
 * cookie URL loads first and its client then loads the target through loadCurrentUrl; otherwise
 * the target loads directly. The main client switches between loading, page and error views
 * through onPageStarted, onPageFinished, onReceivedError and a 15-second timeout message. With the
 * JS bridge on, each finished page pushes its HTML and share text back through two JavaScript
 * interfaces to overridable hooks.
 */
package com.torbelio.android.lastminute.activity.webview;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rentalor.http.ApiBaseUrl;
import com.rentalor.util.DensityUtils;
import com.rentalor.util.DeviceUtil;
import com.rentalor.util.DownloadUtils;
import com.rentalor.util.Logger;
import com.rentalor.util.ViewUtils;
import com.torbelio.android.lastminute.Consts;
import com.torbelio.android.lastminute.QyerApplication;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.callback.ActivityCallback;
import com.torbelio.android.lastminute.utils.QlStorageUtil;
import com.torbelio.android.lastminute.utils.QaViewUtil;
import com.torbelio.android.lastminute.utils.WebViewUrlUtil;
import com.torbelio.android.lastminute.widget.dialog.CommonDialog;
import com.torbelio.android.lastminute.dialog.ConfirmDialog;
import com.torbelio.android.lastminute.view.QlLoadingView;
import com.torbelio.android.lastminute.view.x5.ScrollX5WebView;
import com.torbelio.android.lastminute.view.x5.swiperefresh.SwipeRefreshHelper;
import com.torbelio.android.lastminute.view.x5.swiperefresh.SwipeRefreshLayoutForX5;
import com.torbelio.android.lib.activity.QyerActivity;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebBackForwardList;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebHistoryItem;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * h5页面的页面基类,主要用来展示h5页面
 */
@SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "HandlerLeak"})
public abstract class BaseWebActivity extends QyerActivity implements View.OnClickListener, ActivityCallback {

    // Per instance, so initConfig sets these flags only for the activity that calls it.
    private boolean loginRequired = false;
    // When true, loadWebPage registers the two JavaScript interfaces, and onPageFinished runs
    // scripts that call back into them.
    private boolean jsBridgeEnabled = false;

    // Holds the subclass layout passed to setContentView; it is hidden whenever the error image is
    // shown.
    private FrameLayout bottomBarLayout;
    // Created in code by setContentView rather than inflated, and placed inside the swipe-refresh
    // root.
    private ScrollX5WebView webView;
    private ImageView netErrorImage;
    private RelativeLayout contentLayout;
    // Target page URL, overwritten by loadWebPage and reloadWithUrl and reused by loadCurrentUrl
    // and reloadPage.
    private String url;
    // Filled from the page's app_share_content element by the JS bridge after each finished load.
    private String shareContent;
    private SwipeRefreshHelper swipeRefreshHelper;
    private QlLoadingView loadingView;

    // Delay between onPageStarted and the timeout check in timeoutHandler.
    private final long timeoutMillis = 15000;
    // Message -1 is the load timeout, armed in onPageStarted and removed in onPageFinished, in
    // onPause when finishing, and in onDestroy.
    Handler timeoutHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case -1: {
                    // Progress below 100 means onPageFinished has not handled the load yet. Past
                    // 80 the page is shown anyway; otherwise the error image replaces it, so
                    // progress 85 at 15 s shows the page and 50 shows the error.
                    if (webView != null && webView.getProgress() < 100) {
                        if (webView.getProgress() > 80) {
                            goneView(loadingView);
                            webView.setVisibility(View.VISIBLE);
                            hideImageView(netErrorImage);
                            bottomBarLayout.setVisibility(View.VISIBLE);
                        } else {
                            goneView(loadingView);
                            webView.setVisibility(View.GONE);
                            showImageView(netErrorImage, R.drawable.ic_net_error);
                            bottomBarLayout.setVisibility(View.GONE);
                        }
                    }
                    break;
                }
            }
        }

    };
    // Built on first use in showSslErrorDialog and reused for later SSL errors.
    private ConfirmDialog sslErrorDialog;
    // 当前等待用户确认的SSL错误处理器
    private SslErrorHandler sslErrorHandler;
    // Set by onReceivedError and cleared when a load starts or on a retry click; onPageFinished
    // reads it to show the error image even when the network is up.
    private boolean pageLoadFailed = false;

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
        if (Logger.isEnabled()) {
            Logger.debug("shareContent=" + shareContent);
        }
    }

    public String getShareContent() {
        return shareContent;
    }

    // enable turns the JS bridge on; the values are read when setContentView runs initWebView, so
    // this must be called first.
    protected void initConfig(boolean loginRequired, String url, boolean enable) {
        this.loginRequired = loginRequired;
        this.url = url;
        this.jsBridgeEnabled = enable;
    }

    // Every link the main WebViewClient intercepts goes through here, so a subclass can override
    // it to route navigation itself.
    protected void openUrl(String url) {
        WebViewUrlUtil.getUrlDistribute(this, url, true, "", webView, false);
    }

    // Hook that receives the innerHTML of the page's html element after each finished load, only
    // when the JS bridge is enabled.
    protected void onSourceReceived(String html) {
    }

    // Needs webView, contentLayout and bottomBarLayout, which setContentView creates before
    // calling this.
    private void initWebView() {
        pageLoadFailed = false;

        // The loading view is an 80 dp square centered in rl_content and added after the refresh
        // root, so it is drawn above the page; it starts gone.
        loadingView = QaViewUtil.getQlLoadingView(this);
        int size = DensityUtils.dp2px(80.0F);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(size, size);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        contentLayout.addView(loadingView, lp);
        goneView(loadingView);
        // The page stays hidden until onPageFinished or the timeout decides what to show.
        hideView(webView);

        netErrorImage = (ImageView) findViewById(R.id.btn_net_error);
        netErrorImage.setOnClickListener(this);
        // Keeps the engine's default user agent and appends Consts.WEBVIEW_USER_AGENT after a
        // space.
        String preUserAgentString = webView.getSettings().getUserAgentString();
        webView.getSettings().setUserAgentString(preUserAgentString + " " + Consts.WEBVIEW_USER_AGENT);
        if (Logger.isEnabled()) {
            Logger.info("wb_info  : " + webView.getSettings().getUserAgentString());
        }
        // 为WebView设置支持javascript
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setDomStorageEnabled(true);
        // 8 * 1024 * 1024 = 8,388,608 bytes of app cache.
        webView.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
        webView.getSettings().setAppCachePath(QlStorageUtil.getWebViewCachePath());
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // Network images stay blocked during the first load; onPageFinished turns blocking off.
        webView.getSettings().setBlockNetworkImage(true);
        // The cookie page is loaded first only when login is required and a user is logged in;
        // every other case loads the target directly.
        if (loginRequired) {
            if (QyerApplication.getUserManager().isLogin()) {
                loadLoginUrl();
            } else {
                loadWebPage(url);
            }
        } else {
            loadWebPage(url);
        }

        // Returning true consumes the long press, so the WebView's own long-press handling does
        // not run.
        webView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        // Forwards scroll offsets to the overridable onScrollChanged hook.
        webView.setOnScrollChangedCallback(new ScrollX5WebView.ScrollChangedCallback() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                BaseWebActivity.this.onScrollChanged(l, t, oldl, oldt);
            }
        });

        // Download links are handed to DownloadUtils with only the URL; the other download details
        // are ignored.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                DownloadUtils.startDownload(BaseWebActivity.this, url, true);
            }
        });
    }

    // layoutResID is treated as the bottom-bar layout, and 0 means no bar. initViews runs after
    // super.setContentView and before initWebView, so subclasses can find their views before any
    // page loads.
    @Override
    public void setContentView(int layoutResID) {
        View contentView = ViewUtils.inflate(R.layout.base_webview, null);
        bottomBarLayout = (FrameLayout) contentView.findViewById(R.id.fl_webview_bootombar);
        if (layoutResID != 0) {
            View bottomView = getLayoutInflater().inflate(layoutResID, null);
            bottomBarLayout.addView(bottomView);
        } else {
            bottomBarLayout.setVisibility(View.GONE);
        }
        webView = new ScrollX5WebView(this);
        contentLayout = (RelativeLayout) contentView.findViewById(R.id.rl_content);
        swipeRefreshHelper = new SwipeRefreshHelper(this, webView);
        swipeRefreshHelper.setColorScheme(0xFF38FFCF);
        swipeRefreshHelper.setProgressBackgroundColor(0xFF38FFCF);
        // Layout parameters -1, -1 are MATCH_PARENT both ways. Index 0 puts the refresh root
        // beneath the other children of rl_content, such as the error image and the loading view.
        contentLayout = (RelativeLayout) contentView.findViewById(R.id.rl_content);

        contentLayout.addView(swipeRefreshHelper.getRootView(), 0, new RelativeLayout.LayoutParams(-1, -1));
        swipeRefreshHelper.setOnRefreshListener(new SwipeRefreshLayoutForX5.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reloads the current page, and onPageFinished turns the refresh spinner
                // off.
                getWebView().reload();
            }
        });
        // Pull-to-refresh starts disabled; subclasses turn it on with setRefreshEnabled.
        swipeRefreshHelper.setEnabled(false);
        super.setContentView(contentView);
        initViews();
        initWebView();
    }

    protected void setRefreshEnabled(boolean enabled) {
        swipeRefreshHelper.setEnabled(enabled);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The WebView gets the same lifecycle calls as the activity.
        webView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // When the activity is finishing, the pending timeout is dropped so it cannot change views
        // after the activity closes.
        if (isFinishing()) {
            timeoutHandler.removeMessages(-1);
        }
        webView.onPause();
    }

    @Override
    protected void onDestroy() {
        // The timeout is removed before the WebView is destroyed so the handler cannot act on it
        // afterwards.
        timeoutHandler.removeMessages(-1);
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    protected abstract void initViews();

    @Override
    public void onClick(final View v) {
        // Clicks count only while the error image is visible. The failure flag is cleared first so
        // a successful reload shows the page.
        if ((v == contentLayout || v == netErrorImage) && netErrorImage.getVisibility() == View.VISIBLE) {
            pageLoadFailed = false;
            reloadPage();
        }
    }

    public WebView getWebView() {
        return webView;
    }

    // Loads the cookie URL built from the user token and installs a client whose onPageFinished
    // calls loadCurrentUrl. That replaces this client with the main one, so the cookie step runs
    // once per call.
    protected void loadLoginUrl() {
        String loginUrl = WebViewUrlUtil.getCookieUrl(QyerApplication.getUserManager().getUserToken());

        webView.loadUrl(ApiBaseUrl.apply(loginUrl));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                // Redirects during the cookie step stay in this WebView, and returning true stops
                // the WebView from also loading them itself.
                if (!isFinishing()) {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageStarted(final WebView view, final String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(final WebView view, final String url) {
                if (!isFinishing()) {
                    super.onPageFinished(view, url);
                    loadCurrentUrl();
                }
            }

            @Override
            public void onReceivedError(final WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (Logger.isEnabled()) {
                    Logger.info("onReceivedError errorCode ==== " + errorCode + " ;description = " + description
                            + "  ;failingUrl=  " + failingUrl);
                }
            }

            @Override
            public void onReceivedSslError(final WebView view, SslErrorHandler handler, SslError error) {
                // The load waits on the handler until the user answers the dialog; either answer
                // refuses the page with the untrusted certificate.
                showSslErrorDialog(handler);
            }

            @Override
            public void onScaleChanged(WebView view, float oldScale, float scaleNew) {
                super.onScaleChanged(view, oldScale, scaleNew);
            }

            @Override
            public void onFormResubmission(final WebView view, final Message dontResend, final Message resend) {
                // Form data is always resent, with no prompt to the user.
                resend.sendToTarget();
            }
        });

    }

    // Replaces the target and always goes through the cookie page first; the new URL loads when
    // that page finishes.
    protected void reloadWithUrl(String url) {
        this.url = url;
        loadLoginUrl();
    }

    // Records the URL, loads it only if the network is available, and otherwise shows the error
    // state at once. Chrome and view clients are installed on every call.
    protected void loadWebPage(String loadUrl) {
        this.url = loadUrl;
        if (jsBridgeEnabled) {
            // These names must match window.local_obj and window.shareContent in the scripts run
            // from onPageFinished.
            webView.addJavascriptInterface(new LocalObjJsInterface(), "local_obj");
            webView.addJavascriptInterface(new ShareContentJsInterface(), "shareContent");
        }
        if (DeviceUtil.isNetworkAvailable()) {
            webView.loadUrl(ApiBaseUrl.apply(url));
        } else {
            goneView(loadingView);
            hideView(webView);
            showImageView(netErrorImage, R.drawable.ic_net_error);
            goneView(bottomBarLayout);
        }
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                onTitleReceived(title);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
            }

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                if (!isFinishing()) {
                    openUrl(url);
                }
                return true;
            }

            @Override
            public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
                // Each page start clears the failure flag, hides the page, shows the spinner and
                // arms the timeout, but only when the network is available.
                if (!isFinishing()) {
                    super.onPageStarted(view, url, favicon);
                    pageLoadFailed = false;
                    hideView(webView);
                    showView(loadingView);
                    loadingView.show();
                    if (DeviceUtil.isNetworkAvailable())
                        timeoutHandler.sendEmptyMessageDelayed(-1, timeoutMillis);
                }
            }

            @Override
            public void onPageFinished(final WebView view, final String url) {
                if (!isFinishing()) {
                    super.onPageFinished(view, url);
                    if (swipeRefreshHelper.isRefreshing()) {
                        swipeRefreshHelper.setRefreshing(false);
                    }
                    // The load has ended, so the timeout must not later change the views.
                    timeoutHandler.removeMessages(-1);
                    showView(webView);
                    webView.getSettings().setBlockNetworkImage(false);
                    // The page is shown only if the network is still up and onReceivedError did
                    // not fire since onPageStarted.
                    if (DeviceUtil.isNetworkAvailable() && !pageLoadFailed) {
                        goneView(loadingView);
                        showView(webView);
                        hideImageView(netErrorImage);
                        showView(bottomBarLayout);
                    } else {
                        goneView(loadingView);
                        hideView(webView);
                        showImageView(netErrorImage, R.drawable.ic_net_error);
                        goneView(bottomBarLayout);
                    }
                    // The first script sends the html element's innerHTML to onSourceReceived, and
                    // the second sends the app_share_content element's innerHTML to
                    // setShareContent. If that element is missing, getElementById returns null,
                    // the second script throws, and shareContent keeps its old value.
                    if (jsBridgeEnabled) {
                        view.loadUrl("javascript:window.local_obj.showSource(document.getElementsByTagName('html')[0].innerHTML);");
                        view.loadUrl("javascript:window.shareContent.showSource(document.getElementById('app_share_content').innerHTML);");
                    }
                }
            }

            @Override
            public void onReceivedError(final WebView view, int errorCode, String description, String failingUrl) {
                if (!isFinishing()) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    // The flag is read by onPageFinished, which then shows the error image.
                    pageLoadFailed = true;
                    if (Logger.isEnabled()) {
                        Logger.info("setWebView()   onReceivedError errorCode ==== " + errorCode + " ;description = "
                                + description + "  ;failingUrl=  " + failingUrl);
                    }
                }
            }

            @Override
            public void onScaleChanged(WebView view, float oldScale, float scaleNew) {
                super.onScaleChanged(view, oldScale, scaleNew);
            }
        });

    }

    // The listeners read the field rather than the parameter because the dialog is built only
    // once. Each new SSL error overwrites the pending handler, and the listeners cancel that
    // latest one.
    private void showSslErrorDialog(final SslErrorHandler handler) {
        sslErrorHandler = handler;
        if (sslErrorDialog == null) {
            sslErrorDialog = new ConfirmDialog(this);
            sslErrorDialog.setConfirmText(getString(R.string.continue_load));
            sslErrorDialog.setCancelText(R.string.cancel);
            sslErrorDialog.setContentText(getString(R.string.network_ssl_error));
            sslErrorDialog.setOnConfirmClickListener(new CommonDialog.OnDialogClickListener() {
                @Override
                public void onViewClick(final CommonDialog dialog, final View view) {
                    sslErrorHandler.cancel();
                    sslErrorDialog.dismiss();
                }
            });
            sslErrorDialog.setOnCancelClickListener(new CommonDialog.OnDialogClickListener() {
                @Override
                public void onViewClick(final CommonDialog dialog, final View view) {
                    sslErrorHandler.cancel();
                    sslErrorDialog.dismiss();
                }
            });
        }
        sslErrorDialog.show();
    }

    // With the network up, the cache mode returns to LOAD_DEFAULT. A back-forward index of -1
    // means nothing is in history yet, so the stored URL is loaded instead of reloaded. Offline,
    // the error image and a toast are shown, and the cache mode changes to LOAD_CACHE_ELSE_NETWORK
    // for the next load.
    protected void reloadPage() {
        WebSettings webSettings = webView.getSettings();
        if (DeviceUtil.isNetworkAvailable()) {
            if (!pageLoadFailed) {
                hideImageView(netErrorImage);
            }
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            // 重新加载当前page
            if (webView.copyBackForwardList().getCurrentIndex() == -1) {
                webView.loadUrl(url);
            } else {
                webView.reload();
            }
        } else {
            showImageView(netErrorImage, R.drawable.ic_net_error);
            showToast(getString(R.string.toast_common_no_network));
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
    }

    // For logged-in users, if the previous history entry starts with the fixed cookie-setting
    // prefix, the activity finishes instead of going back onto that page. With history [cookie
    // page, target] at index 1, the entry at index 0 matches and finish runs. canGoBack being true
    // means the current index is at least 1, so index - 1 is valid.
    protected void goBack2() {
        WebBackForwardList webBackForwardList = getWebView().copyBackForwardList();
        if (QyerApplication.getUserManager().getUser().isLogin()) {// 登录用户
            if (getWebView().canGoBack()) {
                if (webBackForwardList.getCurrentIndex() > 0
                        && webBackForwardList.getItemAtIndex(webBackForwardList.getCurrentIndex() - 1).getUrl()
                        .startsWith("http://open.api.example/user/setuserlogincookie?client_id=YOUR_CLIENT_ID&client_secret=YOUR_CLIENT_SECRET&oauth_token=")) {
                    finish();
                } else {
                    // The previous entry is read before goBack so the hook receives the page being
                    // returned to.
                    WebHistoryItem webHistoryItem = webBackForwardList.getItemAtIndex(webBackForwardList.getCurrentIndex() - 1);
                    getWebView().goBack();
                    onHistoryItemBack(webHistoryItem);
                }
            } else {
                finish();
            }
        } else {// 未登录用户
            if (getWebView().canGoBack()) {
                WebHistoryItem webHistoryItem = webBackForwardList.getItemAtIndex(webBackForwardList.getCurrentIndex() - 1);
                getWebView().goBack();
                onHistoryItemBack(webHistoryItem);
            } else {
                finish();
            }
        }
    }

    // Hook called after goBack2 navigates back, with the history entry it went back to.
    protected void onHistoryItemBack(WebHistoryItem webHistoryItem) {

    }

    // Called from the chrome client's onReceivedTitle with each page title.
    public void onTitleReceived(String title) {
    }

    // Receives the WebView's scroll offsets: new left and top, then old left and top.
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {

    }

    // Registered as local_obj when the JS bridge is enabled; page scripts call showSource with the
    // document HTML.
    public final class LocalObjJsInterface {

        @JavascriptInterface
        public void showSource(String html) {
            onSourceReceived(html);
        }

    }

    // Registered as shareContent; its showSource stores the page's share text through
    // setShareContent.
    public final class ShareContentJsInterface {

        @JavascriptInterface
        public void showSource(final String html) {
            setShareContent(html);
        }

    }

    // Goes back through loadWebPage, so the target loads with the main clients and, if enabled,
    // the JS interfaces registered again.
    protected void loadCurrentUrl() {
        loadWebPage(url);
    }

}
