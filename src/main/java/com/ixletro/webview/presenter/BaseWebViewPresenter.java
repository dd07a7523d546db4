/*
 * Sets up an injected platform WebView and forwards every page, chrome, download and tap event to
 * its BaseViewWeb screen. Dagger calls the @Inject constructor and then init, which stores the
 * WebView and the screen. load, reload, getUrl, getTitle and the lifecycle handlers all rely on
 * init having run and act on that same WebView. When a page finishes, its HTML is fetched with the
 * OUTER_HTML script and passed to readPage before the screen hears of the finish. URLs given to
 * load pass through ApiBaseUrl.apply first.
 */
package com.ixletro.webview.presenter;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.ixletro.webview.ui.interfaces.BaseViewWeb;
import com.rentalor.http.ApiBaseUrl;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebResourceRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.android.FragmentEvent;


import javax.inject.Inject;

/**
 * Drives a web view for its screen: settings, clients that hand every event to the screen, loading (web urls go
 * through the base-URL setting too), and the loaded page's HTML, read when the page has finished.
 */
public class BaseWebViewPresenter extends PagePresenter implements IPresenter {

    /**
     * Both fields are set only in init and stay null until Dagger calls it.
     */
    private WebView mWebView;
    private BaseViewWeb mView;

    @Inject
    public BaseWebViewPresenter() {
    }

    @Inject
    @SuppressLint("SetJavaScriptEnabled")
    void init(WebView webView, final BaseViewWeb view) {
        mWebView = webView;
        mView = view;
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Together with overview mode, this lays the page out at its viewport width and zooms out
        // so the page fits the screen when it loads.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            // Older platforms call the String form and API 24 and later call the request form
            // below; in both cases the screen decides.
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                return view.onOverrideUrl(webView, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
                return view.onOverrideUrl(webView, request);
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                view.onPageStarted(webView, url, favicon);
            }

            @Override
            public void onPageFinished(WebView webView, final String url) {
                // The screen's onPageFinished waits for this script's result, so readPage already
                // has the HTML when the screen reacts. The value arrives as a JSON-encoded string.
                webView.evaluateJavascript(OUTER_HTML, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String html) {
                        readPage(html);
                        view.onPageFinished(url);
                    }
                });
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                view.onProgress(webView, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                view.onReceivedTitle(webView, title);
            }

            @Override
            public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
                return view.onJsAlert(webView, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView webView, String url, String message, JsResult result) {
                return view.onJsConfirm(webView, url, message, result);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadFile, FileChooserParams params) {
                // The FileChooserParams are not passed on, so the screen gets only the callback.
                // If the screen returns true, it must later answer that callback.
                return view.onShowFileChooser(webView, uploadFile);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                return view.onConsoleMessage(consoleMessage);
            }
        });
        // The method reference matches DownloadListener.onDownloadStart(url, userAgent,
        // contentDisposition, mimetype, contentLength).
        webView.setDownloadListener(view::onDownloadStart);
        // Reports single and double taps to the screen. A single tap is reported only once a
        // double tap has been ruled out.
        final GestureDetector gestures = new GestureDetector(webView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return view.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return view.onDoubleTap(e);
            }
        });
        webView.setOnTouchListener((v, event) -> {
            gestures.onTouchEvent(event);
            // Returning false leaves the touch to the WebView itself, so scrolling, links and zoom
            // still work while the detector only watches.
            return false;
        });
    }

    @Override
    public View getWebView() {
        return mWebView;
    }

    /**
     * The one WebView serves as both the web view and the content view.
     */
    @Override
    public View getContentView() {
        return mWebView;
    }

    @Override
    public void load(String url) {
        if (url != null) {
            // Every non-null url goes through ApiBaseUrl.apply before loading; a null url is
            // ignored.
            mWebView.loadUrl(ApiBaseUrl.apply(url));
        }
    }

    @Override
    public void reload() {
        mWebView.reload();
    }

    @Override
    public String getUrl() {
        String url = mWebView.getUrl();
        // Callers get "" rather than null.
        return url == null ? "" : url;
    }

    @Override
    public String getTitle() {
        String title = mWebView.getTitle();
        // Callers get "" rather than null.
        return title == null ? "" : title;
    }

    @Override
    public void onLifecycleEvent(ActivityEvent event) {
        // Both event enums are passed by name, so one mapping covers activity and fragment
        // lifecycles.
        onLifecycle(event.name());
    }

    @Override
    public void onLifecycleEvent(FragmentEvent event) {
        onLifecycle(event.name());
    }

    /**
     * Only RESUME, PAUSE and DESTROY act, and any other event name is ignored. After DESTROY the
     * WebView is destroyed and must not be used again.
     */
    private void onLifecycle(String event) {
        if ("RESUME".equals(event)) {
            mWebView.onResume();
        } else if ("PAUSE".equals(event)) {
            mWebView.onPause();
        } else if ("DESTROY".equals(event)) {
            mWebView.destroy();
        }
    }
}
