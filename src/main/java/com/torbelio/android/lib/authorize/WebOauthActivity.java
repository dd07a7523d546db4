/*
 * Runs a Sina Weibo OAuth code flow in a WebView and trades the returned code for an access token.
 * initData accepts the launch only when the intent's uuid matches the registered one, then reads
 * the platform code, app key, secret and redirect URL. initContentView clears cookies and cache,
 * installs the clients and loads the authorize page, which happens only for platform code 101.
 * Each page start is checked against the redirect URL; a match stops loading, takes the code from
 * that URL and posts it to the token endpoint. A token with both access token and uid is reported
 * as 1000, and failures report -1003. finish hides the loading indicator and clears the static
 * registration.
 */
package com.torbelio.android.lib.authorize;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rentalor.http.task.CAsyncTask;
import com.rentalor.http.task.listener.HttpTaskListener;
import com.rentalor.util.StringUtil;
import com.torbelio.android.lib.R;
import com.torbelio.android.lib.authorize.http.AuthRequestFactory;
import com.torbelio.android.lib.authorize.weibo.model.WeiboCodeResponse;
import com.torbelio.android.lib.authorize.weibo.model.WeiboTokenResponse;

/**
 * Fun: 获取授权
 */
public class WebOauthActivity extends BaseSnsActivity {

	/**
	 * Created in onCreate; finish calls stopLoading on it.
	 */
	private WebView				webView;

