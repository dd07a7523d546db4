/*
 * A web screen built on BaseWebX5Activity that routes link clicks, hands the page's file chooser
 * to the app's single-photo picker, and replaces JavaScript alert and confirm with app dialogs. A
 * login broadcast receiver is registered in onCreate and unregistered in onDestroy, and a login
 * broadcast reloads the page through the presenter. File chooser callbacks wait in fields between
 * onShowFileChooser and onActivityResult, where the request code picks which one to answer before
 * it is cleared. The two dialogs are created on first use, reused on later calls, and dismissed in
 * finish.
 */
package com.torbelio.android.jinnang.activity.aframe;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.rentalor.util.TextUtil;
import com.ixletro.webview.ui.BaseWebX5Activity;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.common.PhotoAlbumPickActivity;
import com.torbelio.android.jinnang.activity.setting.LoginActivity;
import com.torbelio.android.jinnang.event.UmengEvent;
import com.torbelio.android.jinnang.utils.ActivityUrlUtil;
import com.torbelio.android.jinnang.utils.ActivityUrlUtil2;
import com.ixletro.ui.view.dialog.QaAlertDialog;
import com.ixletro.ui.view.dialog.QaBaseDialog;
import com.ixletro.ui.view.dialog.QaConfirmTitleDialog;
import com.torbelio.android.hotel.bean.common.QaDialogMessage;
import com.torbelio.android.lib.util.UmengAgent;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;

public class QaWebX5Activity extends BaseWebX5Activity implements UmengEvent {

	/**
	 * Request codes given to the photo picker; onActivityResult uses them to tell which stored
	 * callback the result belongs to.
	 */
	public static final int FILECHOOSER_RESULTCODE = 1000;
	public static final int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 1001;

