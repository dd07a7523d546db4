/*
 * Lets the user edit and post a Sina Weibo status, with an image if one is saved, using the text,
 * image URI, token and uid that SinaService saved in SinaPrefs. onCreate builds the title bar, the
 * image preview, the account name and the counter, then the editor preloaded with the saved text.
 * Send builds an update request, first reading the image bytes in the background when a URI is
 * saved, and runs it behind a loading dialog. Each outcome is reported through SinaService's
 * static listener, and finish() clears that listener.
 */
package com.torbelio.android.sns.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbelio.android.sns.R;
import com.torbelio.android.sns.http.SinaHttpRequestUtil;
import com.torbelio.android.sns.http.response.sina.SinaUpdateResp;
import com.torbelio.android.sns.http.response.sina.SinaUserInfoResp;
import com.torbelio.android.sns.prefs.SinaPrefs;
import com.torbelio.lib.http.request.HttpTaskRequest;
import com.torbelio.lib.http.task.HttpTask;
import com.torbelio.lib.http.util.DeviceUtil;
import com.torbelio.lib.http.util.ImageUtil;
import com.torbelio.lib.http.util.TextUtil;

import org.apache.http.conn.ConnectTimeoutException;

public class SinaWeiboEditActivity extends BaseActivity {

	/**
	 * The limit is measured with TextUtil.calculateWeiboLength and is used by both the input
	 * filter and the remaining-count label.
	 */
	private static final int WORD_MAX_COUNT = 140;
	private EditText mEtWeiboContent;
	private TextView mTvWordCount;
	private TextView mTvAccount;
	private SinaPrefs mSinaPrefs;
	private Dialog mLoadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewBackTextGreenBtnTitleBar(R.layout.act_weibo_edit);
		if (savedInstanceState != null) {// do not restore the editor when recreated by the system
			finish();
		} else {
			initData();
			initTitleView();
			initContentView();
		}
	}

	private void initData() {
		mSinaPrefs = SinaPrefs.newInstance(getApplicationContext());
	}

	private void initTitleView() {
		ImageButton ibtn = (ImageButton) getTitleBarLeftView();
		ibtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		getTitleBarMidTextView().setText(R.string.share_to_sina_weibo);
		Button btnSend = (Button) getTitleBarRightView();
		btnSend.setText(R.string.send);
		btnSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendShareContent();
			}
		});
	}

	private void initContentView() {
		// initStateView must run first: the watcher added in initEditText writes to mTvWordCount,
		// and setText triggers it right away.
		initStateView();
		initEditText();
	}

	private void initEditText() {
		mEtWeiboContent = (EditText) findViewById(R.id.etWeiboContent);
		mEtWeiboContent.requestFocus();
		// filter is fully overridden, so the limit is on calculateWeiboLength, not on chars. dest
		// without the replaced range is counted plus the inserted source, and the insert is dropped
		// whole if over 140. Example: 138 + 3 = 141, so nothing is inserted.
		mEtWeiboContent.setFilters(new InputFilter[] { new InputFilter.LengthFilter(WORD_MAX_COUNT) {

			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				int destLen = TextUtil.calculateWeiboLength(new StringBuilder(dest).delete(dstart, dend));
				int sourceLen = TextUtil.calculateWeiboLength(source.subSequence(start, end));
				return (destLen + sourceLen > WORD_MAX_COUNT) ? "" : source;
			}
		} });
		// Added before setText so the preloaded text updates the counter; e.g. a saved text
		// counted as 20 shows 120.
		mEtWeiboContent.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {
				mTvWordCount.setText(String.valueOf(WORD_MAX_COUNT - TextUtil.calculateWeiboLength(s)));
			}
		});
		mEtWeiboContent.setText(mSinaPrefs.getShareText());
		mEtWeiboContent.setSelection(mEtWeiboContent.length());
	}

	private void initStateView() {
		ImageView preview = (ImageView) findViewById(R.id.ivPic);
		// The bound passed is the preview's layout width times its height; e.g. 100 by 80 gives
		// 8000.
		Bitmap bmp = ImageUtil.loadBitmap(getApplicationContext(), mSinaPrefs.getImageUri(), preview.getLayoutParams().width
				* preview.getLayoutParams().height);

		preview.setImageBitmap(bmp);
		mTvWordCount = (TextView) findViewById(R.id.tvWordCount);
		mTvWordCount.setText(String.valueOf(WORD_MAX_COUNT));
		mTvAccount = (TextView) findViewById(R.id.tvAccount);
		String nickName = mSinaPrefs.getNickName();
		// The nickname is cached in SinaPrefs, and the network is asked only when none is saved.
		if (TextUtils.isEmpty(nickName)) {
			startGetUserInfoTask();
		} else {
			mTvAccount.setText(nickName);
		}
	}

	private void startGetUserInfoTask() {
		new HttpTask<SinaUserInfoResp>() {

			@Override
			protected void onPostResponse(SinaUserInfoResp resp) {
				// The cache is written even while the activity is finishing, but the label is
				// touched only if it is not.
				if (resp.isSuccess()) {
					if (!isFinishing()) {
						mTvAccount.setText(resp.getNickName());
					}
					mSinaPrefs.saveNickName(resp.getNickName());
				}
			}

		}.execute(SinaHttpRequestUtil.getUserInfo(mSinaPrefs.getAccessToken(), mSinaPrefs.getUid()), new SinaUserInfoResp());
	}

	protected void sendShareContent() {
		// With no connection, -1 is reported, but the editor stays open and the listener stays
		// set, so the user can try again.
		if (!DeviceUtil.isConnectInternet(this)) {
			SinaService.callbackOnFailed(-1);
		} else {
			showLoadingDialog();
			// An empty saved URI means a text-only post. Otherwise the image is read off the main
			// thread, and the request is built in onPostExecute, which reads the text at that
			// point.
			if (mSinaPrefs.getImageUri().length() == 0) {
				HttpTaskRequest request = SinaHttpRequestUtil.updateWeibo(mSinaPrefs.getAccessToken(), mEtWeiboContent.getText().toString());
				startShareTask(request);
			} else {
				// 768 × 1024 = 786432 bytes, passed to loadBitmapByteArray as its limit.
				final int MAX_LEN = 768 * 1024;// max size of the uploaded image in bytes
				new AsyncTask<Void, Void, byte[]>() {

					@Override
					protected byte[] doInBackground(Void... params) {
						return ImageUtil.loadBitmapByteArray(getApplicationContext(), mSinaPrefs.getImageUri(), MAX_LEN);
					}

					@Override
					protected void onPostExecute(byte[] result) {
						startShareTask(SinaHttpRequestUtil.updateWeibo(mSinaPrefs.getAccessToken(), mEtWeiboContent.getText().toString(), result));
					}

				}.execute();
			}
		}
	}

	private void startShareTask(HttpTaskRequest request) {
		new HttpTask<SinaUpdateResp>() {

			@Override
			protected void onPostResponse(SinaUpdateResp resp) {
				dismissLoadingDialog();
				if (resp.isSuccess()) {
					// The callback must come before finish(), which clears the listener.
					SinaService.callbackSuccess();
					finish();
				} else {
					int errorCode = resp.getErrorCode();
					SinaService.callbackOnFailed(resp.getErrorCode());
					// For these two server codes the saved login is cleared and the editor closes;
					// any other code keeps it open for another try.
					if (errorCode == 21315 || errorCode == 21327) {
						mSinaPrefs.loginOut();
						finish();
					}
				}
			}

			@Override
			protected void onPostException(Exception e) {
				dismissLoadingDialog();
				// -2 for a connect timeout and -3 for any other exception; the editor stays open
				// in both cases.
				if (e instanceof ConnectTimeoutException) {
					SinaService.callbackOnFailed(-2);
				} else {
					SinaService.callbackOnFailed(-3);
				}
			}

		}.execute(request, new SinaUpdateResp());
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back is consumed here and closes the editor only after the user confirms, which finishes
		// without calling either callback.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showExitTipDialog();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	private void showExitTipDialog() {
		AlertDialog ad = new AlertDialog.Builder(this).create();
		ad.setMessage(getResources().getString(R.string.giveup_edit));
		ad.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();
			}
		});
		ad.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		ad.show();
	}

	private void showLoadingDialog() {
		// Each call makes a new dialog; mLoadingDialog holds the latest one, which both HttpTask
		// callbacks dismiss.
		mLoadingDialog = createProgressDialog();
		mLoadingDialog.show();
	}

	private void dismissLoadingDialog() {
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}

	private Dialog createProgressDialog() {
		ProgressDialog pd = new ProgressDialog(this);
		pd.setMessage(getResources().getString(R.string.loading_sending));
		// Neither an outside touch nor back can close it, so it stays until a request ends.
		pd.setCanceledOnTouchOutside(false);
		pd.setCancelable(false);
		return pd;
	}

	@Override
	public void finish() {
		// Every close path in this class goes through here, including the title-bar back button
		// and the recreated instance in onCreate.
		super.finish();
		SinaService.clearListener();
	}

}
