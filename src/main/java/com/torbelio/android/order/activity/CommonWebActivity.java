/*
 * A web page screen built on the X5 WebView base activity. Before the base class handles a URL,
 * the order module's pay-result callback gets the first chance at it, and if the callback claims
 * the URL the load is intercepted. Each resume reports the screen's simple class name to the order
 * module's tracking utility, and the static launcher hands this class to the base class's
 * startTarget.
 */
package com.torbelio.android.order.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.ixletro.webview.ui.BaseWebX5Activity;
import com.torbelio.android.order.OrderService;
import com.torbelio.android.order.utils.OrderModuleRaUtil;
import com.tencent.smtt.sdk.WebView;

public class CommonWebActivity extends BaseWebX5Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initTitleView() {
		super.initTitleView();
		((Toolbar.LayoutParams) getTitleTextView().getLayoutParams()).rightMargin = 0;
	}

	@Override
	public boolean onOverrideUrl(WebView view, String url) {
		// True means the URL load is intercepted; the base class's decision is used only when the
		// pay callback returns false.
		boolean isInterceptor = false;
		if (!OrderService.getPayResultCallback().onWebViewShouldOverrideUrlLoading(CommonWebActivity.this, url)) {
			isInterceptor = super.onOverrideUrl(view, url);
		} else {
			isInterceptor = true;
		}
		return isInterceptor;
	}

	@Override
	protected void onResume() {
		super.onResume();
		OrderModuleRaUtil.getInstance().trigger(this.getClass().getSimpleName());
	}

	/**
	 * 启动当前Activity
	 * 
	 * @param sourceActivity 源Activity
	 * @param Url URL,{@link CommonWebActivity#startTarget(Class, Context, String, CharSequence)}
	 * @param titileName 需要设置的title
	 */
	public static void startActivity(@NonNull Context sourceActivity, @NonNull String Url,
			@Nullable CharSequence titileName) {
		startTarget(CommonWebActivity.class, sourceActivity, Url, titileName);

	}
}
