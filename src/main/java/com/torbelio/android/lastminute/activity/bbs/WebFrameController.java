package com.torbelio.android.lastminute.activity.bbs;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * The content of a web screen: the browser widget with a loading mark over it, handing the page events to the
 * screen. Its two kinds differ in how the page follows a change of sign-in.
 */
public abstract class WebFrameController implements QaWebViewBaseWidget.WebViewListener {

	private final QaWebViewBrowserWidget mBrowser;
	private final FrameLayout mContentView;
	private final ProgressBar mLoadingView;
	private WebViewListener mListener;
	private String mUrl;

	public WebFrameController(Activity activity) {
		mBrowser = new QaWebViewBrowserWidget(activity);
		mBrowser.setWebViewListener(this);
		mContentView = new FrameLayout(activity);
		mContentView.addView(mBrowser.getContentView(), new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mLoadingView = new ProgressBar(activity);
		mLoadingView.setVisibility(View.GONE);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER);
		mContentView.addView(mLoadingView, lp);
	}

	/** Brings the page in line with the current sign-in state. */
	public abstract void refreshLoginState();

	protected QaWebViewBrowserWidget getBrowser() {
		return mBrowser;
	}

	protected String getUrl() {
		return mUrl;
	}

	public void setWebViewListener(WebViewListener listener) {
		mListener = listener;
	}

	public FrameLayout getContentView() {
		return mContentView;
	}

	public void loadUrl(String url) {
		mUrl = url;
		mBrowser.loadUrl(url);
	}

	public void setLoadingVisible(boolean show) {
		mLoadingView.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void setFrameTouchListener(View.OnTouchListener listener) {
		mBrowser.getWebView().setOnTouchListener(listener);
	}

	public void setWebViewHtmlSourceEnable(boolean enable) {
		mBrowser.setHtmlSourceEnable(enable);
	}

	public void onResume() {
		mBrowser.getWebView().onResume();
	}

	public void onPause() {
		mBrowser.getWebView().onPause();
	}

	@Override
	public void onWebViewPageStarted(String url, Bitmap favicon) {
		mUrl = url;
		mListener.onPageStarted(url, favicon);
	}

	@Override
	public void onWebViewReceiveTitle(String title) {
		mListener.onReceivedTitle(title);
	}

	@Override
	public void onWebViewProgressChanged(int newProgress) {
		mListener.onProgressChanged(newProgress);
	}

	@Override
	public void onWebViewReceivedError(int errorCode, String description, String failingUrl) {
		mListener.onReceivedError(errorCode, description, failingUrl);
	}

	@Override
	public void onWebViewPageFinished(String url, boolean isUrlLoadError) {
		setLoadingVisible(false);
		mListener.onPageFinished(url);
		mListener.onPageLoad(url, isUrlLoadError);
	}

	@Override
	public void onWebViewHtmlSource(String htmlSource) {
		mListener.onReceivedSubtitle(htmlSource);
	}

	@Override
	public boolean onWebViewShouldOverrideUrlLoading(String url) {
		return mListener.shouldOverrideUrlLoading(url);
	}

	/** The page events that a web screen receives. */
	public interface WebViewListener {

		void onPageStarted(String url, Bitmap favicon);

		void onPageFinished(String url);

		void onProgressChanged(int newProgress);

		void onReceivedError(int errorCode, String description, String failingUrl);

		/** A page is done: loaded, or failed when isError. */
		void onPageLoad(String url, boolean isError);

		void onReceivedTitle(String title);

		boolean shouldOverrideUrlLoading(String url);

		/** The html source of the finished page, while the html source is enabled. */
		void onReceivedSubtitle(String htmlSource);
	}
}
