/*
 * Signs a user in with a username and password, or hands off to a web login for two third-party
 * buttons, and returns RESULT_OK to the caller once any route succeeds. The password path checks
 * the fields, sends a request through executeHttpTask and handles the reply in onHttpTaskSuccess
 * or onHttpTaskFailed. Between onHttpTaskPre and either callback, the login control is disabled
 * and a spinner shows. Registration and web login run as child activities whose results come back
 * through onActivityResult. fromType, read from the launching Intent, decides whether a success
 * event is reported.
 */
package com.torbelio.android.lastminute.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.rentalor.http.response.HttpTaskResponse;
import com.rentalor.util.ToastUtil;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.request.HttpRequestFactory;
import com.torbelio.android.lastminute.response.AccessTokenResponse;
import com.torbelio.android.lastminute.utils.MD5;
import com.torbelio.android.lastminute.utils.sp.SpQyer;

public class LoginActivity extends BaseActivity {

	/**
	 * Values for the "from" extra; only FROM_DEAL_DETAIL changes behaviour here, by reporting
	 * success events.
	 */
	public static final int FROM_DEAL_DETAIL = 0;
	public static final int FROM_MORE = 1;

	private EditText mEtUsername;
	private EditText mEtPwd;
	private Button mBtnWeiboLogin;
	private Button mBtnQQLogin;
	private RelativeLayout mRlRegister;
	private RelativeLayout mRlLogin;
	private ProgressBar mPbRunning;

	/**
	 * Task id for executeHttpTask, matched in the HTTP callbacks, not a request code for
	 * startActivityForResult.
	 */
	private final int NER_REQ_LOGIN = 0;// 不需要注册的登陆
	private final int REQ_CODE_LOGIN = 1;
	private final int REQ_CODE_WEB_LOGIN = 2;

	private int fromType;//从哪进入到登陆的Type

	/**
	 * Only builds the Intent; when "from" is absent, initData reads 0, which is FROM_DEAL_DETAIL.
	 */
	public static Intent newInstance(Activity context, int fromType) {
		Intent it = new Intent(context, LoginActivity.class);
		it.putExtra("from", fromType);
		return it;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
	}

	@Override
	protected void initData() {
		fromType = getIntent().getIntExtra("from", 0);
	}

	@Override
	protected void initView() {
		super.initView();
		setTitleBarWithBack(getString(R.string.login), null);
		mEtUsername = (EditText) findViewById(R.id.mEtUsername);
		mEtPwd = (EditText) findViewById(R.id.mEtPwd);
		mEtUsername.requestFocus();

		mRlRegister = (RelativeLayout) findViewById(R.id.mRlRegister);
		mRlRegister.setOnClickListener(this);
		mRlLogin = (RelativeLayout) findViewById(R.id.mRlLogin);
		mRlLogin.setOnClickListener(this);
		mPbRunning = (ProgressBar) findViewById(R.id.mPbLoading);
		mBtnWeiboLogin = (Button) findViewById(R.id.mBtnWeiboLogin);
		mBtnWeiboLogin.setOnClickListener(this);
		mBtnQQLogin = (Button) findViewById(R.id.mBtnQQLogin);
		mBtnQQLogin.setOnClickListener(this);
	}

	@Override
	protected void onViewClick(View v) {
		if (v == mRlLogin) {
			doQyerLogin();
		} else if (v == mBtnWeiboLogin) {
			startWebLoginActivity(0);
		} else if (v == mBtnQQLogin) {
			startWebLoginActivity(1);
		} else if (v == mRlRegister) {
			startRegistActivity();
		}
	}

	private void doQyerLogin() {
		// Whitespace-only input counts as empty.
		boolean etUsernameNoData = TextUtils.isEmpty(mEtUsername.getText().toString().trim());
		boolean etPwdNOData = TextUtils.isEmpty(mEtPwd.getText().toString().trim());
		if (etUsernameNoData || etPwdNOData) {
			// Example: both empty gives please_input + username + "、" + password; only the
			// password empty gives please_input + password.
			String cotent = getString(R.string.please_input) + (etUsernameNoData ? getString(R.string.username) : "")
					+ ((etUsernameNoData && etPwdNOData) ? "、" : "") + (etPwdNOData ? getString(R.string.password) : "");
			ToastUtil.showToast(cotent);
		} else {
			// Each trimmed field needs at least 2 characters, so "a" is rejected with the error
			// toast.
			if (mEtUsername.getText().toString().trim().length() < 2 || mEtPwd.getText().toString().trim().length() < 2) {
				ToastUtil.showToast(R.string.error_username_pwd);
				return;
			}
			login();
		}
	}

