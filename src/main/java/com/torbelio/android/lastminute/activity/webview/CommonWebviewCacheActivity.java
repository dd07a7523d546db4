/*
 * Cached web page screen with a back button, a page-title header and a close link; parseIntentArgs
 * turns on the login-first load path for the url extra. The back key and the back button both go
 * through goBack3, and each step back updates the title from the history item and reveals the
 * close link. Leaving through finish removes all cookies.
 */
package com.torbelio.android.lastminute.activity.webview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentalor.util.DensityUtils;
import com.rentalor.util.StringUtil;
import com.rentalor.view.QaTextView;
import com.torbelio.android.lastminute.QyerApplication;
import com.torbelio.android.lastminute.R;
import com.tencent.smtt.sdk.WebHistoryItem;

public class CommonWebviewCacheActivity extends BaseWebCacheActivity {
	private TextView	titleTextView;
	private TextView	closeTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 0 means no bottom bar; this call also runs parseIntentArgs and starts the first load.
		setContentView(0);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initTitleView() {
		addTitleLeftImageView(R.drawable.ic_green_back, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goBack3();
			}
		});
		titleTextView = addTitleMiddleTextView("");
		closeTextView = new QaTextView(this);
		closeTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		closeTextView.setText("关闭");
		closeTextView.setTextColor(QyerApplication.getAppResources().getColor(R.color.ql_green));
		closeTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
		LinearLayout.LayoutParams lpTextLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lpTextLayoutParams.rightMargin = DensityUtils.dipToPx(5.0F);
		addTitleLeftView(closeTextView, lpTextLayoutParams);
		// Stays hidden until the user first steps back inside the web view.
		goneView(closeTextView);
	}

	@Override
	protected void initContentView() {
	}

	@Override
	protected void parseIntentArgs() {
		String url = getIntent().getStringExtra("url");

		// true turns on the login-first path when the network is up and the user is logged in; the
		// JS bridges stay off.
		configure(true, url, false);
	}

	@Override
	protected void onTitleReceived(String title) {
		// An empty or null title falls back to the fixed default text.
		if (StringUtil.isNotEmpty((CharSequence) title)) {
			titleTextView.setText(title);
		} else {
			titleTextView.setText("详情");
		}
	}

	@Override
	public void finish() {
		super.finish();
		// After finishing, removes every cookie, including the one set by the login URL.
		CookieManager.getInstance().setAcceptCookie(true);
		CookieManager.getInstance().removeAllCookie();
	}

	public static void start(Activity act, String webViewUrl) {
		Intent intent = new Intent();
		intent.setClass(act, CommonWebviewCacheActivity.class);
		intent.putExtra("url", webViewUrl);
		act.startActivity(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here so it walks the web history through goBack3 instead of closing the
		// screen at once.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack3();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onHistoryItemSelected(WebHistoryItem item) {
		super.onHistoryItemSelected(item);
		// A null item falls back to the default title text.
		titleTextView.setText(item == null ? "详情" : item.getTitle());

		showView(closeTextView);
	}

}
