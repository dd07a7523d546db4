/*
 * Registers an account from the mail, username and password fields, then logs in with the same
 * credentials and stores the token. A tap on the register button validates the fields and sends
 * the register request. A register reply with status 1 starts the login request. A login reply
 * that carries a token saves it, returns RESULT_OK and closes the screen. Both callbacks branch on
 * the request id, and setClickable blocks the button while a request runs.
 */
package com.torbelio.android.lastminute.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.rentalor.http.response.HttpTaskResponse;
import com.rentalor.util.ToastUtil;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.request.HttpRequestFactory;
import com.torbelio.android.lastminute.response.AccessTokenResponse;
import com.torbelio.android.lastminute.response.RegistResponse;
import com.torbelio.android.lastminute.utils.MD5;
import com.torbelio.android.lastminute.QyerApplication;

public class RegistActivity extends BaseActivity {

	private EditText mEtMail;
	private EditText mEtUsername;
	private EditText mEtPwd;
	private RelativeLayout mRlRegist;
	private ProgressBar mPbRunning;

	private String username;
	private String pwd;
	/**
	 * These are request ids passed to executeHttpTask and returned as what. They must stay
	 * distinct because both callbacks switch on them.
	 */
	private final int NER_REQ_REGIST = 1;
	private final int NER_REQ_LOGIN = 0;

	public static Intent newInstance(Activity activity) {
		return new Intent(activity, RegistActivity.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist);
	}

	@Override
	protected void initView() {
		super.initView();
		setTitleBarWithBack(getString(R.string.register), null);
		mEtMail = (EditText) findViewById(R.id.mEtMail);
		mEtUsername = (EditText) findViewById(R.id.mEtUsername);
		mEtPwd = (EditText) findViewById(R.id.mEtPwd);
		mRlRegist = (RelativeLayout) findViewById(R.id.mRlRegist);
		mRlRegist.setOnClickListener(this);
		mPbRunning = (ProgressBar) findViewById(R.id.mPbLoading);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void onViewClick(View view) {
		if (view == mRlRegist) {
			// Each field is trimmed before the emptiness test, so a field with only spaces counts
			// as empty. The checks stop at the first failure, each with its own toast.
			boolean isMail = TextUtils.isEmpty(mEtMail.getText().toString().trim());
			boolean isUsername = TextUtils.isEmpty(mEtUsername.getText().toString().trim());
			boolean isPwd = TextUtils.isEmpty(mEtPwd.getText().toString().trim());
			if (isMail) {
				ToastUtil.showToast("请输入您的常用邮箱");
				return;
			}
			if (isUsername) {
				ToastUtil.showToast("请输入您要显示的用户名");
				return;
			}
			if (isPwd) {
				ToastUtil.showToast("请输入密码（不少于6位）");
				return;
			}
			// Username and password must each be at least 2 characters after trimming. For
			// example, username "a" with password "abcdef" stops here.
			if (mEtUsername.getText().toString().trim().length() < 2 || mEtPwd.getText().toString().trim().length() < 2) {
				ToastUtil.showToast(R.string.error_username_pwd2);
				return;
			}
			regist();
		}
	}

	private void regist() {
		executeHttpTask(NER_REQ_REGIST, HttpRequestFactory.getRegistRequest(mEtMail.getText().toString().trim(), mEtUsername.getText()
				.toString().trim(), mEtPwd.getText().toString().trim(), MD5.getInstance().getAccountS(mEtUsername.getText().toString().trim(), mEtPwd.getText().toString().trim())),
				new RegistResponse());

	}

	// 登录
	private void login() {
		executeHttpTask(NER_REQ_LOGIN, HttpRequestFactory.getLoginRequest(mEtUsername.getText().toString().trim(), mEtPwd.getText().toString().trim(),
				MD5.getInstance().getAccountS(mEtUsername.getText().toString().trim(), mEtPwd.getText().toString().trim())), new AccessTokenResponse());
	};

	/**
	 * Passing true hides the spinner and re-enables the button. Passing false shows the spinner
	 * and blocks taps, so a second request cannot start while one runs.
	 */
	private void setClickable(boolean b) {
		if (b) {
			mPbRunning.setVisibility(View.INVISIBLE);
		} else {
			mPbRunning.setVisibility(View.VISIBLE);
		}

		mRlRegist.setClickable(b);
	}

	@Override
	public void onHttpTaskPre(int what) {
		super.onHttpTaskPre(what);
		setClickable(false);

	}

	@Override
	public void onHttpTaskSuccess(int what, HttpTaskResponse resp) {
		// The button is re-enabled first, so it is usable on every failing branch below.
		setClickable(true);
		switch (what) {
		case NER_REQ_REGIST:

			RegistResponse regResponse = (RegistResponse) resp;
			// A null response shows a fixed retry text, and any status other than 1 shows the
			// server's info text. Only status 1 goes on to login.
			if (regResponse == null || regResponse.getStatus() != 1) {
				showToast(regResponse == null ? "注册失败，请重试" : regResponse.getInfo());
			} else {
				login();
			}
			break;

		case NER_REQ_LOGIN:
			AccessTokenResponse accessTokenResponse = (AccessTokenResponse) resp;
			// A login reply without a token counts as failure. Registration has already succeeded
			// at this point, but the screen stays open.
			if (accessTokenResponse.getToken() == null) {
				showToast("登录失败，请重试");
			} else {
				showToast("注册成功，已登录");
				// The token is stored before setResult and finish, so the caller already sees the
				// login state when it gets RESULT_OK.
				QyerApplication.saveAccessTokenResponse(accessTokenResponse);
				setResult(RESULT_OK);
				finish();
			}

			break;
		default:
			break;
		}
	}

	@Override
	public void onHttpTaskFailed(int what, int failedCode) {
		// Both request ids get the same network toast and re-enable the button. The failure code
		// is not used.
		switch (what) {
		case NER_REQ_REGIST:
		case NER_REQ_LOGIN:
			showToast("网络连接异常");
			setClickable(true);
			break;
		default:
			break;

		}

	}

	@Override
	protected void handleTitleBarEvent(int buttonEvent) {

	}

}
