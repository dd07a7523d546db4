/*
 * Shows a web page inside the app with a progress bar and back, forward, refresh, external-browser
 * and close controls. Links whose id part is numeric open the in-app deal detail screen instead.
 * newInstance passes the URL and a FromTypeTagEnum, whose title fills the title text. When an
 * access token exists, onCreate first loads a cookie-setting URL that carries the token. The
 * target page loads once a cookie is present, or after three tries. Without a token the page loads
 * directly, and finish clears all WebView cookies.
 */
package com.torbelio.android.lastminute.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rentalor.util.LogMgr;
import com.rentalor.util.TextUtil;
import com.torbelio.android.lastminute.Consts;
import com.torbelio.android.lastminute.QyerApplication;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.utils.WebViewUrlUtil;

/**
 * @Title:WebBrowserActivity.java
 * @Package:com.torbelio.android.lastminute.activity
 * @Description:webview
 */
public class WebBrowserActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton mIvClose, mBtnGoBack, mBtnGoFoward, mBtnRefresh, mBtnOutside, mIv_Right_close;
	private ProgressBar mProgressBar, pb_loading;
	private LinearLayout mLlBottomBar;
	private WebView mWvContent;
	private Button mbt_close;
	/**
	 * initView calls getTitle on this field, so it must be set before initView runs.
	 */
	private FromTypeTagEnum fromType;
	private String m_url;
	/**
	 * Counts loads of the cookie URL, starting at 1. Retries happen while it is below 3, so that
	 * URL loads at most three times.
	 */
	private int is_one = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_browser);
		setFillingClose(false);
		initView();

		if (QyerApplication.hasAccessTokenResponse()) {
			setWebViewCookie();
		} else {
			setWebView();

		}

	}

	@Override
	protected void initData() {
		fromType = (FromTypeTagEnum) getIntent().getSerializableExtra(IntentExtraTagEnum.EXTRA_FROM_TYPE.name());
		m_url = getIntent().getStringExtra(IntentExtraTagEnum.EXTRA_URL.name());
		// A missing URL becomes "" before getUrlStartsWithHttp, so that call never gets null.
		if (m_url == null) {
			m_url = "";
		}

		m_url = WebViewUrlUtil.getUrlStartsWithHttp(m_url);
	}

	@Override
	protected void initView() {
		((TextView) findViewById(R.id.titleText11)).setText(fromType.getTitle());
		mWvContent = (WebView) findViewById(R.id.mWvContent);

		mBtnGoBack = (ImageButton) findViewById(R.id.mBtnGoBack);
		mBtnGoBack.setOnClickListener(this);
		mBtnGoBack.setEnabled(false);

		mBtnGoFoward = (ImageButton) findViewById(R.id.mBtnGoFoward);
		mBtnGoFoward.setOnClickListener(this);
		mBtnGoFoward.setEnabled(false);

		mBtnRefresh = (ImageButton) findViewById(R.id.mBtnRefresh);
		mBtnRefresh.setOnClickListener(this);

		mBtnOutside = (ImageButton) findViewById(R.id.mBtnOutside);
		mBtnOutside.setOnClickListener(this);

		mIvClose = (ImageButton) findViewById(R.id.mIvClose);
		mIvClose.setOnClickListener(this);
		mIv_Right_close = (ImageButton) findViewById(R.id.mIv_Close);
		mIv_Right_close.setOnClickListener(this);

		mbt_close = (Button) findViewById(R.id.mbt_Close);
		mbt_close.setOnClickListener(this);

		mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
		mProgressBar.setMax(100);

		mLlBottomBar = (LinearLayout) findViewById(R.id.mLlBottomBar);
		pb_loading = (ProgressBar) findViewById(R.id.pb_loading);
		mLlBottomBar.setVisibility(View.GONE); // 隐藏底部工具栏
		mbt_close.setVisibility(View.VISIBLE);// 显示左侧关闭按钮
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	private void setWebViewCookie() {
		// The current access token goes in as oauth_token. onPageFinished then checks for the
		// result with getCookie on this same URL.
		final String setCookie_urls = "https://open.api.example/user/setuserlogincookie?client_id=YOUR_CLIENT_ID&client_secret=YOUR_CLIENT_SECRET&oauth_token="
				+ QyerApplication.getAccessToken();
		LogMgr.i("Cookie setCookie_urls loading");
		mWvContent.loadUrl(setCookie_urls);
		mWvContent.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);

				CookieManager cookieManager = CookieManager.getInstance();
				// Trace of the retries: a first miss sets is_one to 2 and reloads, and a second
				// miss sets it to 3 and reloads. A third miss loads the target page without a
				// cookie.
				String CookieStr = cookieManager.getCookie(setCookie_urls);
				LogMgr.i("onPageStarted setCookie_urls finished");
				LogMgr.i("onPageStarted setCookies ==== " + (CookieStr != null));
				if (CookieStr != null && !TextUtils.isEmpty(CookieStr)) {
					setWebView();
				} else {
					if (is_one < 3) {
						is_one++;
						setWebViewCookie();
					} else {
						setWebView();
					}

				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public void onScaleChanged(WebView view, float oldScale, float newScale) {
				super.onScaleChanged(view, oldScale, newScale);
			}
		});
	}

	private void setWebView() {
		LogMgr.i("webviewloadurl:" + m_url);
		// These settings are applied before loadUrl, so the first page already has them.
		mWvContent.getSettings().setJavaScriptEnabled(true);
		mWvContent.getSettings().setLoadWithOverviewMode(true); // 设置加载进来的页面自适应手机屏幕
		mWvContent.getSettings().setBuiltInZoomControls(true); // 设置使页面支持缩放
		mWvContent.getSettings().setUseWideViewPort(true); // 设置此属性，可任意比例缩放
		mWvContent.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		mWvContent.getSettings().setDatabaseEnabled(true);
		mWvContent.getSettings().setDomStorageEnabled(true);
		mWvContent.getSettings().setSaveFormData(true);

		mWvContent.loadUrl(m_url);

		mWvContent.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// Below 100 the bar follows the value. At 100 it is pinned full and the hide
				// animation plays.
				if (newProgress < 100) {
					mProgressBar.setProgress(newProgress);
				} else {
					mProgressBar.setProgress(100);
					Animation animation = AnimationUtils.loadAnimation(WebBrowserActivity.this, R.anim.browse_progressbar_hide);
					mProgressBar.startAnimation(animation);
				}
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
			}
		});
		// This client replaces the cookie-step client, so from now on link taps go through
		// startDetailActivity.
		mWvContent.setWebViewClient(new WebViewClient() {

			@Override
			public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
				super.doUpdateVisitedHistory(view, url, isReload);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				startDetailActivity(view, url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// 显示进度条
				mWvContent.setVisibility(View.GONE);
				mProgressBar.setVisibility(View.VISIBLE);
				pb_loading.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);

				mProgressBar.setVisibility(View.INVISIBLE);
				mWvContent.setVisibility(View.VISIBLE);

				if (!view.canGoBack()) {
					mBtnGoBack.setEnabled(false);
				}
				// After each finished load, back and forward are enabled only when the history
				// allows that move.
				mBtnGoBack.setEnabled(view.canGoBack());
				mBtnGoFoward.setEnabled(view.canGoForward());
				pb_loading.setVisibility(View.GONE);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public void onScaleChanged(WebView view, float oldScale, float newScale) {
				super.onScaleChanged(view, oldScale, newScale);
			}
		});
	}

	@Override
	protected void onViewClick(View view) {
		if (view == mBtnGoBack && mWvContent.canGoBack()) {
			mWvContent.goBack();
		} else if (view == mBtnGoFoward && mWvContent.canGoForward()) {
			mWvContent.goForward();
		} else if (view == mBtnRefresh) {
			mWvContent.reload();
		} else if (view == mIvClose) {
			// The page steps back only when the current index is above 1. At index 0 or 1 this
			// button closes the activity.
			WebBackForwardList wb_list = mWvContent.copyBackForwardList();
			if (mWvContent.canGoBack() && wb_list.getCurrentIndex() > 1) {
				mWvContent.goBack();
			} else {
				finish();
			}
		} else if (view == mBtnOutside) {
			// This opens the starting URL, not the page currently shown.
			startOutsideWebBrowser(m_url);
		} else if (view == mIv_Right_close) {
			finish();
		} else if (view == mbt_close) {
			// Only this close button sets RESULT_OK. The other close paths finish without setting
			// a result.
			setResult(RESULT_OK);
			finish();
		}
	}

	/**
	 * 打开外部浏览器
	 * 
	 * @param url
	 */
	private void startOutsideWebBrowser(String url) {
		if (!TextUtils.isEmpty(url)) {
			try {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			} catch (Exception e) {

			}
		}
	}

	@Override
	protected void handleTitleBarEvent(int buttonEvent) {

	}

	@Override
	public void finish() {
		super.finish();
		// Runs on every close. removeAllCookie clears all WebView cookies, including the login
		// cookie, so the next opening must set it again.
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.removeAllCookie();
	}

	public void startDetailActivity(WebView view, String url) {
		String id = url.replace(Consts.web_detail_url, "").replace(Consts.z_detail_url, "");
		id = id.replace(Consts.m_detail_url, "").replace(Consts.z_m_detail_url, "");
		int index = id.indexOf("/");
		if (index > 0) {
			id = id.substring(0, index);
		} else {
			id = id.replace("/", "");
		}
		LogMgr.i("startDetailActivity url:id=" + id + ";url=" + url);
		if (TextUtil.isNumeric(id)) {// 跳详情页
			DealDetailActivity.startActivity(WebBrowserActivity.this, id, DealDetailActivity.ToDealDetailFromType.TO_DEAL_DETAIL_FROM_TYPE_NONE);
		} else {
			view.loadUrl(url);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 按返回键
			WebBackForwardList wb_list = mWvContent.copyBackForwardList();
			// When logged in, the cookie-step page sits at the start of the history, so the
			// threshold rises from 0 to 1 to keep Back from returning to it. Otherwise the key
			// goes to super.onKeyDown.
			if (mWvContent.canGoBack() && wb_list.getCurrentIndex() > (QyerApplication.hasAccessTokenResponse() ? 1 : 0)) { // 返回上一页面
				mWvContent.goBack();
				return true;
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * These are extra keys; newInstance and initData both use their name() strings.
	 */
	public static enum IntentExtraTagEnum {
		EXTRA_URL, EXTRA_FROM_TYPE;
	}

	public static enum FromTypeTagEnum {
		FROM_TYPE_PUSH("详情"), FROM_TYPE_ORDER("在线预订"), FROM_TYPE_WEBPAY("在线支付"), FROM_TYPE_DESCRIPTION("预订说明"), FROM_TYPE_BOOKING("在线预订");

		String title;

		public String getTitle() {
			return title;
		}

		FromTypeTagEnum(String title) {
			this.title = title;
		}
	}

	/**
	 * The from-type is stored as a Serializable extra, which initData reads back with
	 * getSerializableExtra.
	 */
	public static Intent newInstance(Activity activity, String url, FromTypeTagEnum fromType) {
		Intent intent = new Intent(activity, WebBrowserActivity.class);
		intent.putExtra(IntentExtraTagEnum.EXTRA_URL.name(), url);
		intent.putExtra(IntentExtraTagEnum.EXTRA_FROM_TYPE.name(), fromType);
		return intent;
	}

}
