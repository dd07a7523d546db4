/*
 * Runs the Sina Weibo OAuth2 authorization-code flow in a WebView and returns the resulting
 * SinaInfo through a listener registered with setListener. initContentView clears cookies and
 * cache, then loads the authorize URL built from the app key and redirect URL. When a page starts
 * whose URL begins with the redirect URL, loading stops and the code is read from that URL. An
 * HttpTask exchanges the code for a token: a response with uid and access token reports SUCCESS,
 * and a bad code, a failed task or a missing field reports -3. Delivery requires this launch's
 * UUID to match the registered one, and finish clears the registration.
 */
package com.torbelio.android.lastminute.manager.user.authorize;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.rentalor.http.task.listener.TaskCallback;
import com.rentalor.http.task.HttpTask;
import com.rentalor.util.StringUtil;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.widget.dialog.LoadingDialog;
import com.torbelio.android.lastminute.manager.user.authorize.http.SnsHttpParams;
import com.torbelio.android.lastminute.manager.user.authorize.http.SnsHttpTaskFactory;
import com.torbelio.android.lastminute.manager.user.authorize.weibo.bean.SinaInfo;
import com.torbelio.android.lastminute.manager.user.authorize.weibo.bean.SinaOauthCode2Resp;

public class WebOauthActivity extends BaseSnsActivity implements SnsHttpParams {

    private String mUUID = "";
    /**
     * Static and shared by all instances; set through setListener and cleared in finish.
     */
    private static AuthorizeListener sAuthorizeListener;
    private static String sListenerUUID = "";

    /**
     * 设置监听器
     */
    public static void setListener(String listener_uuid, AuthorizeListener sSnsOauthListener) {
        // Replaces any earlier listener, so only the latest registration can receive results.
        WebOauthActivity.sAuthorizeListener = sSnsOauthListener;
        WebOauthActivity.sListenerUUID = listener_uuid;
    }

    public static void startSinaActivity(Activity activity, String mAppKey, String mAppSec, String mRedirectUrl, String uuid) {
        // Sina is the only type this activity acts on; with any other type it sets no title and
        // loads no URL.
        startActivity(activity, mAppKey, mAppSec, mRedirectUrl, EXTRA_VAL_SNS_TYPE_SINA, uuid);
    }

    /**
     * Launches with plain startActivity, so results come only through callBack and the registered
     * listener.
     */
    public static void startActivity(Activity activity, String mAppKey, String mAppSec, String mRedirectUrl, int snsType, String uuid) {
        Intent intent = new Intent();
        intent.setClass(activity, WebOauthActivity.class);
        intent.putExtra(EXTRA_KEY_APP_KEY, mAppKey);
        intent.putExtra(EXTRA_KEY_APP_SEC, mAppSec);
        intent.putExtra(EXTRA_KEY_REDIRECT_URL, mRedirectUrl);
        intent.putExtra(EXTRA_KEY_SNS_TYPE, snsType);
        intent.putExtra(EXTRA_KEY_UUID, uuid);
        activity.startActivity(intent);
    }

    private void callBack(int status, Object responseObj, String msg) {
        // Delivers only when this launch's UUID is non-empty and equals the registered one, so a
        // listener registered for a different launch is not called.
        if (!StringUtil.isEmpty((CharSequence) mUUID) && mUUID.equals(sListenerUUID)) {
            if (sAuthorizeListener != null) {
                sAuthorizeListener.onCallBack(status, responseObj, msg);
            }
        }
    }

