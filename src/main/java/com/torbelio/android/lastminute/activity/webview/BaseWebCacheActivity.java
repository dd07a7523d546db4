/*
 * Hosts a scrolling WebView inside a fixed layout, applies its settings and cache mode, and drives
 * the loading, error and timeout displays. setContentView builds the layout, then calls the
 * subclass's parseIntentArgs, which is expected to call configure, and then initWebView, which
 * starts the first load. When caching is on, the network is up and the user is logged in, a login
 * URL is loaded first and its finish leads to loadPlainUrl for the real page; otherwise
 * loadPlainUrl runs directly. The page callbacks, the timeout Handler and reload all share
 * loadFailed and the visibility of the loading view, web view, error image and bottom bar.
 */
package com.torbelio.android.lastminute.activity.webview;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rentalor.http.ApiBaseUrl;
import com.rentalor.util.DensityUtils;
import com.rentalor.util.DeviceUtil;
import com.rentalor.util.DownloadUtils;
import com.rentalor.util.Logger;
import com.rentalor.util.ViewUtils;
import com.torbelio.android.lastminute.Consts;
import com.torbelio.android.lastminute.QyerApplication;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.utils.QlStorageUtil;
import com.torbelio.android.lastminute.utils.QaViewUtil;
import com.torbelio.android.lastminute.utils.WebViewUrlUtil;
import com.torbelio.android.lastminute.widget.dialog.CommonDialog;
import com.torbelio.android.lastminute.dialog.ConfirmDialog;
import com.torbelio.android.lastminute.view.QlLoadingView;
import com.torbelio.android.lastminute.view.x5.ScrollX5WebView;
import com.torbelio.android.lib.activity.QyerActivity;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebBackForwardList;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebHistoryItem;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Listens for clicks so the network-error image can trigger a retry; subclasses supply
 * parseIntentArgs and may override the empty hook methods below.
 */
public abstract class BaseWebCacheActivity extends QyerActivity implements View.OnClickListener {

	private RelativeLayout			contentLayout;
	private QlLoadingView			loadingView;
	private ImageView				netErrorImage;
	private FrameLayout				bottomBarContainer;

	/** 为true时，在有网络且已登录的情况下先加载登录URL */
	private static boolean			useCache			= false;
	/** 是否添加可供js调用的java接口的标志 */
	private static boolean			jsInterfaceEnabled	= false;
	/**
	 * Target page, set by configure, loadPlainUrl or setUrl; reload falls back to it when history
	 * is empty, and onLoginPageFinished loads it after the login page.
	 */
	private String					url;

	private ScrollX5WebView			webView;
	/**
	 * Filled through the shareContent JS bridge from the page's app_share_content element after
	 * each page finishes, when JS interfaces are enabled.
	 */
	private String					shareContent;
	/**
	 * Only the latest SSL prompt and its handler are kept; showSslErrorDialog cancels an older
	 * pending handler before replacing both.
	 */
	private ConfirmDialog			sslErrorDialog;
	private SslErrorHandler			pendingSslHandler;
	/**
	 * Delay before the timeout Handler checks progress: 15 * 1000 = 15000 ms.
	 */
	private final long				timeoutMillis		= 15 * 1000;

