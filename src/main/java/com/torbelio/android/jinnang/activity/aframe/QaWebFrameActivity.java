package com.torbelio.android.jinnang.activity.aframe;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.rentalor.view.ExWebView;
import com.torbelio.android.jinnang.utils.ActivityUrlUtil2;
import com.torbelio.android.lib.activity.QyerActivity;
import com.torbelio.android.lib.util.UmengAgent;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A web page under the app's title bar: the page's links go through the app's link routing first
 * (onWebViewShouldOverrideUrlLoading), and once a page has loaded its HTML can be handed to onWebViewHtmlSource.
 * Subclasses set their title and data in the initData / initTitleView / initContentView hooks, then load a url.
 */
public abstract class QaWebFrameActivity extends QyerActivity {

    private FrameLayout mFrameView;
    private WebWidget mWebWidget;
    private boolean mHtmlSourceEnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFrameView = new FrameLayout(this);
        mWebWidget = new WebWidget(new ExWebView(this));
        mFrameView.addView(mWebWidget.getWebView(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(mFrameView);
    }

    @Override
    protected void onDestroy() {
        mWebWidget.getWebView().destroy();
        super.onDestroy();
    }

    /** With true the page takes the whole screen, the title bar hidden; with false it sits under the bar. */
    protected void setContentFullScreenWebView(boolean fullScreen) {
        getTitleView().setVisibility(fullScreen ? View.GONE : View.VISIBLE);
    }

    protected void setWebViewHtmlSourceEnable(boolean enable) {
        mHtmlSourceEnable = enable;
    }

    protected void setWebViewOnScrollListener(ExWebView.OnScrollListener listener) {
        mWebWidget.getWebView().setOnScrollListener(listener);
    }

    public void loadUrl(String url) {
        mWebWidget.getWebView().loadUrl(url);
    }

    public WebWidget getWebWidget() {
        return mWebWidget;
    }

    /** The frame that holds the page, for tips shown over it. */
    public View getFrameView() {
        return mFrameView;
    }

    protected void onUmengEvent(String eventId) {
        UmengAgent.onEvent(this, eventId);
    }

    /** The HTML of a page that has loaded, when setWebViewHtmlSourceEnable(true) was called. */
    public void onWebViewHtmlSource(String html) {
    }

    /** A link the page opens: true when the app opened a screen for it, false to load it in the page. */
    public boolean onWebViewShouldOverrideUrlLoading(String url) {
        return ActivityUrlUtil2.startActivityByHttpUrl(this, url);
    }

    /** The web view of the page. */
    public class WebWidget {

        private final ExWebView mWebView;

        WebWidget(ExWebView webView) {
            mWebView = webView;
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.getSettings().setDomStorageEnabled(true);
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return onWebViewShouldOverrideUrlLoading(url);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    if (mHtmlSourceEnable) {
                        view.evaluateJavascript("document.documentElement.outerHTML", value -> {
                            try {
                                onWebViewHtmlSource(new JSONArray("[" + value + "]").optString(0));
                            } catch (JSONException e) {
                                onWebViewHtmlSource("");
                            }
                        });
                    }
                }
            });
        }

        public ExWebView getWebView() {
            return mWebView;
        }
    }
}
