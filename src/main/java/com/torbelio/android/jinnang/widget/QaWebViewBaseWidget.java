/*
 * Builds a web view with JavaScript and DOM storage enabled, routes its page events first to the
 * subclass's view switches and then to an optional listener, and hands the web view to the
 * subclass to lay out. An error reported while a page loads is remembered until that page
 * finishes, which decides between the success and error switches and whether the html source is
 * fetched. Every listener call checks for null, so a listener can be set at any time or never.
 */
package com.torbelio.android.jinnang.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import com.rentalor.plugin.ExBaseWidget;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A web view with its page events handed to a listener; subclasses lay the web view out with their own views and
 * switch them on the page events. With the html source enabled, each page that loads without error hands its html
 * to the listener.
 */
public abstract class QaWebViewBaseWidget extends ExBaseWidget {

    private final WebView mWebView;
    private WebViewListener mListener;
    private FileChooserListener mFileChooserListener;
    private boolean mHtmlSourceEnable;
    /**
     * This is set by onReceivedError between a page's start and its finish, and read at the
     * finish.
     */
    private boolean mLoadError;

    @SuppressLint("SetJavaScriptEnabled")
    public QaWebViewBaseWidget(Activity activity) {
        super(activity);
        mWebView = new WebView(activity);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Cleared at each start so one failed page doesn't mark the next one as failed.
                mLoadError = false;
                switchViewOnPageStarted();
                if (mListener != null) {
                    mListener.onWebViewPageStarted(url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (mLoadError) {
                    switchViewOnPageFinishedError();
                } else {
                    switchViewOnPageFinishedSuccess();
                }
                if (mListener != null) {
                    mListener.onWebViewPageFinished(url, mLoadError);
                }
                // The source is only fetched for pages that loaded without error. The callback
                // comes back later, so the listener is checked again there.
                if (!mLoadError && mHtmlSourceEnable) {
                    view.evaluateJavascript("document.documentElement.outerHTML", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            if (mListener != null) {
                                mListener.onWebViewHtmlSource(decode(value));
                            }
                        }
                    });
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                mLoadError = true;
                if (mListener != null) {
                    mListener.onWebViewReceivedError(errorCode, description, failingUrl);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // False lets the web view load the url itself; true only when a listener claims
                // it.
                return mListener != null && mListener.onWebViewShouldOverrideUrlLoading(url);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                switchViewOnProgressChanged(newProgress);
                if (mListener != null) {
                    mListener.onWebViewProgressChanged(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (mListener != null) {
                    mListener.onWebViewReceiveTitle(title);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<android.net.Uri[]> callback,
                                             FileChooserParams params) {
                // Without a chooser listener, false leaves the request to the web view's default
                // handling. Returning true makes the listener responsible for answering the
                // callback.
                if (mFileChooserListener == null) {
                    return false;
                }
                mFileChooserListener.onShowFileChooser(callback);
                return true;
            }
        });
        // This runs inside the constructor, before the subclass's own field initialisers, so
        // onInflateLayout can't rely on the subclass's fields.
        setContentView(onInflateLayout(mWebView));
    }

    /** evaluateJavascript answers a JSON-encoded string. */
    private static String decode(String value) {
        try {
            // The script's result is a JSON string literal, quoted and escaped; wrapping it in
            // brackets makes a one-element array whose optString(0) gives the unescaped html.
            // Unparsable input yields "".
            return new JSONArray("[" + value + "]").optString(0);
        } catch (JSONException e) {
            return "";
        }
    }

    protected abstract View onInflateLayout(WebView webView);

    protected abstract void switchViewOnPageStarted();

    protected abstract void switchViewOnProgressChanged(int newProgress);

    protected abstract void switchViewOnPageFinishedSuccess();

    protected abstract void switchViewOnPageFinishedError();

    public WebView getWebView() {
        return mWebView;
    }

    public void setWebViewListener(WebViewListener listener) {
        mListener = listener;
    }

    public void setFileChooserListener(FileChooserListener listener) {
        mFileChooserListener = listener;
    }

    public void setWebViewHtmlSourceEnable(boolean enable) {
        mHtmlSourceEnable = enable;
    }

    public String getUrl() {
        return mWebView.getUrl();
    }

    public void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    public void reloadUrl() {
        mWebView.reload();
    }

    @Override
    public void onDestroy() {
        // Loading stops before destroy. After this, the web view from getWebView must not be used.
        mWebView.stopLoading();
        mWebView.destroy();
    }

    public interface WebViewListener {

        void onWebViewPageStarted(String url, Bitmap favicon);

        void onWebViewReceiveTitle(String title);

        void onWebViewProgressChanged(int newProgress);

        void onWebViewReceivedError(int errorCode, String description, String failingUrl);

        /**
         * isUrlLoadError is true if any error was reported since this page started.
         */
        void onWebViewPageFinished(String url, boolean isUrlLoadError);

        void onWebViewHtmlSource(String htmlSource);

        boolean onWebViewShouldOverrideUrlLoading(String url);
    }

    /** A page's file input: the listener picks the files and answers the callback. */
    public interface FileChooserListener {

        void onShowFileChooser(ValueCallback<android.net.Uri[]> callback);
    }
}
