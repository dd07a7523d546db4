/*
 * Shows the air ticket payment safety rules as a web page titled with R.string.air_ticket_safe.
 * The page is configured through BaseWebActivity's initConfig in initViews. The static start
 * method opens this screen from any activity.
 */
package com.torbelio.android.lastminute.activity.user.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.webview.BaseWebActivity;

public class AirTicketPaySafeActivity extends BaseWebActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(0);
	}

	@Override
	protected void initViews() {
		// Loads a fixed regulation page. The two false flags are passed through to
		// BaseWebActivity.
		initConfig(false, "http://m.travel.example/z/regulation?ptype=1016&source=app2", false);
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initTitleView() {
		addTitleMiddleTextViewWithBack(R.string.air_ticket_safe);
	}

	@Override
	protected void initContentView() {
	}

	public static void start(Activity activity) {
		Intent intent = new Intent();
		intent.setClass(activity, AirTicketPaySafeActivity.class);
		activity.startActivity(intent);
	}
}
