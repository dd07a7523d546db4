/*
 * Wraps a WebView inside a layout widget. Subclasses supply the content view and the WebView, and
 * onCreateView configures the WebView's settings, installs the chrome and page clients, and
 * creates the timeout handler. Page events flow from those clients into the single WebViewListener
 * set through setWebViewListener, while the widget keeps the current URL and an error flag that
 * the callbacks share. Each page start arms a 20-second timeout message; reaching 100% progress,
 * any load error or a finishing pause cancels it, and if it fires the page is marked failed and
 * loading stops. loadUrl works only after onCreateView has set the WebView.
 */
package com.torbelio.android.order.activity.widgets.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixletro.utils.LogMgr;
import com.ixletro.webview.JoyWeb;
import com.torbelio.android.order.OrderService;
import com.torbelio.android.order.view.ExLayoutWidget;

import java.lang.ref.WeakReference;

/**
 * 描述：对Webview简单的使用，集成的widget
 */

public abstract class BaseWebviewWidget extends ExLayoutWidget {

    /**
     * Delay before an unfinished page counts as failed. For example, a page started at t=0 that
     * has neither reached 100% progress nor reported an error by t=20 s is flagged and stopped.
     */
    private final static int WEBVIEW_CUSTOM_TIME_OUT_MILLIS = 20000;
    /**
     * The only message code the handler acts on; the same code is used to remove a pending
     * timeout.
     */
    private final static int MSG_WHAT_WEBVIEW_CUSTOM_TIMEOUT = 1;
    protected WebView mWebview;
    private WebViewListener mWebviewListener;
    private String mUrl;
    /**
     * Set by any load error, HTTP error or timeout, cleared at each page start, and handed to the
     * listener when progress reaches 100.
     */
    private boolean mIsUrlError;
    private MyHandler mHandler;
    /**
     * Becomes true on the first loadUrl call and is never reset.
     */
    private boolean urlLoaded;

    /**
     * Ignored once the activity is finishing, so a late timeout never touches a page that is being
     * torn down.
     */
    private void handleWebViewTimeOutMessage(Message msg) {
        if (isActivityFinishing()) {
            return;
        }
        switch (msg.what) {
            case MSG_WHAT_WEBVIEW_CUSTOM_TIMEOUT:
                onWebViewPageTimeout();
                break;
        }
    }

    public BaseWebviewWidget(Activity activity) {
        super(activity);
    }

    /**
     * The content view is created first so that getWebview can return a WebView it already holds;
     * settings and clients are applied next. The handler must exist before the first page start,
     * because onPageStarted calls sendWebViewTimeOutMsg.
     */
    @Override
    protected View onCreateView(Activity activity, Object... params) {
        View view = onCreateContentView(activity, params);
        mWebview = getWebview();
        initWebView(mWebview);

        setWebClientListeners(mWebview);
        // The no-argument Handler binds to the Looper of the calling thread, so timeouts are
        // delivered on the thread that runs onCreateView.
        mHandler = new MyHandler(this);
        return view;
    }

    @Override
    public void onPause() {
        // Acts only when the activity is finishing. An ordinary pause leaves the page loading and
        // its timers running; a finishing pause stops the load, pauses JavaScript timers and drops
        // any pending timeout.
        if (isActivityFinishing() && mWebview != null) {
            mWebview.stopLoading();
            mWebview.onPause();
            mWebview.pauseTimers();
            removeWebViewTimeOutMsg();
        }
    }

    @Override
    public void onResume() {
        // pauseTimers and resumeTimers apply to every WebView in the process, not only this one.
        if (!isActivityFinishing() && mWebview != null) {
            mWebview.resumeTimers();
            mWebview.onResume();
        }
    }

