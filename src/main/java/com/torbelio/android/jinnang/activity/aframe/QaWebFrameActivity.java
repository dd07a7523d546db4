package com.torbelio.android.jinnang.activity.aframe;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.rentalor.view.ExWebView;
import com.torbelio.android.jinnang.utils.ActivityUrlUtil2;
import com.torbelio.android.jinnang.widget.QaWebViewBaseWidget;
import com.torbelio.android.jinnang.widget.QaWebViewBrowserWidget;
import com.torbelio.android.lib.activity.QyerActivity;
import com.torbelio.android.lib.util.UmengAgent;

/**
 * A web page under the app's title bar, shown by a web widget whose page events come here: the page's links go
 * through the app's link routing first (onWebViewShouldOverrideUrlLoading), and once a page has loaded its HTML can
 * be handed to onWebViewHtmlSource. onCreate shows a browser widget; a screen may show its own widgets and pick the
 * one the events come from with setWebWidget. Subclasses set their title and data in the initData / initTitleView /
 * initContentView hooks, then load a url.
 */
public abstract class QaWebFrameActivity extends QyerActivity implements QaWebViewBaseWidget.WebViewListener {

    private View mFrameView;
    private QaWebViewBaseWidget mWebWidget;

    private final BroadcastReceiver mLoginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isFinishing()) {
                onUserLoginStatusChanged("android.intent.qa.action.login".equals(intent.getAction()));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWebWidget(new QaWebViewBrowserWidget(this));
        mFrameView = mWebWidget.getContentView();
        setContentView(mFrameView);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.qa.action.login");
        filter.addAction("android.intent.qa.action.login.out");
        registerReceiver(mLoginReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mLoginReceiver);
        mWebWidget.onDestroy();
        super.onDestroy();
    }

    /** The widget whose page this screen shows and whose page events it gets. */
    protected void setWebWidget(QaWebViewBaseWidget widget) {
        mWebWidget = widget;
        mWebWidget.setWebViewListener(this);
    }

    public QaWebViewBaseWidget getWebWidget() {
        return mWebWidget;
    }

    /** With true the page takes the whole screen, the title bar hidden; with false it sits under the bar. */
    protected void setContentFullScreenWebView(boolean fullScreen) {
        getTitleView().setVisibility(fullScreen ? View.GONE : View.VISIBLE);
    }

    protected void setWebViewHtmlSourceEnable(boolean enable) {
        mWebWidget.setWebViewHtmlSourceEnable(enable);
    }

    protected void setWebViewOnScrollListener(final ExWebView.OnScrollListener listener) {
        mWebWidget.getWebView().getView().setOnScrollChangeListener(
                (v, l, t, oldl, oldt) -> listener.onScroll(l, t, oldl, oldt));
    }

    public void loadUrl(String url) {
        mWebWidget.loadUrl(url);
    }

    public void reloadUrl() {
        mWebWidget.reloadUrl();
    }

    /** The frame that holds the page, for tips shown over it. */
    public View getFrameView() {
        return mFrameView;
    }

    protected void onUmengEvent(String eventId) {
        UmengAgent.onEvent(this, eventId);
    }

    /** The user signed in (true) or out. */
    public void onUserLoginStatusChanged(boolean isLogined) {
    }

    @Override
    public void onWebViewPageStarted(String url, Bitmap favicon) {
    }

    @Override
    public void onWebViewReceiveTitle(String title) {
    }

    @Override
    public void onWebViewProgressChanged(int newProgress) {
    }

    @Override
    public void onWebViewReceivedError(int errorCode, String description, String failingUrl) {
    }

    @Override
    public void onWebViewPageFinished(String url, boolean loadError) {
    }

    /** The HTML of a page that has loaded, when the html source is enabled. */
    @Override
    public void onWebViewHtmlSource(String html) {
    }

    /** A link the page opens: true when the app opened a screen for it, false to load it in the page. */
    @Override
    public boolean onWebViewShouldOverrideUrlLoading(String url) {
        return ActivityUrlUtil2.startActivityByHttpUrl(this, url);
    }
}