    private LoadingDialog mProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_share_sns_oauth);
        // When recreated from saved state, the activity finishes at once instead of resuming a
        // half-done flow.
        if (savedInstanceState != null) {
            finish();
        }
    }

    private WebView mWebView;

    @Override
    public void initData() {
        setSnsType(getIntent().getIntExtra(EXTRA_KEY_SNS_TYPE, EXTRA_VAL_SNS_TYPE_NONE));
        mAppKey = StringUtil.filterNull(getIntent().getStringExtra(EXTRA_KEY_APP_KEY));
        mAppSec = StringUtil.filterNull(getIntent().getStringExtra(EXTRA_KEY_APP_SEC));
        // The redirect URL is both sent in the authorize URL and matched against each started
        // page, so it must be the exact prefix the provider redirects to.
        mRedirectUrl = StringUtil.filterNull(getIntent().getStringExtra(EXTRA_KEY_REDIRECT_URL));
        mProgress = new LoadingDialog(WebOauthActivity.this);
        mProgress.setLoadingText(R.string.loading_oauth_page);
        mUUID = StringUtil.filterNull(getIntent().getStringExtra(EXTRA_KEY_UUID));
    }

    @Override
    public void initTitleView() {
        // 各sns初始化
        if (isSinaSnsType()) {
            addTitleMiddleTextViewWithBack(R.string.login_sina_weibo);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initContentView() {

        mWebView = (WebView) findViewById(R.id.wvSnsOauth);
        mWebView.getSettings().setJavaScriptEnabled(true);

        // Cookies are removed and the cache cleared so that an earlier Weibo session does not
        // carry over and the login page is shown again.
        CookieSyncManager.createInstance(getApplicationContext());
        CookieManager.getInstance().removeAllCookie();
        mWebView.clearCache(true);

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView arg0, int newProgress) {
                if (newProgress >= 100) {
                    mWebView.post(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Checking at page start, not page finish, catches the redirect before its target
                // is actually loaded.
                handleOnPageStartedByType(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                view.loadDataWithBaseURL(null,
                        getResources().getString(R.string.toast_common_no_network),
                        "text/html", "utf-8", null);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                handleOnPageFinishedBySnsType(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view,
                                           final SslErrorHandler handler, SslError error) {
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        WebOauthActivity.this);
                builder.setMessage(R.string.network_ssl_error);
                builder.setPositiveButton("继续",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                handler.proceed();
                            }
                        });
                builder.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                handler.cancel();
                            }
                        });
                final AlertDialog dialog = builder.create();
                dialog.show();
            }
        });

        // Called after both clients are set so that the first page's events reach them.
        loadOauthUrlByType();
    }

    ////////////////////////////////////////////////////////////////////////////

    /**
     * 各sns页面处理
     */
    private void loadOauthUrlByType() {
        if (isSinaSnsType()) {
            // response_type=code makes the provider append an authorization code to the redirect
            // URL instead of a token, and display=mobile asks for the mobile layout.
            String url = String
                    .format("https://open.weibo.cn/oauth2/authorize?client_id=%s&response_type=code&redirect_uri=%s&display=mobile",
                            mAppKey, mRedirectUrl);
            mWebView.loadUrl(url);
        }
    }

    private void handleOnPageStartedByType(WebView view, String url) {
        if (isSinaSnsType()) {
            handleOnPageStartedBySina(view, url);
        }
    }

    private void handleOnPageStartedBySina(WebView view, String url) {
        // A prefix match, so with redirect URL R a start of R?code=abc is caught and stopped
        // before R itself loads.
        if (url.startsWith(mRedirectUrl)) {
            view.stopLoading();
            handleSinaOauth2Result(url);
        }
    }

    private void handleOnPageFinishedBySnsType(WebView view, String url) {
    }

    ////////////////////////////////////////////////////////////////////////////
    //sina

    /**
     * 处理OAuth2授权返回授权码信息
     */
    private void handleSinaOauth2Result(String url) {
        SinaOauthCode2Resp oauthResp = new SinaOauthCode2Resp();
        // The whole redirect URL is handed over, and SinaOauthCode2Resp extracts the code and the
        // success flag from it.
        oauthResp.setDataFromJson(url);
        if (oauthResp.isSuccess()) {
            startSinaOauthTokenTask(oauthResp.getOauthCode());
        } else {
            // -3 is a literal status that is not among the AuthorizeListener constants, so
            // listeners must handle it separately from ERROR (-1003).
            callBack(-3, null, "");
            finish();
        }
    }

    private void startSinaOauthTokenTask(String oauthCode) {
        // Skips the exchange if the activity is already closing, for example when the user left
        // while the redirect was being handled.
        if (!isFinishing()) {
            // Exchanges the code for a token using the app key, secret and the same redirect URL
            // sent in the authorize request.
            HttpTask task = new HttpTask(SnsHttpTaskFactory.getSinaAccessToken(mAppKey, mAppSec, mRedirectUrl, oauthCode));
            task.setTaskListener(new TaskCallback<SinaInfo>() {

                @Override
                public void onTaskPre() {
                }

                @Override
                public SinaInfo onTaskResponse(String jsonString) {
                    // Maps the JSON body of the task's response onto SinaInfo fields with
                    // fastjson.
                    return JSON.parseObject(jsonString, SinaInfo.class);
                }

                @Override
                public void onTaskSuccess(SinaInfo sinaInfo) {
                    // The isFinishing checks keep a late response from acting on a closing
                    // activity or reporting twice.
                    if (!isFinishing()) {
                        mProgress.cancel();
                        // A successful response still counts as a failure when uid or access_token
                        // is empty, and routing it through onTaskFailed makes both cases report -3
                        // and finish.
                        if (StringUtil.isEmpty((CharSequence) sinaInfo.getUid())
                                || StringUtil.isEmpty((CharSequence) sinaInfo.getAccess_token())) {
                            onTaskFailed(-1);
                        } else {
                            // The SinaInfo itself is passed as responseObj, not an SNSBean, so
                            // listeners must cast to that type.
                            callBack(AuthorizeListener.SUCCESS,sinaInfo,"");
                            finish();
                        }
                    }
                }

                @Override
                public void onTaskFailed(int errno) {
                    if (!isFinishing()) {
                        mProgress.cancel();
                        callBack(-3,null,"");
                        finish();
                    }
                }

                @Override
                public void onTaskAbort() {
                }

                @Override
                public boolean onTaskSaveCache(SinaInfo data) {
                    return false;
                }
            });
            task.execute();
        }
    }

    ////////////////////////////////////////////////////////////////////////////
    // 共用

    private String mRedirectUrl;
    private String mAppKey;
    private String mAppSec;

    @Override
    public void finish() {
        super.finish();
        // Stops any page still loading after the activity finishes, and clearing the listener
        // keeps a later launch from reaching this caller.
        mWebView.stopLoading();
        setListener("",null);
    }
}
