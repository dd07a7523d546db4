/*
 * A WebView is wrapped with JavaScript enabled and a bridge object named htmlSource. Its page
 * client and chrome client call the subclass's switchView hook first, then forward the event to
 * the listener. mLoadError is cleared when a page starts and set by onReceivedError; at finish it
 * decides which hook runs and what the listener is told. After a successful finish, if html source
 * is enabled, an injected script passes the page's outerHTML back through the bridge. The
 * listener's onWebViewHtmlSource is called then, later than the finish event.
 */
package com.torbelio.android.lastminute.activity.bbs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rentalor.plugin.ExBaseWidget;

/**
 * A web view with the page events handed to a listener; subclasses lay out the web view with their own views and
 * switch them on the page events. With the html source enabled, each finished page hands its html to the listener.
 */
public abstract class QaWebViewBaseWidget extends ExBaseWidget {

	private final WebView mWebView;
	private WebViewListener mListener;
	/**
	 * Enabled by default, so each successful page triggers the html script unless a caller turns
	 * it off.
	 */
	private boolean mHtmlSourceEnable = true;
	/**
	 * This flag is set from outside and cleared on every page finish, success or error.
	 */
	private boolean mCookieStatusLoading;
	private boolean mLoadError;

	@SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
	public QaWebViewBaseWidget(Activity activity) {
		super(activity);
		mWebView = new WebView(activity);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// The name must match window.htmlSource in the script injected at page finish.
		mWebView.addJavascriptInterface(new HtmlSource(), "htmlSource");
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Reset so that an error from the previous load does not mark this one.
				mLoadError = false;
				switchViewOnPageStarted();
				if (mListener != null) {
					mListener.onWebViewPageStarted(url, favicon);
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// onReceivedError for a load comes before its onPageFinished, so the flag already
				// reflects the failure here.
				if (mLoadError) {
					switchViewOnPageFinishedError();
				} else {
					switchViewOnPageFinishedSuccess();
					if (mHtmlSourceEnable) {
						// The script runs in the page and calls HtmlSource.onSource. That call
						// arrives on a separate thread, not the main thread, after this method
						// returns.
						view.loadUrl("javascript:window.htmlSource.onSource(document.documentElement.outerHTML);");
					}
				}
				mCookieStatusLoading = false;
				if (mListener != null) {
					mListener.onWebViewPageFinished(url, mLoadError);
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				mLoadError = true;
				if (mListener != null) {
					mListener.onWebViewReceivedError(errorCode, description, failingUrl);
				}
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// With no listener, this returns false, so the WebView loads the url itself.
				return mListener != null && mListener.onWebViewShouldOverrideUrlLoading(url);
			}
		});
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				switchViewOnProgressChanged(newProgress);
				if (mListener != null) {
					mListener.onWebViewProgressChanged(newProgress);
				}
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				if (mListener != null) {
					mListener.onWebViewReceiveTitle(title);
				}
			}
		});
		// This abstract method is called from the constructor, so a subclass's own fields are not
		// yet initialised when onInflateLayout runs.
		setContentView(onInflateLayout(mWebView));
	}

	protected abstract View onInflateLayout(WebView webView);

	protected abstract void switchViewOnPageStarted();

	protected abstract void switchViewOnProgressChanged(int newProgress);

	protected abstract void switchViewOnPageFinishedSuccess();

	protected abstract void switchViewOnPageFinishedError();

	public WebView getWebView() {
		return mWebView;
	}

	public void setWebViewListener(WebViewListener listener) {
		mListener = listener;
	}

	public void setHtmlSourceEnable(boolean enable) {
		mHtmlSourceEnable = enable;
	}

	public void loadUrl(String url) {
		mWebView.loadUrl(url);
	}

	public void reloadUrl() {
		mWebView.reload();
	}

	/** Marks that the page is loaded again for a changed sign-in (cookie) state, until it finishes. */
	public void setCookieStatusLoading(boolean loading) {
		mCookieStatusLoading = loading;
	}

	protected boolean isCookieStatusLoading() {
		return mCookieStatusLoading;
	}

	private class HtmlSource {
		@JavascriptInterface
		public void onSource(String html) {
			// The flag is checked again because it may have been turned off between injecting the
			// script and the callback.
			if (mListener != null && mHtmlSourceEnable) {
				mListener.onWebViewHtmlSource(html);
			}
		}
	}

	public interface WebViewListener {

		void onWebViewPageStarted(String url, Bitmap favicon);

		void onWebViewReceiveTitle(String title);

		void onWebViewProgressChanged(int newProgress);

		void onWebViewReceivedError(int errorCode, String description, String failingUrl);

		void onWebViewPageFinished(String url, boolean isUrlLoadError);

		void onWebViewHtmlSource(String htmlSource);

		boolean onWebViewShouldOverrideUrlLoading(String url);
	}
}
