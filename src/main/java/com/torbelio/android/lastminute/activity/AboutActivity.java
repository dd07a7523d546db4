/*
 * Shows the about screen. Its title bar has a back button, and the about text is filled in with
 * the app version name. A long press on that text shows the channel name in a toast. onCreate sets
 * the layout, and initView wires up the views.
 */
package com.torbelio.android.lastminute.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rentalor.util.ToastUtil;
import com.torbelio.android.lastminute.QyerApplication;
import com.torbelio.android.lastminute.R;

/**
 * 关于界面
 */
public class AboutActivity extends BaseActivity {
	
	private TextView mTvUrl;
	
	public static Intent newInstance(Activity act){
		return new Intent(act, AboutActivity.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initView() {
		super.initView();
		setTitleBarWithBack(getResources().getString(R.string.about), null);
		((TextView) findViewById(R.id.mTvAboutInfo)).setText(String.format(getResources().getString(R.string.about_info),QyerApplication.getVersionName()));
		((TextView) findViewById(R.id.mTvAboutInfo)).setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				ToastUtil.showToast(QyerApplication.getChannelName());
				// Returning false leaves the long press unconsumed, so the view's normal
				// long-click handling still runs after the toast.
				return false;
			}
		});
		mTvUrl = (TextView) findViewById(R.id.mTvUrl);
		mTvUrl.setOnClickListener(this);
	}

	@Override
	protected void onViewClick(View view) {
	}
	
	/**
	 * 打开浏览器
	 */
	private void startUriActivity(String uri){
		// Parsing the URI or starting the VIEW intent can fail, for example when no app can handle
		// it. Any such exception is swallowed so the screen stays open.
		try {
			Uri localUri = Uri.parse(uri);
			Intent intent = new Intent(Intent.ACTION_VIEW, localUri);
			startActivity(intent);
		} catch (Exception localException) {}
	}

	@Override
	protected void handleTitleBarEvent(int buttonEvent) {
	}

}