	/**
	 * Runs inside setContentView before initWebView, so an implementation that calls configure
	 * here has url and both flags set before loading begins.
	 */
	protected abstract void parseIntentArgs();

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
		if (Logger.isEnabled()) {
			Logger.debug("shareContent=" + shareContent);
		}
	}

	/**
	 * The two flags are static, so values set here are shared by every instance of this class, not
	 * just this activity.
	 */
	protected void configure(boolean useCache, String url, boolean jsInterfaceEnabled) {
		this.useCache = useCache;
		this.url = url;
		this.jsInterfaceEnabled = jsInterfaceEnabled;
	}

	/**
	 * 重写此方法当url跳转时
	 * 
	 * @param url
	 */
	protected void openNewPage(String url) {
		// The plain-page client routes every intercepted link here while the activity is not
		// finishing; the default hands the URL to WebViewUrlUtil together with this web view.
		WebViewUrlUtil.getUrlDistribute(this, url, true, "", webView, false);
	}

	/**
	 * Receives the innerHTML of the page's html element through the local_obj bridge after each
	 * page finish; the default does nothing.
	 */
	protected void onLocalSourceReceived(String html) {
	}

	/**
	 * Needs webView and contentLayout from setContentView. Adds an 80 dp loading view centred over
	 * the content, applies the settings, then picks the first load path.
	 */
	private void initWebView() {
		loadFailed = false;
		loadingView = QaViewUtil.getQlLoadingView(this);
		int loadingSize = DensityUtils.dipToPx(80.0F);
		RelativeLayout.LayoutParams loadingPrams = new RelativeLayout.LayoutParams(loadingSize, loadingSize);
		loadingPrams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
		contentLayout.addView(loadingView, loadingPrams);

		// Both start hidden; onPageStarted shows the loading view, and onPageFinished or the
		// timeout decides what is shown afterwards.
		goneView(loadingView);
		hideView(webView);
		
		netErrorImage = (ImageView) findViewById(R.id.btn_net_error);
		netErrorImage.setOnClickListener(this);

		// webview设置userAgent属性
		final String userAgent = webView.getSettings().getUserAgentString();
		// Appends the app marker after one space, so the default agent tokens are kept.
		webView.getSettings().setUserAgentString(userAgent + " " + Consts.WEBVIEW_USER_AGENT);
		if (Logger.isEnabled()) {
			Logger.log("wb_info  : " + webView.getSettings().getUserAgentString());
		}
		// 设置支持Javascript
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setBuiltInZoomControls(false);
		// 设置自适应屏幕，两者合用
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		// App cache limit of 1024 * 1024 * 8 = 8,388,608 bytes, or 8 MB.
		webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
		webView.getSettings().setAppCachePath(QlStorageUtil.getWebViewCachePath());
		// 设置是否打开文件
		webView.getSettings().setAllowFileAccess(true);
		// 设置缓存开启
		webView.getSettings().setAppCacheEnabled(true);
		// 先阻止加载网络图片，页面加载完成后再放开
		webView.getSettings().setBlockNetworkImage(true);
		configCacheMode();

		// The login-first path needs all three: network up, caching on and a logged-in user; any
		// other combination loads the plain URL directly.
		if (DeviceUtil.isNetworkAvailable() && useCache) {
			if (QyerApplication.getUserManager().isLogin()) {
				loadLoginUrl();
			} else {
				loadPlainUrl(url);
			}
		} else {
			loadPlainUrl(url);
		}

		webView.setOnLongClickListener(new View.OnLongClickListener() {

			public boolean onLongClick(View v) {
				// Returning true consumes the long press, so the web view's default long-press
				// handling never runs.
				return true;
			}
		});
		webView.setOnScrollChangedCallback(new ScrollX5WebView.ScrollChangedCallback() {

			@Override
			public void onScrollChanged(int l, int t, int oldl, int oldt) {
				BaseWebCacheActivity.this.onScrollChanged(l, t, oldl, oldt);
			}
		});
		webView.setDownloadListener(new DownloadListener() {

			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				// Every download the page starts is handed to DownloadUtils instead of the web
				// view.
				DownloadUtils.download(BaseWebCacheActivity.this, url, true);
			}
		});

	}

	/**
	 * Consulted only during init; reload sets the same two modes itself.
	 */
	private void configCacheMode() {
		if (DeviceUtil.isNetworkAvailable()) {
			// 有网络时使用默认缓存模式（根据HTTP缓存头判断）
			webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		} else {
			// 无网络时优先加载本地缓存
			webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
	}

	/**
	 * The given layout id is not the screen layout: its view goes into the bottom bar of the base
	 * web layout, and 0 hides the bar. The web view is inserted at index 0, so the loading view
	 * added later draws above it. parseIntentArgs and initWebView run at the end, so subclasses
	 * must call this before any web view use.
	 */
	public void setContentView(int contentLayoutId) {
		View view = ViewUtils.inflateLayout(R.layout.base_webview, null);
		bottomBarContainer = (FrameLayout) view.findViewById(R.id.fl_webview_bootombar);
		if (contentLayoutId != 0) {
			View contentView = getLayoutInflater().inflate(contentLayoutId, null);
			bottomBarContainer.addView(contentView);
		} else {
			bottomBarContainer.setVisibility(View.GONE);
		}

		webView = new ScrollX5WebView(this);

		contentLayout = (RelativeLayout) view.findViewById(R.id.rl_content);
		contentLayout.addView(webView, 0, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		super.setContentView(view);

		parseIntentArgs();
		initWebView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		webView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Timeout messages are dropped only when the activity is leaving; after a plain pause a
		// pending timeout still fires.
		if (isFinishing()) {
			timeoutHandler.removeMessages(-1);
		}
		webView.onPause();
	}

	@Override
	protected void onDestroy() {
		// Timeout messages are removed before the view is destroyed so handleMessage cannot act on
		// a destroyed view; the view is detached from its parent first.
		timeoutHandler.removeMessages(-1);
		if (webView != null) {
			contentLayout.removeView(webView);
			webView.destroy();
		}
		super.onDestroy();
	}

	/**
	 * A retry happens only while the error image is visible; loadFailed is cleared first so reload
	 * can hide the image.
	 */
	public void onClick(View v) {
		if (v == contentLayout || v == netErrorImage) {
			if (netErrorImage.getVisibility() == View.VISIBLE) {
				loadFailed = false;
				reload();
			}
		}
	}

	/** 返回webview实例 */
	public WebView getWebView() {
		return webView;
	}

	/** 加载登录URL */
	protected void loadLoginUrl() {
		// Builds a cookie-setting URL from the user token and resolves it through ApiBaseUrl. The
		// client installed below calls onLoginPageFinished once the page is done, and by default
		// that loads url with the plain client, which replaces this one.
		String loginUrl = WebViewUrlUtil.getCookieUrl(QyerApplication.getUserManager().getUserToken());

		webView.loadUrl(ApiBaseUrl.apply(loginUrl));
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (!isFinishing()) {
					view.loadUrl(url);
				}
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				if (!isFinishing()) {
					super.onPageFinished(view, url);
					onLoginPageFinished();
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				if (Logger.isEnabled()) {
					Logger.log("onReceivedError errorCode ==== " + errorCode + " ;description = " + description + "  ;failingUrl=  " + failingUrl);
				}
			}

			@Override
			public void onScaleChanged(WebView view, float oldScale, float newScale) {
				super.onScaleChanged(view, oldScale, newScale);
			}

			@Override
			public void onFormResubmission(WebView view, Message dontResend, Message resend) {
				// Form data is always resent on resubmission, without asking the user.
				resend.sendToTarget();
			}
		});
	}

	/**
	 * Restarts the login path, so the new url loads only after the login page finishes.
	 */
	protected void setUrl(String url) {
		this.url = url;
		loadLoginUrl();
	}

	/**
	 * Registers the JS bridges when enabled, starts the load, then installs the chrome and view
	 * clients that handle this and every later navigation.
	 */
	protected void loadPlainUrl(String url) {
		this.url = url;

		if (jsInterfaceEnabled) {
			// These two bridge names must match the javascript: calls made in onPageFinished.
			webView.addJavascriptInterface(new LocalJsInterface(), "local_obj");
			webView.addJavascriptInterface(new ShareContentJsInterface(), "shareContent");
		}
		webView.loadUrl(this.url);
		// 设置WebChromeClient类
		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				onTitleReceived(title);
			}
		});

		// 设置WebViewClient类
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
				super.doUpdateVisitedHistory(view, url, isReload);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link navigation is cancelled here by returning true and routed to
				// openNewPage.
				if (!isFinishing()) {
					openNewPage(url);
				}
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				if (!isFinishing()) {
					super.onPageStarted(view, url, favicon);
					hideView(webView);
					showView(loadingView);
					loadingView.showLoading();
					// 有网络时启动加载超时检测
					if (DeviceUtil.isNetworkAvailable()) {
						// The timeout is posted only when the network is up; offline loads come
						// from cache and never show the timeout error.
						timeoutHandler.sendEmptyMessageDelayed(-1, timeoutMillis);
					}
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				if (!isFinishing()) {
					super.onPageFinished(view, url);
					// The page completed, so the pending timeout is cancelled; network images
					// blocked in initWebView are allowed again below.
					timeoutHandler.removeMessages(-1);
					goneView(loadingView);
					showView(webView);
					hideImageView(netErrorImage);
					showView(bottomBarContainer);
					webView.getSettings().setBlockNetworkImage(false);
					// An offline finish with no received error means the page came from cache, so
					// the user is told so.
					if (!loadFailed && DeviceUtil.isNetworkUnavailable()) {
						showToast(R.string.toast_use_cache);
					}

					if (jsInterfaceEnabled) {
						// Sends the full html innerHTML to local_obj, then the app_share_content
						// element's innerHTML to shareContent; if that element is absent,
						// getElementById returns null, the second script throws inside the page,
						// and setShareContent is not called.
						view.loadUrl("javascript:window.local_obj.showSource(document.getElementsByTagName('html')[0].innerHTML);");
						view.loadUrl("javascript:window.shareContent.showSource(document.getElementById('app_share_content').innerHTML);");
					}
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				if (!isFinishing()) {
					super.onReceivedError(view, errorCode, description, failingUrl);
					// Makes onPageFinished skip the cache toast and makes reload leave the error
					// image as it is.
					loadFailed = true;
					if (Logger.isEnabled()) {
						Logger.log("setWebView()   onReceivedError errorCode ==== " + errorCode + " ;description = " + description + "  ;failingUrl=  "
								+ failingUrl);
					}
				}
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// The load waits until the user chooses in the dialog.
				showSslErrorDialog(handler);
			}

			@Override
			public void onScaleChanged(WebView view, float oldScale, float newScale) {
				super.onScaleChanged(view, oldScale, newScale);
			}
		});
	}

	/**
	 * Each listener checks that pendingSslHandler is still its own handler. Example: error A shows
	 * a dialog, then error B arrives; A's handler is cancelled and its dialog dismissed, and if a
	 * stale A button is tapped anyway it only dismisses its dialog, leaving B's handler untouched.
	 */
	private void showSslErrorDialog(final SslErrorHandler handler) {
		// 每次SSL错误单独创建对话框，按钮只作用于该次SSL错误，未处理的上一次错误直接取消
		if (pendingSslHandler != null) {
			pendingSslHandler.cancel();
			pendingSslHandler = null;
		}
		if (sslErrorDialog != null) {
			sslErrorDialog.dismiss();
		}
		pendingSslHandler = handler;
		final ConfirmDialog errorDialog = new ConfirmDialog(this);
		sslErrorDialog = errorDialog;
		errorDialog.setConfirmText(getString(R.string.continue_load));
		errorDialog.setCancelText(R.string.cancel);
		errorDialog.setContentText(getString(R.string.network_ssl_error));
		errorDialog.setOnConfirmClickListener(new CommonDialog.OnDialogClickListener() {

			@Override
			public void onViewClick(CommonDialog dialog, View view) {
				if (pendingSslHandler == handler) {
					pendingSslHandler = null;
					handler.proceed();
				}
				errorDialog.dismiss();
			}
		});
		errorDialog.setOnCancelClickListener(new CommonDialog.OnDialogClickListener() {

			@Override
			public void onViewClick(CommonDialog dialog, View view) {
				if (pendingSslHandler == handler) {
					pendingSslHandler = null;
					handler.cancel();
				}
				errorDialog.dismiss();
			}
		});
		errorDialog.show();
	}

	/**
	 * Set by onReceivedError; cleared at init and on a retry click; read by onPageFinished and
	 * reload.
	 */
	private boolean	loadFailed	= false;

	/**
	 * Exposed to pages as local_obj; passes the received html to onLocalSourceReceived.
	 */
	public final class LocalJsInterface {

		@JavascriptInterface
		public void showSource(String html) {
			onLocalSourceReceived(html);
		}
	}

	/**
	 * Exposed to pages as shareContent; stores the received html through setShareContent.
	 */
	public final class ShareContentJsInterface {

		@JavascriptInterface
		public void showSource(String html) {
			setShareContent(html);
		}
	}

	/**
	 * For logged-in users, when the previous history entry starts with the cookie-setting login
	 * URL, the activity finishes instead of going back. Example: history [login URL, page] with
	 * current index 1 finishes the activity. Otherwise the previous item is read before goBack and
	 * passed to onHistoryItemSelected, and with no back history the activity finishes.
	 */
	protected void goBack3() {
		WebBackForwardList history = getWebView().copyBackForwardList();
		if (QyerApplication.getUserManager().getUser().isLogin()) {
			if (getWebView().canGoBack()) {

				if (history.getCurrentIndex() > 0
						&& history.getItemAtIndex(history.getCurrentIndex() - 1)
								.getUrl()
								.startsWith("http://auth.example/user/setuserlogincookie?client_id=YOUR_CLIENT_ID&client_secret=YOUR_CLIENT_SECRET&oauth_token=")) {
					finish();
				} else {

					WebHistoryItem item = history.getItemAtIndex(history.getCurrentIndex() - 1);
					getWebView().goBack();
					onHistoryItemSelected(item);
				}

			} else {
				finish();
			}
		} else {
			if (getWebView().canGoBack()) {
				WebHistoryItem item = history.getItemAtIndex(history.getCurrentIndex() - 1);
				getWebView().goBack();
				onHistoryItemSelected(item);
			} else {
				finish();
			}
		}
	}

	/**
	 * Hook called after each back step with the entry being returned to; the default does nothing.
	 */
	protected void onHistoryItemSelected(WebHistoryItem item) {
	}

	protected void onTitleReceived(String title) {
	}

	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
	}

	/**
	 * Default end of the login-first path: loads url with the plain client and its bridges.
	 */
	protected void onLoginPageFinished() {
		loadPlainUrl(url);
	}

	/**
	 * Online, this switches to the default cache mode and reloads the current entry, or loads url
	 * when history is empty (current index -1). Offline, it shows the error image and a toast and
	 * switches to cache-first mode without loading anything.
	 */
	protected void reload() {
		WebSettings webSettings = webView.getSettings();
		if (DeviceUtil.isNetworkAvailable()) {
			if (!loadFailed) {
				hideImageView(netErrorImage);
			}
			webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
			int currentIndex = webView.copyBackForwardList().getCurrentIndex();
			if (currentIndex == -1) {
				webView.loadUrl(url);
			} else {
				webView.reload();
			}
		} else {
			showImageView(netErrorImage, R.drawable.ic_net_error);
			showToast(getString(R.string.toast_common_no_network));
			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
	}

	/**
	 * Handles only what == -1, posted 15 s after each online page start, and acts only while
	 * progress is below 100. Progress above 80 shows what has loaded, e.g. 85 shows the web view
	 * and bottom bar; 80 or less hides both and shows the error image.
	 */
	Handler	timeoutHandler	= new Handler() {

												@Override
												public void handleMessage(Message msg) {
													switch (msg.what) {
													case -1:
														// 加载超时
														if (webView != null && webView.getProgress() < 100) {
															// 进度超过80时直接展示已加载的内容，否则显示网络错误
															if (webView.getProgress() > 80) {
																goneView(loadingView);
																webView.setVisibility(View.VISIBLE);
																hideImageView(netErrorImage);
																bottomBarContainer.setVisibility(View.VISIBLE);
															} else {
																goneView(loadingView);
																webView.setVisibility(View.GONE);
																showImageView(netErrorImage, R.drawable.ic_net_error);
																bottomBarContainer.setVisibility(View.GONE);
															}
														}
														break;

													default:
														break;
													}
												}
											};
}