	/**
	 * Held from onShowFileChooser until onActivityResult answers it; null means no request is
	 * waiting, so a stray result is ignored.
	 */
	private ValueCallback<Uri> mUploadMessage;
	private ValueCallback<Uri[]> mUploadMessageForAndroid5;
	private QaAlertDialog mAlertDialog;
	private QaConfirmTitleDialog mConfirmDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with unregisterLoginReceiver in onDestroy, so the receiver listens for the whole
		// life of the screen, not only while it is visible.
		registerLoginReceiver();
	}

	/** The app's web screens name their page in the KEY_URL extra. */
	@Override
	public String getInitialUrl() {
		String url = getIntent().getStringExtra("KEY_URL");
		return url != null ? url : super.getInitialUrl();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterLoginReceiver();
	}

	@Override
	public boolean onOverrideUrl(WebView view, WebResourceRequest request) {
		// Turns the request into its URL string so both overloads share one routing decision.
		return onOverrideUrl(view, String.valueOf(request.getUrl()));
	}

	@Override
	public boolean onOverrideUrl(WebView view, String url) {
		// Any URL that isQyerUrl accepts is consumed here (true), whether or not it is an ad
		// share; every other URL goes to startActivityByHttpUrl, whose result is passed back
		// unchanged.
		if (ActivityUrlUtil.isQyerUrl(url)) {
			// 是Qyer页面url
			if (ActivityUrlUtil.isAdShareUrl(url)) {
				//广告页面url做分享
				ActivityUrlUtil.doAdShare(this, url, getTitleText(), getUrl());
			}
			return true;
		}
		// 不是Qyer页面url
		return ActivityUrlUtil2.startActivityByHttpUrl(this, url);
	}

	private BroadcastReceiver mLoginReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// These action strings must match the ones added to the filter in
			// registerLoginReceiver.
			if ("android.intent.qa.action.login".equals(intent.getAction())) {
				onLoginStatusChanged(true);
			} else if ("android.intent.qa.action.login.out".equals(intent.getAction())) {
				onLoginStatusChanged(false);
			}
		}
	};

	protected void registerLoginReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.qa.action.login");
		filter.addAction("android.intent.qa.action.login.out");
		registerReceiver(mLoginReceiver, filter);
	}

	protected void unregisterLoginReceiver() {
		unregisterReceiver(mLoginReceiver);
	}

	protected void onLoginStatusChanged(boolean isLogin) {
		// Only a login reloads the page; a logout, or any broadcast while the screen is finishing,
		// does nothing.
		if (!isFinishing() && isLogin) {
			getPresenter().reload();
		}
	}

	/**
	 * 检查是否登录
	 */
	protected boolean checkIsLogin() {
		// When logged out this opens the login screen and returns false so the caller stops; after
		// a later login the receiver reloads the page.
		if (QaApplication.getUserManager().isLoginOut()) {
			LoginActivity.startActivity(this);
			return false;
		}
		return true;
	}

	protected void onUmengEvent(String eventId) {
		UmengAgent.onEvent(this, eventId);
	}

	protected void onUmengEvent(String eventId, String label) {
		UmengAgent.onEvent(this, eventId, label);
	}

	protected void onUmengEventBegin(String eventId) {
		UmengAgent.onEventBegin(this, eventId);
	}

	protected void onUmengEventEnd(String eventId) {
		UmengAgent.onEventEnd(this, eventId);
	}


	@Override
	public void onShowFileChooser(ValueCallback<Uri> uploadFile, String acceptType) {
		mUploadMessage = uploadFile;
		// Older single-Uri path; the picker's result comes back under FILECHOOSER_RESULTCODE.
		PhotoAlbumPickActivity.startSinglePhotoPick(this, FILECHOOSER_RESULTCODE);
	}

	@Override
	public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadFile) {
		mUploadMessageForAndroid5 = uploadFile;
		PhotoAlbumPickActivity.startSinglePhotoPick(this, FILECHOOSER_RESULTCODE_FOR_ANDROID_5);
		// True tells the caller the chooser is handled here and the callback will be answered in
		// onActivityResult.
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

		if (requestCode == FILECHOOSER_RESULTCODE) {
			if (null == mUploadMessage){
				return;
			}
			// A cancelled pick or missing intent still answers the callback, with null, so the
			// page gets a reply even when the user backs out.
			Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
			mUploadMessage.onReceiveValue(result);
			mUploadMessage = null;

		} else if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5) {
			if (null == mUploadMessageForAndroid5){
				return;
			}
			Uri result = (intent == null || resultCode != RESULT_OK) ? null : intent.getData();
			if (result != null) {
				mUploadMessageForAndroid5.onReceiveValue(new Uri[]{result});

			} else {
				// On cancel this path answers with an empty array, not null.
				mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});
			}
			// Cleared so a second result with the same code finds no callback and returns early.
			mUploadMessageForAndroid5 = null;
		}
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
		// Created once and reused; each call sets new listeners, so the buttons resolve the
		// current JsResult, not an earlier one.
		if (mAlertDialog == null) {
			mAlertDialog = new QaAlertDialog(view.getContext());
		}
		mAlertDialog.setContentText(message);
		mAlertDialog.setConfirmText(R.string.confirm_ding);
		mAlertDialog.setOnConfirmViewClickListener((dialog, view1) -> {
			result.confirm();
			dialog.dismiss();
		});
		// Touching outside does not close the alert; the back key still cancels it, and the cancel
		// listener then cancels the JsResult.
		mAlertDialog.setCanceledOnTouchOutside(false);
		mAlertDialog.setOnCancelListener((dialog) -> {
			result.cancel();
			dialog.dismiss();
		});
		mAlertDialog.show();
		return true;
	}

	@Override
	public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
		//若message为json串 且有title，message，confirm，cancel字段，则为可以有title的弹窗；否则显示默认的弹窗
		if (mConfirmDialog == null) {
			mConfirmDialog = new QaConfirmTitleDialog(view.getContext());
		}
		QaDialogMessage dialogMessage = null;
		try{
			// Plain text either makes the parse throw, which is caught, or yields no message
			// field, so both fall to the default dialog. Example: "Delete?" shows the tip title
			// with that text, while {"title":"T","message":"M","confirm":"Yes","cancel":"No"}
			// shows T, M and those button labels.
			dialogMessage = JSON.parseObject(message,QaDialogMessage.class);
		}catch (Exception e){
			e.printStackTrace();
		}
		if(dialogMessage == null || TextUtil.isEmpty(dialogMessage.getMessage())){
			mConfirmDialog.setTitleText(R.string.tip);
			mConfirmDialog.setContentText(message);
			mConfirmDialog.setConfirmText(R.string.confirm_ding);
			mConfirmDialog.setCancelText(R.string.cancel);
		}else{
			mConfirmDialog.setTitleText(dialogMessage.getTitle());
			mConfirmDialog.setContentText(dialogMessage.getMessage());
			mConfirmDialog.setConfirmText(dialogMessage.getConfirm());
			mConfirmDialog.setCancelText(dialogMessage.getCancel());
		}
		mConfirmDialog.setOnConfirmViewClickListener(new QaBaseDialog.OnViewClickListener() {
			@Override
			public void onViewClick(QaBaseDialog dialog, View view) {
				result.confirm();
				dialog.dismiss();
			}
		});
		mConfirmDialog.setCanceledOnTouchOutside(false);
		// With neither outside touch nor back able to close it, only the two buttons resolve the
		// JsResult.
		mConfirmDialog.setCancelable(false);
		mConfirmDialog.setOnCancelViewClickListener(new QaBaseDialog.OnViewClickListener() {
			@Override
			public void onViewClick(QaBaseDialog dialog, View view) {
				result.cancel();
				dialog.cancel();
			}
		});
		mConfirmDialog.show();
		return true;
	}

	@Override
	public void finish() {
		// Both dialogs are closed before the activity finishes so none stays attached to a window
		// that is going away.
		if(mAlertDialog != null && mAlertDialog.isShowing()){
			mAlertDialog.dismiss();
		}
		if(mConfirmDialog != null && mConfirmDialog.isShowing()){
			mConfirmDialog.dismiss();
		}
		super.finish();
	}
}
