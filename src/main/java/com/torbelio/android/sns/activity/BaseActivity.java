/*
 * Base for the share activities. It builds screens from a title-bar layout with the screen's own
 * layout inflated into its content frame, and it exposes the title-bar views. It also shows toasts
 * that skip a text repeated soon after. The extra keys name the Intent values that SinaService
 * passes to the authorization activities.
 */
package com.torbelio.android.sns.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torbelio.android.sns.R;

abstract public class BaseActivity extends Activity {

	public static final String EXTRA_STRING_APP_KEY = "appKey";
	public static final String EXTRA_STRING_REDIRECT_URL = "redirectUrl";
	public static final String EXTRA_BOOLEAN_ONLY_OAUTH = "onlyOauth";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	protected void setContentViewBackTextGreenBtnTitleBar(int layoutRid) {
		setContentView(R.layout.act_titlebar_back_title_greenbtn);
		addLayoutInContentView(layoutRid);
	}

	protected void setContentViewTextGreenBtnTitleBar(int layoutRid) {
		setContentView(R.layout.act_titlebar_text_greentbtn);
		addLayoutInContentView(layoutRid);
	}

	/**
	 * Both title-bar layouts must hold flContentViewDiv. Inflating with a null parent drops the
	 * root's layout_ attributes, so the frame applies its default parameters.
	 */
	private void addLayoutInContentView(int layoutRid) {
		FrameLayout flContentView = (FrameLayout) findViewById(R.id.flContentViewDiv);
		flContentView.addView(getLayoutInflater().inflate(layoutRid, null));
	}

	protected View getTitleBarLeftView() {
		return findViewById(R.id.titleBarLeftBtn);
	}

	protected TextView getTitleBarMidTextView() {
		return (TextView) findViewById(R.id.titleBarMidTextView);
	}

	protected View getTitleBarRightView() {
		return findViewById(R.id.titleBarRightBtn);
	}

	/**
	 * Static, so all instances share it. A text equal to it is skipped until the handler empties
	 * it 2000 ms after the latest new toast; e.g. "A" is shown at 0 s, skipped at 1 s and shown
	 * again at 2.5 s.
	 */
	private static String mCurrentToastText = "";
	private Handler mToastHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mCurrentToastText = "";
		}
	};

	protected void showToast(String text) {
		if (!mCurrentToastText.equals(text)) {
			mCurrentToastText = text;
			Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
			mToastHandler.removeMessages(0);
			mToastHandler.sendEmptyMessageDelayed(0, 2000);
		}
	}

	protected void showToast(int rid) {
		showToast(getResources().getString(rid));
	}

}
