/*
 * Opens a web page with a title and a back button: start puts the url and title extras into an
 * Intent, initTitleView shows the title, and initViews passes the url to initConfig with both
 * flags false.
 */
package com.torbelio.android.lastminute.activity.webview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CommonWebViewActivity extends BaseWebActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(0);

	}

	@Override
	protected void initViews() {
		String url = getIntent().getStringExtra("url");

		initConfig(false, url, false);

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initTitleView() {
		String title = getIntent().getStringExtra("title");
		addTitleMiddleTextViewWithBack(title);
	}

	@Override
	protected void initContentView() {
	}

	public static void start(Activity act, String webViewUrl, String title) {
		Intent intent = new Intent(act, CommonWebViewActivity.class);
		intent.putExtra("url", webViewUrl);
		intent.putExtra("title", title);
		act.startActivity(intent);

	}
}
