/*
 * Shows a static scan-result screen from the act_qrcode_no_result layout, with a back arrow that
 * finishes it and the title "扫描结果". initData and initContentView do nothing, and launch starts the
 * screen with no extras.
 */
package com.torbelio.android.lastminute.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.torbelio.android.lastminute.R;
import com.torbelio.android.lib.activity.QyerActivity;

public class DecodeOtherResultActivity extends QyerActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_qrcode_no_result);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initTitleView() {
		addTitleLeftImageView(R.drawable.ic_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		addTitleMiddleTextView("扫描结果");
	}

	@Override
	protected void initContentView() {

	}

	public static void launch(Activity activity) {
		Intent intent = new Intent(activity, DecodeOtherResultActivity.class);
		activity.startActivity(intent);
	}

}
