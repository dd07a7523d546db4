/*
 * Hosts a scrolling web view that shows deal details under a progress bar. invalidate stores the
 * target URL and configures the view. For a logged-in user it first loads a cookie URL built from
 * the user token, and when that page finishes it loads the stored URL through setWebView;
 * otherwise it loads the stored URL directly. mUrl is the state shared between invalidate and that
 * deferred load. Scrolls update currentHeight and are reported to the OnScrollChangeListener, link
 * taps are offered to the OnOverrideUrlLoadingListener, and downloads are handed to another
 * activity.
 */
package com.torbelio.android.lastminute.activity.deal;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.rentalor.plugin.ExLayoutWidget;
import com.rentalor.util.ActivityUtil;
import com.rentalor.util.LogMgr;
import com.torbelio.android.lastminute.Consts;
import com.torbelio.android.lastminute.QyerApplication;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.utils.WebViewUrlUtil;
import com.torbelio.android.lastminute.view.ScrollWebView;

/**
 * 特价详情
 */
public class DealDetailWebWidget extends ExLayoutWidget {

	private ScrollWebView							contentWeb;						// 详情网页显示
	/**
	 * Read when the cookie page finishes, so setUrl can still change which page loads after login.
	 */
	private String									mUrl;							// 请求查看详情的地址
	/**
	 * Set once the cookie page has finished and the detail load has started.
	 */
	private boolean									hasSetCookie;
	private ProgressBar								progresBar;
	public Activity									activity;
	public OnScrollChangeListener					mClicker;
	/**
	 * Vertical scroll offset in pixels. It is updated before the scroll listener is notified, so
	 * the listener can read the new value.
	 */
	public int										currentHeight;
	public OnOverrideUrlLoadingListener				mOnOverrideUrlListener;

	public DealDetailWebWidget(Activity mActivity) {
		super(mActivity);
	}

	@Override
	protected View onCreateView(Activity mActivity, Object... params) {
		// Kept for the isFinishing checks and for the cast to DealDetailActivity when loading
		// completes. The host must therefore be that activity class.
		activity = mActivity;
		View mView = mActivity.getLayoutInflater().inflate(R.layout.view_deal_detail_web_content, null);
		progresBar = (ProgressBar) mView.findViewById(R.id.dealdetail_web_progbar);
		contentWeb = (ScrollWebView) mView.findViewById(R.id.dealdetail_web);
		return mView;
	}

	protected void onDestory() {
		// Clears every cookie in the app's cookie store, including any login cookie set by
		// setWebViewCookie.
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.removeAllCookie();
	}

	protected void invalidate(String url) {
		// Requires onCreateView to have run, because contentWeb is assigned there.
		mUrl = url;
		setWebCookieLoadDetail(url);
	}

