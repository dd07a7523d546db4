/*
 * Shows one web page whose address arrives as an Intent extra, in a bare WebView that is the whole
 * content view. The title bar gets a back button and no "more" button, and it takes on the page's
 * own title once the page reports one.
 */
package com.torbelio.android.jinnang.activity.webview;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixletro.ui.activity.BaseUiActivity;

/**
 * Shows a page of the user agreement or the privacy policy, opened from the contract dialog.
 */
public class ContractWebActivity extends BaseUiActivity {

    /**
     * Key under which startActivity stores the page address and initContentView reads it back;
     * both sides must use this same key.
     */
    private static final String EXTRA_URL = "url";

    public static void startActivity(Activity activity, String url) {
        Intent intent = new Intent(activity, ContractWebActivity.class);
        intent.putExtra(EXTRA_URL, url);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initContentView casts getContentView() to WebView, so the content view set here must
        // stay a WebView.
        setContentView(new WebView(this));
    }

    @Override
    protected void initTitleView() {
        disableTitleMore();
        addTitleBackView();
        super.initTitleView();
    }

    @Override
    protected void initContentView() {
        WebView webView = (WebView) getContentView();
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing the
        // URLs to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The title bar follows the title the page reports, each time it reports one.
                setTitle(title);
            }
        });
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}