	private void login() {
		// Sends both strings with a value that MD5.getAccountS builds from the same two strings,
		// and parses the reply as an AccessTokenResponse.
		executeHttpTask(NER_REQ_LOGIN,
				HttpRequestFactory.getLoginRequest(mEtUsername.getText().toString(), mEtPwd.getText().toString(),
						MD5.getInstance().getAccountS(mEtUsername.getText().toString(), mEtPwd.getText().toString())),
				new AccessTokenResponse());
	}

	private void startWebLoginActivity(int loginType) {
		Intent it = new Intent(this, WebLoginActivity.class);
		// WebLoginActivity reads the type: 0 from one third-party button, 1 from the other.
		it.putExtra("login_type", loginType);
		startActivityForResult(it, REQ_CODE_WEB_LOGIN);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// A registration that returns OK counts as signed in, so RESULT_OK is passed up and this
		// screen closes.
		case REQ_CODE_LOGIN:
			switch (resultCode) {
			case RESULT_OK:
				switch (fromType) {
				case FROM_DEAL_DETAIL:
					onUmengEvent("detailSignUpSuccess");
					break;

				default:
					break;
				}
				setResult(RESULT_OK);
				finish();
				break;
			default:
				//其他的转态都不关心
				break;
			}
			break;
		case REQ_CODE_WEB_LOGIN:
			switch (resultCode) {
			case RESULT_OK:
				// The web login reports its own status; only 1 counts as success, and otherwise
				// its info text is shown and this screen stays open.
				if (data.getIntExtra("webLoginResp_status", 0) == 1) {
					switch (fromType) {
					case FROM_DEAL_DETAIL:
						onUmengEvent("detailSignUpSuccess");
						break;

					default:
						break;
					}
					setResult(RESULT_OK);
					finish();
				} else {
					ToastUtil.showToast(data.getStringExtra("webLoginResp_info"));
				}
				break;

			default:
				//其他的转态都不关心
				break;
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void handleTitleBarEvent(int event) {
	}

	private void startRegistActivity() {
		Intent it = RegistActivity.newInstance(LoginActivity.this);
		startActivityForResult(it, REQ_CODE_LOGIN);
	}

	@Override
	public void onHttpTaskPre(int taskId) {
		super.onHttpTaskPre(taskId);
		// Blocks a second submit while a request is in flight.
		setLoginBtnClikable(false);
	}

	@Override
	public void onHttpTaskSuccess(int taskId, HttpTaskResponse response) {
		switch (taskId) {
		case NER_REQ_LOGIN://独立账号登陆
			switch (fromType) {
			case FROM_DEAL_DETAIL:
				onUmengEvent("detailLoginSuccess");
				break;

			default:
				break;
			}
			// Re-enabled before the reply is checked, so a failed reply leaves the user free to
			// retry.
			setLoginBtnClikable(true);
			AccessTokenResponse obj = (AccessTokenResponse) response;
			// A null reply or a missing token counts as failure; the server's info text is shown
			// when a reply object exists.
			if (obj == null || obj.getToken() == null) {
				showToast(obj == null ? "登陆失败，请重试" : obj.getInfo());
			} else {
				showToast("登录成功");
				// Stores the whole reply under this key before RESULT_OK is returned.
				SpQyer.getInstance().save("sp_key_access_token_response", obj);
				setResult(Activity.RESULT_OK);
				finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onHttpTaskFailed(int taskId, int failCode) {
		// Re-enabled on every failure, whatever the task id.
		setLoginBtnClikable(true);
		switch (taskId) {
		case NER_REQ_LOGIN://独立账号登陆
			showToast("登陆失败，请重试");
			break;
		default:
			break;
		}
	}

	/**
	 * INVISIBLE keeps the spinner's space in the layout, so nothing shifts when it toggles.
	 */
	private void setLoginBtnClikable(boolean isClickable) {
		if (isClickable) {
			mPbRunning.setVisibility(View.INVISIBLE);
		} else {
			mPbRunning.setVisibility(View.VISIBLE);
		}
		mRlLogin.setClickable(isClickable);
	}
}