	/**
	 * webview 获取到cookie登陆到webview 中
	 */
	private void setWebCookieLoadDetail(String weburl) {
		contentWeb.getSettings().setJavaScriptEnabled(true);
		contentWeb.getSettings().setLoadWithOverviewMode(true);
		contentWeb.getSettings().setBuiltInZoomControls(false);
		contentWeb.getSettings().setSupportZoom(false);
		contentWeb.getSettings().setUseWideViewPort(true);
		// 支持多窗口
		contentWeb.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

		contentWeb.getSettings().setDatabaseEnabled(true);
		contentWeb.getSettings().setDomStorageEnabled(true);

		contentWeb.getSettings().setSaveFormData(true);
		// Bypasses the cache, so every load fetches fresh content from the network.
		contentWeb.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

		// Network images stay blocked until onPageFinished in setWebView unblocks them, so text
		// renders first.
		contentWeb.getSettings().setBlockNetworkImage(true);

		String wb_info = contentWeb.getSettings().getUserAgentString();
		// The app marker is appended to the default user agent rather than replacing it.
		contentWeb.getSettings().setUserAgentString(wb_info + Consts.WEBVIEW_USER_AGENT);
		// For a logged-in user the detail URL is not loaded here; the cookie page's onPageFinished
		// loads it later.
		if (QyerApplication.getUserManager().isLogin()) {
			setWebViewCookie();
		} else {
			setWebView(weburl);
		}

		contentWeb.setOnScrollChangedCallback(new ScrollWebView.OnScrollChangedCallback() {
			public void onScroll(int dx, int dy, int x, int y) {
				// Read from the view instead of the callback's arguments, so the stored value is
				// always the absolute offset.
				currentHeight = contentWeb.getScrollY();
				callbackWidgetViewClickListener(contentWeb);// 上下滑动监听
			}
		});
		contentWeb.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				// Download links are opened by another activity instead of inside the web view.
				ActivityUtil.startUriActivity(getActivity(), url, true);
			}
		});
	}

	private void setWebView(String weburl) {
		LogMgr.d("logM_weburl:" + weburl);
		contentWeb.loadUrl(weburl);
		contentWeb.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// Returning true consumes long presses, so the web view's default long-press
				// handling does not run.
				return true;
			}
		});
		contentWeb.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// Below 100 the bar tracks progress. At 100 the bar fades out and the host
				// activity hides its loading indicator.
				if (newProgress < 100) {
					progresBar.setProgress(newProgress);
				} else {
					Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.browse_progressbar_hide);
					progresBar.startAnimation(anim);
					((DealDetailActivity) activity).hideLoading();
				}
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
			}
		});
		// Replaces the cookie client installed by setWebViewCookie, so later navigation goes
		// through the override listener.
		contentWeb.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// With no listener it returns false, and the web view loads the URL itself.
				return mOnOverrideUrlListener != null ? mOnOverrideUrlListener.onOverrideUrlLoading(view, url) : false;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				progresBar.setVisibility(View.VISIBLE);
				// The page stays hidden while loading and is shown again in onPageFinished.
				contentWeb.setVisibility(View.GONE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				progresBar.setVisibility(View.GONE);
				contentWeb.setVisibility(View.VISIBLE);
				contentWeb.getSettings().setBlockNetworkImage(false);
			}
		});
	}

	/**
	 * 登陆操作后 重新设置cookie到weebview中
	 */
	protected void setWebViewCookie() {
		// Loading this token-based URL is how the login cookie reaches the web view before the
		// detail page.
		String setCookie_urls = WebViewUrlUtil.getCookieUrl(QyerApplication.getUserManager().getUserToken());
		contentWeb.loadUrl(setCookie_urls);
		contentWeb.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Navigation is kept inside this web view while the activity is alive. Returning
				// true stops the default handling.
				if (!activity.isFinishing()) {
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
				// Skipped once the activity is finishing, so no detail load starts for a closing
				// screen.
				if (!activity.isFinishing()) {
					super.onPageFinished(view, url);
					setWebView(mUrl);
					hasSetCookie = true;
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				if (LogMgr.isDebug()) {
					LogMgr.i("onReceivedError errorCode ==== " + errorCode + " ;description = " + description + "  ;failingUrl=  " + failingUrl);
				}
			}

			@Override
			public void onScaleChanged(WebView view, float oldScale, float newScale) {
				super.onScaleChanged(view, oldScale, newScale);
			}

		});
	}

	public void reLoadWebviewUrl(String url) {
		// Loads the given URL without updating mUrl.
		contentWeb.loadUrl(url);
	}

	public boolean hasSetCookie() {
		return hasSetCookie;
	}

	public void setUrl(String url) {
		mUrl = url;
	}

	public void setScrollChangeListener(OnScrollChangeListener lisn) {
		mClicker = lisn;
	}

	@Override
	protected void callbackWidgetViewClickListener(View view) {
		if (mClicker != null) {
			mClicker.changeTitle(view);
		}
	}

	public void setOnOverrideUrlListener(OnOverrideUrlLoadingListener listener) {
		this.mOnOverrideUrlListener = listener;
	}

	public static interface OnScrollChangeListener {
		public void changeTitle(View v);
	}

	public static interface OnOverrideUrlLoadingListener {
		/**
		 * 重写url
		 * 
		 * @return true if the host application wants to leave the current
		 *         WebView and handle loading the URL itself, otherwise return
		 *         false.
		 */
		public boolean onOverrideUrlLoading(WebView view, String url);
	}
}
