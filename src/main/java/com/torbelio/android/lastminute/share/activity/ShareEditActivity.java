/*
 * Lets the user edit and post a share to Sina Weibo, then reports the outcome to a listener
 * registered through the static setListener. A caller sets the listener with a uuid and starts the
 * screen via startSinaActivity, which puts that uuid, the text, the image url and the sns type
 * into the intent. Callbacks reach the listener only while the uuid still matches. Sending reads
 * the image bytes off the main thread when a url is given, then posts text and picture with the
 * stored access token, and finish always clears the static listener.
 */
package com.torbelio.android.lastminute.share.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.rentalor.net.http.HttpTask;
import com.rentalor.net.http.listener.HttpTaskListener;
import com.rentalor.util.DeviceUtil;
import com.rentalor.util.ImageUtil;
import com.rentalor.util.StringUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.util.DialogFactory;
import com.torbelio.android.lastminute.utils.FrescoUtil;
import com.torbelio.android.lastminute.util.DialogFactory;
import com.torbelio.android.lastminute.widget.dialog.CommonDialog;
import com.torbelio.android.lastminute.dialog.ConfirmDialog;
import com.torbelio.android.lastminute.widget.dialog.LoadingDialog;
import com.torbelio.android.lastminute.manager.user.authorize.AuthorizeListener;
import com.torbelio.android.lastminute.manager.user.authorize.BaseSnsActivity;
import com.torbelio.android.lastminute.manager.user.authorize.http.SnsHttpTaskFactory;
import com.torbelio.android.lastminute.manager.user.authorize.weibo.WeiboPerfs;
import com.torbelio.android.lastminute.share.bean.SinaUpdateResp;
import com.torbelio.android.lastminute.share.bean.SinaUserInfoResp;

public class ShareEditActivity extends BaseSnsActivity {

	private static final String EXTRA_KEY_STRING_TEXT = "text";
	private static final String EXTRA_KEY_STRING_URL = "url";

	/**
	 * Shared by all instances: only the screen whose intent uuid equals sListenerUUID may report
	 * to sAuthorizeListener.
	 */
	private static String sListenerUUID;
	private static AuthorizeListener sAuthorizeListener;
	private String mUUID;

	private EditText mEtShareContent;//用户编辑框
	private TextView mTvWordCount;//分享文字数字量
	private TextView mTvAccount;//分享账号

	private LoadingDialog mLoadingDialog; //加载对话框
	private ConfirmDialog mConfirmDialog;

	private int mMaxWordCount;

	private WeiboPerfs weiboPerfs;

	ConfirmDialog mQaConfirmDialog;

	/**
	 * Result codes passed on are 1000 when posted, -1 with no network, -2 for error code -4 and -5
	 * for any other failure. Nothing is delivered if mUUID is empty, differs from the registered
	 * uuid, or no listener is set.
	 */
	private void onCallBack(final int resultCode, final Object result, final String tag) {
		if (!StringUtil.isEmpty(mUUID) && mUUID.equals(sListenerUUID)) {
			if (sAuthorizeListener != null) {
				sAuthorizeListener.onCallBack(resultCode, result, tag);
			}
		}
	}

	public static void setListener(String uuid, AuthorizeListener listener) {
		sListenerUUID = uuid;
		sAuthorizeListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_share_sns_edit);
		if (savedInstanceState != null) {
			//在Activity内存不足被系统回收重建时，无法保存listener，所以直接finish
			finish();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public void initData() {
		// Falls back to 100 when the extra is absent; startSinaActivity always sends 101.
		setSnsType(getIntent().getIntExtra("snsType", 100));
		mUUID = getIntent().getStringExtra("uuid");
		if (isSinaSnsType()) {
			// Character budget shown in tvWordCount; it stays 0 for non-Sina types.
			mMaxWordCount = 140;
			weiboPerfs = new WeiboPerfs(this);
		}
	}

	@Override
	public void initTitleView() {
		addTitleLeftBackView(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showExitTipDialog();
			}
		});

