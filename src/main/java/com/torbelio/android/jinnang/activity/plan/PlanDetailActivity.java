/*
 * Shows a plan's web page in a WebView that is the whole content view, titled with the planner's
 * name. Both public starters go through start, which puts only the url and the name into the
 * intent; initTitleView and initContentView read them back.
 */
package com.torbelio.android.jinnang.activity.plan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixletro.ui.activity.BaseUiActivity;
import com.torbelio.android.jinnang.utils.QaUrlUtil;

/**
 * A travel plan: its page on the site, under the planner's name; the user's own plan and another
 * user's open the same way.
 */
public class PlanDetailActivity extends BaseUiActivity {

    private static final String EXTRA_URL = "url";
    private static final String EXTRA_NAME = "name";

    /**
     * The id is accepted but never used; this and the other starter build the same intent.
     */
    public static void startActivityByUserSelf(Activity activity, String id, String url, String plannerName) {
        start(activity, url, plannerName);
    }

    public static void startActivityByUserTa(Activity activity, String id, String url, String plannerName) {
        start(activity, url, plannerName);
    }

    private static void start(Activity activity, String url, String plannerName) {
        Intent intent = new Intent(activity, PlanDetailActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_NAME, plannerName);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initContentView gets this view back through getContentView and casts it to WebView, so
        // the content view must stay a WebView.
        setContentView(new WebView(this));
    }

    @Override
    protected void initTitleView() {
        addTitleBackView();
        setTitle(getIntent().getStringExtra(EXTRA_NAME));
        super.initTitleView();
    }

    @Override
    protected void initContentView() {
        WebView webView = (WebView) getContentView();
        // A plain WebViewClient makes links on the page load in this WebView instead of being
        // handed to another app.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra(EXTRA_URL);
        // A missing url leaves the page blank; any other url goes through QaUrlUtil.configUrl
        // before it loads.
        if (url != null) {
            webView.loadUrl(QaUrlUtil.configUrl(url));
        }
    }
}