	/**
	 * Static and shared by instances; finish resets it and listenerUuid through register.
	 */
	private static AuthCallback	callback;
	private static String		listenerUuid	= "";
	/**
	 * Launch token from the intent; notifyCallback compares it with listenerUuid before each
	 * report.
	 */
	private String				uuid			= "";
	private String				appKey;
	private String				appSecret;
	private String				redirectUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView = new WebView(this);
		setContentView(webView);
		// A recreated instance, one with saved state, closes at once instead of restarting the
		// flow.
		if (savedInstanceState != null){
			finish();
		}
	}

	@Override
	public void finish() {
		super.finish();
		webView.stopLoading();
		if (callback != null){
			callback.dismissLoading();
		}
		register("", null);
	}

	@Override
	public void initData() {
		uuid = StringUtil.filterNull(getIntent().getStringExtra("uuid"));
		// A launch whose token differs from the current registration closes without reading the
		// other extras.
		if (!uuid.equals(listenerUuid)){
			finish();
		} else {
			// A missing snsType defaults to 100, which is not 101, so neither the title nor the
			// authorize page is set up.
			setSnsType(getIntent().getIntExtra("snsType", 100));
			appKey = StringUtil.filterNull(getIntent().getStringExtra("appKey"));
			appSecret = StringUtil.filterNull(getIntent().getStringExtra("appSec"));
			redirectUrl = StringUtil.filterNull(getIntent().getStringExtra("redirectUrl"));
		}
	}

	@Override
	public void initTitleView() {
		if (isSinaWeibo()){
			addTitleMiddleTextViewWithBack(R.string.login_sina_weibo);
		}
	}

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	public void initContentView() {
		webView.getSettings().setJavaScriptEnabled(true);

		@SuppressWarnings("deprecation") CookieSyncManager cookieSyncManager = CookieSyncManager
				.createInstance(this.getApplicationContext());
		CookieManager cookieManager = CookieManager.getInstance();
		// Clearing cookies and the cache stops an earlier session from signing the user in
		// silently, so the login form always appears.
		cookieManager.removeAllCookie();

		webView.clearCache(true);
		webView.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (newProgress >= 100){
					webView.post(new Runnable(){
						@Override
						public void run() {}
					});
				}
			}
		});
		webView.setWebViewClient(new WebViewClient(){

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// The redirect is caught when the page starts, before the redirect target itself
				// loads.
				onPageLoading(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description,
					String failingUrl) {
				// The failed page is replaced by a local no-network message.
				view.loadDataWithBaseURL(null, getResources().getString(R.string.toast_common_no_network),
						"text/html", "utf-8", null);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
			@Override
			public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error){
				// Asks the user whether to continue past a certificate error; the load waits until
				// proceed or cancel is chosen.
				AlertDialog.Builder builder = new AlertDialog.Builder(WebOauthActivity.this);
				builder.setMessage(R.string.network_ssl_error);
				builder.setPositiveButton("继续", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						handler.proceed();
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						handler.cancel();
					}
				});
				builder.create().show();
			}
		});

		loadAuthorizePage();
	}

	private void loadAuthorizePage() {
		if (isSinaWeibo()){
			// appKey fills client_id and redirectUrl fills redirect_uri as given.
			// response_type=code asks for a one-time code on the redirect rather than a token.
			String reqUrl = String
					.format("https://open.weibo.cn/oauth2/authorize?client_id=%s&response_type=code&redirect_uri=%s&display=mobile",
							appKey, redirectUrl);
			webView.loadUrl(reqUrl);
		}
	}

	private void onPageLoading(WebView view, String url) {
		if (isSinaWeibo()){
			checkRedirect(view, url);
		}
	}

	private void checkRedirect(WebView view, String url) {
		// Prefix match: with redirectUrl X, a navigation to X?code=abc matches and is handled
		// here, and any other URL loads normally.
		if (url.startsWith(redirectUrl)){
			view.stopLoading();
			handleAuthCode(url);
		}
	}

	private void handleAuthCode(String url) {
		WeiboCodeResponse response = new WeiboCodeResponse();
		// The code is parsed out of the redirect URL's query; an unsuccessful parse reports -1003
		// and closes the screen.
		response.parse(url);
		if (response.isSuccess()){
			requestAccessToken(response.getCode());
		} else {
			notifyCallback(-1003, null, "");
			finish();
		}
	}

	private void requestAccessToken(String code) {
		// Skips the request if the screen is already closing, for example after a failure closed
		// it.
		if (isFinishing())
			return;

		CAsyncTask<WeiboTokenResponse> tokenTask = new CAsyncTask<WeiboTokenResponse>(
				AuthRequestFactory.createWeiboAccessTokenRequest(appKey, appSecret, redirectUrl, code));
		tokenTask.setTaskListener(new HttpTaskListener<String, WeiboTokenResponse>(){

			@Override
			public WeiboTokenResponse onTaskResponse(String response) {
				return parseToken(response);
			}

			@Override
			public boolean onTaskSaveCache(WeiboTokenResponse result) {
				return shouldSaveCache(result);
			}

			@Override
			public void onTaskSuccess(WeiboTokenResponse data) {
				onTokenParsed(data);
			}

			@Override
			public void onTaskPre() {}

			@Override
			public void onTaskFailed(int errCode) {
				// The isFinishing check stops a second report once the screen has already closed.
				if (!isFinishing()){
					if (callback != null)
						callback.dismissLoading();
					notifyCallback(-1003, null, "");
					finish();
				}
			}

			@Override
			public void onTaskAbort() {}

			public WeiboTokenResponse parseToken(String jsonStr) {
				return com.alibaba.fastjson.JSON.parseObject(jsonStr, WeiboTokenResponse.class);
			}

			public boolean shouldSaveCache(WeiboTokenResponse result) {
				return false;
			}

			public void onTokenParsed(WeiboTokenResponse tokenResponse) {
				if (!isFinishing()){
					if (callback != null)
						callback.dismissLoading();
					// Both access token and uid must be present. Otherwise the path goes through
					// onTaskFailed, which reports -1003 and closes the screen.
					if (StringUtil.isEmpty(tokenResponse.getAccessToken())
							|| StringUtil.isEmpty(tokenResponse.getUid())){
						onTaskFailed(-1);
					} else {
						// The whole token response object is passed as the result data.
						notifyCallback(1000, tokenResponse, "");
						finish();
					}
				}
			}

		});
		tokenTask.execute();
	}

	private void notifyCallback(int status, Object object, String msg) {
		// Reports only while this launch's non-empty uuid still matches the registration and a
		// callback exists.
		if (!StringUtil.isEmpty(uuid) && uuid.equals(listenerUuid) && callback != null)
			callback.onAuthResult(status, object, msg);
	}

	/**
	 * Call before starting the activity with the same value in the uuid extra; each call replaces
	 * the previous registration.
	 */
	public static void register(String uuid, AuthCallback authCallback) {
		callback = authCallback;
		listenerUuid = uuid;
	}

}