		if (isSinaSnsType()) {
			addTitleMiddleTextView(R.string.share_sina_weibo);
		}
		addTitleRightTextView(R.string.send, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendShareContentBySnsType();
			}
		});
	}

	@Override
	public void initContentView() {
		// Order matters: the word-count view is looked up here before initEditTextBySnsType sets
		// text, whose watcher writes to it.
		initStateViewBySnsType();
		initEditTextBySnsType();
		initProgress();
	}

	private void initProgress() {
		mLoadingDialog = new LoadingDialog(this);
		mLoadingDialog.setLoadingText(R.string.loading_sending);
	}

	private void initEditTextBySnsType() {
		mEtShareContent = (EditText) findViewById(R.id.etShareContent);
		mEtShareContent.requestFocus();
		mEtShareContent.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Shows the remaining count, which can go negative: with 140 allowed and a text
				// counted as 150, it shows -10. The count comes from StringUtil.getWordCount, not
				// the raw length.
				mTvWordCount.setText(mMaxWordCount - StringUtil.getWordCount(s) + "");
			}
		});
		// The initial text is set after the watcher is added, so the counter reflects prefilled
		// text at once; the cursor then moves to its end.
		mEtShareContent.setText(getIntent().getStringExtra(ShareEditActivity.EXTRA_KEY_STRING_TEXT));
		mEtShareContent.setSelection(mEtShareContent.length());
	}

	private void initStateViewBySnsType() {
		mTvWordCount = (TextView) findViewById(R.id.tvWordCount);
		mTvWordCount.setText(String.valueOf(mMaxWordCount));

		mTvAccount = (TextView) findViewById(R.id.tvAccount);
		SimpleDraweeView ivPic = (SimpleDraweeView) findViewById(R.id.ivPic);
		String url = getIntent().getStringExtra(EXTRA_KEY_STRING_URL);
		if (url != null && url.startsWith("resource://")) {
			url = url.replace("resource://", "res:// /");
		}
		ivPic.setImageURI(FrescoUtil.getUriFromyNetImg(url));
		String nickName = weiboPerfs.getNickName();
		// Without a cached nickname, the account line stays empty until the user-info request
		// returns one.
		if (TextUtils.isEmpty(nickName)) {
			startGetSinsUserInfo();
		} else {
			setAccountClick(nickName);
		}

	}

	private void startGetSinsUserInfo() {
		HttpTask task = new HttpTask(
				SnsHttpTaskFactory.getSinaUserInfo(weiboPerfs.getAccessToken(),
						weiboPerfs.getUid()));
		task.setListener(new HttpTaskListener<SinaUserInfoResp>() {
			@Override
			public void onTaskPre() {

			}

			@Override
			public SinaUserInfoResp onTaskResponse(String response) {
				SinaUserInfoResp resp = JSON.parseObject(response,
						SinaUserInfoResp.class);
				return resp;
			}

			@Override
			public boolean onTaskSaveCache(SinaUserInfoResp resultObj) {
				return false;
			}

			@Override
			public void onTaskSuccess(SinaUserInfoResp resultObj) {
				// The request may finish after the screen has closed; its result is then ignored
				// and not saved.
				if (isFinishing()) {
					return;
				}
				// Only a non-empty screen name is cached and shown; a failed request leaves the
				// account line blank.
				if (!StringUtil.isEmpty(resultObj.getScreen_name())) {
					weiboPerfs.saveNickName(resultObj.getScreen_name());
					setAccountClick(resultObj.getScreen_name());
				}
			}

			@Override
			public void onTaskFailed(int errCode) {
			}

			@Override
			public void onTaskAbort() {

			}
		});
		task.execute();

	}

	private void setAccountClick(String nickName) {
		mTvAccount.setText(getString(R.string.logout_account_share) + "(" + nickName + ")");
		mTvAccount.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		mTvAccount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only Sina accounts get the logout prompt; confirming it clears the stored login
				// and closes the screen without calling the listener.
				if (isSinaSnsType()) {
					showExitDialog();
					return;
				}
			}
		});
	}

	private void showExitDialog() {
		// The dialog is built once and reused on later clicks.
		if (mQaConfirmDialog == null) {
			mQaConfirmDialog = DialogFactory.createLogoutDialog(this, R.string.dialog_logout_share_account,
					new CommonDialog.OnDialogClickListener() {

						@Override
						public void onViewClick(CommonDialog dialog, View v) {
							weiboPerfs.loginOut();
							finish();
						}
					});
		}

		mQaConfirmDialog.show();
	}

	private void sendShareContentBySnsType() {
		if (!DeviceUtil.isNetworkAvailable()) {
			// With no network, this reports -1 without showing the loading dialog or starting a
			// request.
			onCallBack(-1, null, null);
		} else {
			if (isSinaSnsType()) {
				startSinaShareTask();
			}
		}
	}

	private void startSinaShareTask() {
		mLoadingDialog.show();
		final String imgUrl = getIntent().getStringExtra(EXTRA_KEY_STRING_URL);
		// With no image url, only text is posted; otherwise the bytes are read on a background
		// thread and handed to executeSinaShareTask back on the main thread.
		if (StringUtil.isEmpty(imgUrl)) {
			executeSinaShareTask(null);
		} else {
			new AsyncTask<String, Void, byte[]>() {
				@Override
				protected byte[] doInBackground(String... params) {
					return ImageUtil.readImageBytes(params[0], 100);
				}

				@Override
				protected void onPostExecute(byte[] result) {
					executeSinaShareTask(result);
				}

			}.execute(imgUrl);
		}
	}

	private void executeSinaShareTask(byte[] pic) {
		HttpTask task = new HttpTask(
				SnsHttpTaskFactory.updateWeibo(weiboPerfs.getAccessToken(),
						mEtShareContent.getText().toString(), pic));
		task.setListener(new HttpTaskListener<SinaUpdateResp>() {
			@Override
			public void onTaskPre() {
				mLoadingDialog.show();
			}

			@Override
			public SinaUpdateResp onTaskResponse(String response) {
				return JSON.parseObject(response, SinaUpdateResp.class);
			}

			@Override
			public boolean onTaskSaveCache(SinaUpdateResp resultObj) {
				return false;
			}

			@Override
			public void onTaskSuccess(SinaUpdateResp resultObj) {
				// A post counts as done only when the response has a non-empty created_at; the
				// listener gets 1000 before finish clears it.
				if (resultObj != null && !StringUtil.isEmpty(resultObj.getCreated_at())) {
					mLoadingDialog.cancel();
					onCallBack(1000, null, null);
					finish();
				} else {
					// a missing response counts as an ordinary failure
					onTaskFailed(resultObj == null ? 0 : resultObj.getError());
				}
			}

			@Override
			public void onTaskFailed(int errCode) {
				mLoadingDialog.cancel();
				// Error code -4 maps to -2 for the listener, and all other codes to -5.
				if (errCode == -4) {
					onCallBack(-2, null, null);
				} else {
					onCallBack(-5, null, null);
				}
			}

			@Override
			public void onTaskAbort() {

			}
		});
		task.execute();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back is handled on key up and always asks for confirmation first, unless the screen is
		// already finishing.
		if (keyCode == KeyEvent.KEYCODE_BACK && !isFinishing()) {
			showExitTipDialog();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	private void showExitTipDialog() {
		if (mConfirmDialog == null) {
			mConfirmDialog = DialogFactory.createConfirmDialog(this, getResources().getString(R.string.giveup_edit),
					new CommonDialog.OnDialogClickListener() {

						@Override
						public void onViewClick(CommonDialog dialog, View v) {
							dialog.dismiss();
							ShareEditActivity.this.finish();
						}
					});

		}
		// Keeps the same dialog from being shown twice when back is pressed while it is open.
		if (mConfirmDialog != null && !mConfirmDialog.isShowing()) {
			mConfirmDialog.show();
		}
	}

	@Override
	public void finish() {
		super.finish();
		// After this, any later onCallBack finds an empty uuid and a null listener, so late
		// results are dropped.
		ShareEditActivity.setListener("", null);
	}

	/**
	 * Entry point for Sina sharing; to receive results, the caller must call setListener with the
	 * same uuid beforehand.
	 */
	public static void startSinaActivity(final Activity activity, final String text,
									   final String url, final String uuid) {
		startActivity(activity, text, url, uuid, 101);
	}

	private static void startActivity(final Activity activity, final String text,
									  final String url, final String uuid, final int snsType) {
		Intent intent = new Intent();
		intent.setClass(activity, ShareEditActivity.class);
		intent.putExtra("snsType", snsType);
		intent.putExtra(EXTRA_KEY_STRING_TEXT, text);
		intent.putExtra(EXTRA_KEY_STRING_URL, url);
		intent.putExtra("uuid", uuid);
		activity.startActivity(intent);
	}
}
