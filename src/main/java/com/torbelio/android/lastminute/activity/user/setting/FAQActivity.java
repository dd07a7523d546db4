/*
 * Lists two help topics, each opening CommonWebViewActivity with its own page URL and title. One
 * topic is the general FAQ and the other is the cruise newcomer guide. The rows' click listeners
 * are set in initContentView, and onClick dispatches on the clicked view id.
 */
package com.torbelio.android.lastminute.activity.user.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.webview.CommonWebViewActivity;
import com.torbelio.android.lib.activity.QyerActivity;

/**
 * 常见问题设置
 */
public class FAQActivity extends QyerActivity implements View.OnClickListener {

	private String helpUrl = "http://m.travel.example/z/help/?source=app2";
	private String cruiseUrl = "http://m.travel.example/z/faq/cruise_guide";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_faq);
	}

	@Override
	protected void initData() {
	}
	
	@Override
	protected void initTitleView() {
		addTitleMiddleTextViewWithBack("常见问题");
	}

	@Override
	protected void initContentView() {
		findViewById(R.id.rlLastminuteQuestion).setOnClickListener(this);
		findViewById(R.id.rlCruiseQuestion).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// An unmatched view id falls through and does nothing.
		switch (v.getId()) {
		case R.id.rlLastminuteQuestion:
			CommonWebViewActivity.start(this, helpUrl, "最世界常见问题");
			break;

		case R.id.rlCruiseQuestion:
			CommonWebViewActivity.start(this, cruiseUrl, "邮轮新人指南");
			break;
		}
	}

	public static void start(Activity activity) {
		Intent intent = new Intent();
		intent.setClass(activity, FAQActivity.class);
		activity.startActivity(intent);
	}
}
