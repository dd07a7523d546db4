/*
 * Lets the user edit and post a Qzone share. The counter and editor use an 80 limit counted by
 * TextUtil.calculateWeiboLength and are preloaded with the saved summary. Send builds one addShare
 * request from the token, app id, open id and the other saved share fields. The request runs
 * behind a non-cancelable loading dialog, and the outcome uses the same codes as the Sina editor:
 * -1 for no connection, -2 for a connect timeout, -3 for other exceptions, and otherwise the
 * response's ret.
 */
package com.torbelio.android.sns.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.torbelio.android.sns.R;
import com.torbelio.android.sns.http.TencentHttpRequestUtil;
import com.torbelio.android.sns.http.response.tencent.TencentAddShareResp;
import com.torbelio.android.sns.prefs.TencentPrefs;
import com.torbelio.lib.http.request.HttpTaskRequest;
import com.torbelio.lib.http.task.HttpTask;
import com.torbelio.lib.http.util.DeviceUtil;
import com.torbelio.lib.http.util.TextUtil;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * Editor for a Qzone share. The summary is the edited text, other fields are read from TencentPrefs, and the result goes to
 * TencentService's listener, which finish() always clears.
 */
public class TencentEditActivity extends BaseActivity {

	/**
	 * Also the label's starting value, shown before the saved summary is loaded.
	 */
	private static final int WORD_MAX_COUNT = 80;

	private TextView mTvWordCount;
	private EditText mEtContent;
	private Dialog mLoadingDialog;
	private TencentPrefs mTencentPrefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewBackTextGreenBtnTitleBar(R.layout.act_qzone_edit);
		if (savedInstanceState != null) {// do not restore the editor when recreated by the system
			finish();
		} else {
			initData();
			initTitleView();
			initContentView();
		}
	}

	private void initData() {
		mTencentPrefs = TencentPrefs.newInstance(getApplicationContext());
	}

	private void initTitleView() {
		ImageButton ibtn = (ImageButton) getTitleBarLeftView();
		ibtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		getTitleBarMidTextView().setText(R.string.share_to_Qzone);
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
		initEditText();
	}

	private void initEditText() {
		// The counter view is found before the watcher is added and setText runs, since
		// afterTextChanged writes to it.
		mTvWordCount = (TextView) findViewById(R.id.tvWordCount);
		mTvWordCount.setText(String.valueOf(WORD_MAX_COUNT));
		mEtContent = (EditText) findViewById(R.id.etWeiboContent);
		mEtContent.requestFocus();
		// filter is fully overridden, so the limit is on calculateWeiboLength. dest without the
		// replaced range plus the insert must not exceed 80, otherwise the insert is dropped whole.
		// Example: 79 + 2 = 81, so nothing is inserted.
		mEtContent.setFilters(new InputFilter[] { new InputFilter.LengthFilter(WORD_MAX_COUNT) {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				int destLen = TextUtil.calculateWeiboLength(new StringBuilder(dest).delete(dstart, dend));
				int sourceLen = TextUtil.calculateWeiboLength(source.subSequence(start, end));
				return (destLen + sourceLen > WORD_MAX_COUNT) ? "" : source;
			}
		} });
		// Registered before setText, so the preloaded summary sets the counter; e.g. a summary
		// counted as 30 leaves 50.
		mEtContent.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				mTvWordCount.setText(String.valueOf(WORD_MAX_COUNT - TextUtil.calculateWeiboLength(s)));
			}
		});
		mEtContent.setText(mTencentPrefs.getSummary());
		mEtContent.setSelection(mEtContent.length());
	}

	protected void sendShareContent() {
		if (!DeviceUtil.isConnectInternet(this)) {
			// After -1 the editor stays open and the listener stays set, so Send can be tried
			// again.
			TencentService.callbackOnFailed(-1);
		} else {
			showLoadingDialog();
			// The edited text is passed seventh, between the saved comment and the image URL.
			HttpTaskRequest request = TencentHttpRequestUtil.addShare(mTencentPrefs.getAccessToken(), mTencentPrefs.getAppId(),
					mTencentPrefs.getOpenId(), mTencentPrefs.getTitle(), mTencentPrefs.getUrl(), mTencentPrefs.getComment(),
					mEtContent.getText().toString(), mTencentPrefs.getImageUrl(), mTencentPrefs.getSite(), mTencentPrefs.getFormUrl());
			startShareTask(request);
		}
	}

	private void startShareTask(HttpTaskRequest request) {
		new HttpTask<TencentAddShareResp>() {

			@Override
			protected void onPostResponse(TencentAddShareResp resp) {
				dismissLoadingDialog();
				if (resp.isSuccess()) {
					// Reported before finish(), which clears the listener.
					TencentService.callbackSuccess();
					finish();
				} else {
					int ret = resp.getRet();
					TencentService.callbackOnFailed(resp.getRet());
					// On these two ret values the saved login is cleared and the editor closes;
					// other values leave it open for a retry.
					if (ret == 100014 || ret == 100015) {
						mTencentPrefs.loginOut();
						finish();
					}
				}
			}

			@Override
			protected void onPostException(Exception e) {
				dismissLoadingDialog();
				// -2 for a connect timeout, -3 otherwise; the dialog is dismissed first and the
				// editor stays open.
				if (e instanceof ConnectTimeoutException) {
					TencentService.callbackOnFailed(-2);
				} else {
					TencentService.callbackOnFailed(-3);
				}
			}

		}.execute(request, new TencentAddShareResp());
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back is consumed here. The user must confirm, and confirming finishes with no callback.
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
		// Each call makes a new dialog and keeps only the latest one in mLoadingDialog.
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
		// Back and outside touches cannot close it, so only dismissLoadingDialog ends it, once the
		// request returns or fails.
		pd.setCanceledOnTouchOutside(false);
		pd.setCancelable(false);
		return pd;
	}

	@Override
	public void finish() {
		// super.finish() only marks the activity to close, so clearing the listener afterward
		// still runs. Every close path in this class, including the recreated instance in
		// onCreate, goes through here.
		super.finish();
		TencentService.clearListener();
	}

}
