/*
 * Shows a full-width popup ad whose image comes from the "cover" extra passed by start. Tapping
 * the background or the close icon marks the ad as clicked and closes. Tapping the image also
 * marks it, logs an event with the target URL, stores any non-empty ra_model on the user manager,
 * opens the URL and closes. The clicked flag it saves is read by MainActivity.showAdver to decide
 * whether the ad appears again.
 */
package com.torbelio.android.lastminute.activity.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.rentalor.util.StringUtil;
import com.rentalor.util.UserManager2;
import com.facebook.drawee.view.SimpleDraweeView;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.utils.FrescoUtil;
import com.torbelio.android.lastminute.utils.SharePreferenceUtil;
import com.torbelio.android.lastminute.utils.WebViewUrlUtil;
import com.torbelio.android.lib.activity.QyerActivity;

public class AdverActivity extends QyerActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_main_adv);
		// -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, so the popup spans the screen
		// but is only as tall as its layout.
		getWindow().setLayout(-1, -2);
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.anim_dialog_enter, R.anim.anim_dialog_exit);
	}

	/**
	 * Back is swallowed, so the popup can only be left through one of its three tap targets.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initTitleView() {

	}

	@Override
	protected void initContentView() {
		SimpleDraweeView ivAdv = (SimpleDraweeView) findViewById(R.id.ivAdv);
		ivAdv.setImageURI(FrescoUtil.getUriFromyNetImg(getIntent().getStringExtra("cover")));
		findViewById(R.id.llParent).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				markAdverClicked();
				finish();
			}
		});
		findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				markAdverClicked();
				finish();
			}
		});
		ivAdv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				markAdverClicked();
				onUmengEvent("Homepageflashad",getIntent().getStringExtra("url"));
				// ra_model replaces the stored value only when the extra is non-empty; otherwise
				// the user manager keeps what it had.
				if (StringUtil.isNotEmpty(getIntent().getStringExtra("ra_model")) && getIntent().getStringExtra("ra_model").length() > 0){
					UserManager2.getInstance().setRaModel(getIntent().getStringExtra("ra_model"));
				}
				WebViewUrlUtil.getUrlDistribute(AdverActivity.this, getIntent().getStringExtra("url"), false, "", null,false);
				finish();
			}
		});
	}

	private void markAdverClicked() {
		SharePreferenceUtil.saveHoverClickAdver(this, true);
	}

	public static void start(Activity activity, String cover, String url,String ra_model) {
		Intent intent = new Intent(activity, AdverActivity.class);
		intent.putExtra("cover", cover);
		intent.putExtra("url", url);
		intent.putExtra("ra_model", ra_model);
		activity.startActivity(intent);
		// Uses the same dialog animations that finish applies, so opening and closing look alike.
		activity.overridePendingTransition(R.anim.anim_dialog_enter, R.anim.anim_dialog_exit);
	}
}