    @Override
    public void onDestroy() {
        // Pauses, destroys and then detaches the WebView from its parent, and nulls the field so
        // the null checks in onPause and onResume skip it afterwards.
        if (mWebview != null) {
            //清除一级二级缓存
            mWebview.clearHistory();
            // Passing false clears only the in-memory cache and keeps cached files on disk.
            mWebview.clearCache(false);
            mWebview.onPause();
            mWebview.removeAllViews();
            mWebview.destroyDrawingCache();
            mWebview.destroy();
            ViewParent parent = mWebview.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(mWebview);
            }

            mWebview = null;
        }
    }

    /**
     * Turns on JavaScript, DOM storage, a database, file access and zoom gestures with no
     * on-screen controls, and sets up an app cache under the service's web cache path.
     */
    protected void initWebView(WebView webView) {
        //初始化webview
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setLoadWithOverviewMode(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        settings.setDisplayZoomControls(false);
        settings.setDomStorageEnabled(true);
        // 1024 * 1024 * 8 = 8,388,608 bytes, an 8 MB app cache limit.
        settings.setAppCacheMaxSize(1024 * 1024 * 8L);
        settings.setAppCachePath(OrderService.getWebCachePath());
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);//根据cache-control决定是否从网络上取数据
        settings.setJavaScriptCanOpenWindowsAutomatically(true);//支持js窗口
        //打开数据库
        settings.setDatabaseEnabled(true);
        //表单自动填写
        settings.setSaveFormData(true);
        // Keeps the platform default user agent and adds the JoyWeb token after a single space.
        settings.setUserAgentString(settings.getUserAgentString()+" " + JoyWeb.getUserAgent());
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollbarOverlay(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
    }

    /**
     * The chrome client reports progress, fullscreen views and file choosers; the page client
     * reports page starts, errors and URL overrides. Both forward to the listener only when one is
     * set, and most handlers return early once the activity is finishing.
     */
    protected void setWebClientListeners(WebView webView) {
        WebChromeClient wvcc = new WebChromeClient() {
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // Forwarded to the overridable hooks below, which do nothing in this class.
                onWebShowCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                onWebHideCustomView();
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true tells the WebView that this code takes the callback, so the
                // listener must later pass a value to filePathCallback.
                if (mWebviewListener != null) {
                    mWebviewListener.openFileChooserImplForAndroid5(filePathCallback);
                }
                return true;
            }


            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (isActivityFinishing()) {
                    return;
                }
                super.onProgressChanged(view, newProgress);
                if (mWebviewListener != null) {
                    mWebviewListener.onWebViewProgressChanged(view, newProgress);
                }
                // Completion is reported here rather than in onPageFinished, which only logs. At
                // 100% the timeout is cancelled and the listener receives the stored URL together
                // with the error flag collected during the load.
                if (newProgress == 100) {
                    if (!isActivityFinishing()) {
                        removeWebViewTimeOutMsg();
                        if (mWebviewListener != null) {
                            mWebviewListener.onWebViewPageFinished(mUrl, mIsUrlError);
                        }
                    }
                }
            }
        };
        webView.setWebChromeClient(wvcc);

        WebViewClient wvc = new WebViewClient() {


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (isActivityFinishing()) {
                    return;
                }
                super.onPageStarted(view, url, favicon);
                // Resets the flag for the new page and re-arms the timeout, so each page start in
                // a redirect chain restarts the 20-second window.
                mIsUrlError = false;
                sendWebViewTimeOutMsg();
                if (mWebviewListener != null) {
                    mWebviewListener.onWebViewPageStarted(url, favicon);
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // Asks the subclass hook first, passing the request URL as a string. A non-null
                // response replaces the network load; null falls back to the default handling.
                WebResourceResponse response = BaseWebviewWidget.this.shouldInterceptRequest(view, request.getUrl().toString());
                if (response != null) {
                    return response;
                }
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (isActivityFinishing()) {
                    return;
                }
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Each error variant marks the page as failed and cancels the timeout. The failure
                // reaches the listener only through the next 100% progress event.
                mIsUrlError = true;
                removeWebViewTimeOutMsg();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (isActivityFinishing()) {
                    return;
                }
                super.onReceivedError(view, request, error);
                mIsUrlError = true;
                removeWebViewTimeOutMsg();
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                if (isActivityFinishing()) {
                    return;
                }
                super.onReceivedHttpError(view, request, errorResponse);
                // HTTP status errors also count as failures, for sub-resources as well as the main
                // page, because the request itself is not checked.
                mIsUrlError = true;
                removeWebViewTimeOutMsg();
            }


            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler sslErrorHandler, SslError error) {
                super.onReceivedSslError(view, sslErrorHandler, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // While the activity is finishing, returning true blocks every navigation.
                // Otherwise the listener decides, and with no listener the default applies.
                if (isActivityFinishing()) {
                    return true;
                }
                if (mWebviewListener != null) {
                    return mWebviewListener.onWebViewShouldOverrideUrlLoading(url);
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                LogMgr.w("BaseWebviewWidget", "onPageFinished");
            }
        };
        webView.setWebViewClient(wvc);
    }

    /**
     * Removing any pending message first keeps at most one timeout queued, so the window always
     * runs from the latest page start.
     */
    private void sendWebViewTimeOutMsg() {
        mHandler.removeMessages(MSG_WHAT_WEBVIEW_CUSTOM_TIMEOUT);
        mHandler.sendEmptyMessageDelayed(MSG_WHAT_WEBVIEW_CUSTOM_TIMEOUT, WEBVIEW_CUSTOM_TIME_OUT_MILLIS);
    }

    private void removeWebViewTimeOutMsg() {
        mHandler.removeMessages(MSG_WHAT_WEBVIEW_CUSTOM_TIMEOUT);
    }


    /**
     * 如果网页的一些请求要改成本地请求，可以重写该函数
     *
     * @param view
     * @param url
     * @return
     */
    protected WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return null;
    }

    /**
     * Runs when 20 s pass with no completion and no error. The flag is set before loading stops,
     * so any later completion report carries it.
     */
    private void onWebViewPageTimeout() {
        mIsUrlError = true;
        if (mWebview != null) {
            mWebview.stopLoading();
        }
    }

    public void setWebViewListener(WebViewListener listener) {
        mWebviewListener = listener;
    }

    public void setOnWebTouchListener(View.OnTouchListener listener) {
        mWebview.setOnTouchListener(listener);
    }

    protected abstract WebView getWebview();

    protected abstract View onCreateContentView(Activity activity, Object... params);

    /**
     * Stores the URL before loading so the completion callback can report it. mWebview is null
     * before onCreateView and after onDestroy, so calling this outside that span fails.
     */
    public void loadUrl(String url) {
        mUrl = url;
        mWebview.loadUrl(mUrl);
        urlLoaded = true;
    }

    public boolean isUrlLoaded() {
        return urlLoaded;
    }

    /**
     * 自定义webview全屏
     *
     * @param view
     * @param callback
     */
    protected void onWebShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {

    }

    /**
     * 自定义webviewTe全屏回调
     */
    protected void onWebHideCustomView() {

    }

    /**
     * Holds the widget only weakly, so a pending 20-second message does not keep a discarded
     * widget alive; messages that arrive after the widget is collected are dropped.
     */
    private static class MyHandler extends Handler {
        private WeakReference<BaseWebviewWidget> weakReference;

        MyHandler(BaseWebviewWidget activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (weakReference != null) {
                if (weakReference.get() != null) {
                    weakReference.get().handleWebViewTimeOutMessage(msg);
                }
            }
        }
    }
}
