/*
 * Web page screen for the user's trip list that can share the page it shows. startActivity picks
 * the url, adds the login token when the host matches DEFAULT_PLAN_URL, and opens the page titled
 * through startTarget. Links tapped in the page go to the app URL router, which may open a native
 * screen. The title "more" view is shown only on pages whose url contains "plan/trip": it is
 * hidden when any other page starts loading and shown once a trip page finishes.
 */
package com.torbelio.android.jinnang.activity.user;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import com.rentalor.util.TextUtil;
import com.ixletro.share.ShareItem;
import com.ixletro.webview.ui.BaseWebX5Activity;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.share.beanutil.PlanDetail2Share;
import com.torbelio.android.jinnang.share.dialog.QaShareDialog;
import com.torbelio.android.jinnang.utils.ActivityUrlUtil2;
import com.torbelio.qyrouterlibrary.router.MatchListener;
import com.torbelio.qyrouterlibrary.router.TypePool;
import com.torbelio.qyrouterlibrary.router.UrlOption;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebView;

/**
 * <pre>
 * desc   : 进入行程详情用户会进入该H5页面，主要的功能是为行程详情做分享
 * </pre>
 */
public class UserPlanActivity extends BaseWebX5Activity {

    /**
     * Besides serving as the fallback address, its host is the only host addToken adds a token to.
     */
    private static final String DEFAULT_PLAN_URL = "https://m.travel.example/plan/appmylist?from_device=app&client_id=YOUR_CLIENT_ID";

    @Override
    protected void initTitleView() {
        super.initTitleView();

        goneView(getTitleMoreView());
        getUIDelegate().fadeInTitleAll();
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        // setMixedContentMode exists only from API 21, so older devices keep the web view's
        // default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WebView webView = (WebView) getPresenter().getWebView();
            webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    @Override
    public boolean onShareItemClick(int position, View v, ShareItem shareItem) {
        // The base class handles the item first; only when it declines and the item is a built-in
        // channel is the current page's url and title shared.
        if (!super.onShareItemClick(position, v, shareItem) && shareItem.mDefault != null) {
            String url = getPresenter().getUrl();
            String title = getPresenter().getTitle();
            QaShareDialog.share(this, shareItem.mDefault, new PlanDetail2Share(url,title));
            return true;
        }
        return false;
    }

    @Override
    public boolean onOverrideUrl(final WebView webView, final WebResourceRequest webResourceRequest) {
        // The request form is reduced to its url string so that both overloads route through the
        // same matcher.
        return onOverrideUrl(webView, String.valueOf(webResourceRequest.getUrl()));
    }

    @Override
    public boolean onOverrideUrl(final WebView webView, String url) {
        // Whatever doMatch returns is handed back unchanged to the web view callback.
        return QaApplication.getUrlRouter().doMatch(url, new MatchListener() {
            @Override
            public boolean callBack(final TypePool typePool, final UrlOption urlOption, final String s) {
                return ActivityUrlUtil2.startActivityByHttpUrl(UserPlanActivity.this, typePool, urlOption, s);
            }
        });
    }

    @Override
    public void onPageStarted(final WebView webView, final String s, final Bitmap bitmap) {
        super.onPageStarted(webView, s, bitmap);
        // An empty url leaves the "more" view as it was.
        if (TextUtil.isNotEmpty(s) && !s.contains("plan/trip")) {
            goneView(getTitleMoreView());
        }
    }

    @Override
    public void onPageFinished(final String s) {
        super.onPageFinished(s);
        if (TextUtil.isNotEmpty(s) && s.contains("plan/trip")) {
            showView(getTitleMoreView());
        }
    }

    /**
     * Returns url unchanged when the user is logged out, when its host differs from the default
     * host (ignoring case), or when it already has a non-empty oauth_token. Otherwise the token is
     * appended: "/plan/x?a=1" becomes "/plan/x?a=1&oauth_token=T". Any exception returns url as it
     * stands.
     */
    private static String addToken(String url) {
        if (QaApplication.getUserManager().isLoginOut()) {
            return url;
        }

        try {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            if (host == null || !host.equalsIgnoreCase(Uri.parse(DEFAULT_PLAN_URL).getHost())) {
                return url;
            }
            if(TextUtil.isNotEmpty(uri.getQueryParameter("oauth_token"))) {
                return url;
            }

            String token = QaApplication.getUserManager().getUserToken();
            if (uri.getQueryParameterNames().size() > 0) {
				url += "&" + "oauth_token" + "=" + token;
			} else {
				// A url ending in "?" has no query names, so this branch runs and the extra "?" is
				// skipped: "/plan/x?" becomes "/plan/x?oauth_token=T", not "??".
				url += (url.endsWith("?") ? "" : "?") + "oauth_token" + "=" + token;
			}
        } catch (Exception e) {
        }

        return url;
    }

    public static void startActivity(Activity activity, String url) {
        url = TextUtil.filterEmpty(url, DEFAULT_PLAN_URL);
        // The token step runs after the fallback, so the default url also receives the token.
        url = addToken(url);
        startTarget(UserPlanActivity.class, activity, url, "我的行程");
    }
}
