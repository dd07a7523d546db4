/*
 * Email registration form. Email, account name and password are trimmed, checked for emptiness and
 * sent to the user manager, with a non-cancelable loading dialog shown during the request. Success
 * sets RESULT_OK and closes the screen; failure shows the server message or a generic error. The
 * dialog is built in initData, so it already exists when submitRegist runs.
 */
package com.torbelio.android.lastminute.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.rentalor.util.StringUtil;
import com.rentalor.helper.KeyboardHelper;
import com.torbelio.android.lastminute.QyerApplication;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.manager.user.User;
import com.torbelio.android.lastminute.manager.user.UserManager;
import com.torbelio.android.lastminute.widget.dialog.LoadingDialog;
import com.torbelio.android.lib.activity.QyerActivity;

public class RegistEmailActivity extends QyerActivity implements View.OnClickListener {

	EditText		emailEdit, accountEdit, passwordEdit;
	KeyboardHelper	keyboardHelper;

	LoadingDialog	registeringDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_setting_regeist_email);
	}


	@Override
	protected void initData() {
		keyboardHelper = new KeyboardHelper(this);
		prepareRegistDialog();
	}


	@Override
	protected void initTitleView() {
		setStatusBarColor(getResources().getColor(R.color.status_bar_main));
		addTitleMiddleTextViewWithBack(R.string.regist);
	}


	@Override
	protected void initContentView() {
		emailEdit = (EditText) findViewById(R.id.etEmail);
		accountEdit = (EditText) findViewById(R.id.etAccount);
		passwordEdit = (EditText) findViewById(R.id.etPassword);

		findViewById(R.id.tvRegeistButton).setOnClickListener(this);
		findViewById(R.id.tvChangeLogin).setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tvRegeistButton) {
			submitRegist();
		} else if (v.getId() == R.id.tvChangeLogin) {
			finish();
		}
	}


	/**
	 * Builds the dialog once; the null check makes repeat calls harmless.
	 */
	private void prepareRegistDialog() {
		if (registeringDialog == null) {
			registeringDialog = new LoadingDialog(this);
			registeringDialog.setLoadingText(R.string.registing);
			registeringDialog.setCancelable(false);
		}
	}


	/**
	 * Each empty field gives the same toast, checked in the order email, account, password. The
	 * trimmed values are what gets sent, so "  a " is sent as "a".
	 */
	private void submitRegist() {
		String email = emailEdit.getText().toString().trim();
		String account = accountEdit.getText().toString().trim();
		String password = passwordEdit.getText().toString().trim();
		boolean emailEmpty = StringUtil.isEmpty((CharSequence) email);
		boolean accoutEmpty = StringUtil.isEmpty((CharSequence) account);
		boolean passwordEmpty = StringUtil.isEmpty((CharSequence) password);

		if (emailEmpty) {
			showToast(R.string.toast_input_finish);
		} else if (accoutEmpty) {
			showToast(R.string.toast_input_finish);
		} else if (passwordEmpty) {
			showToast(R.string.toast_input_finish);
		} else {
			registeringDialog.show();
			// An exception thrown while starting the request cancels the dialog and shows the
			// generic registration error.
			try{
				QyerApplication.getUserManager().registerByUserEmail(email, account, password, new UserManager.LoginCallback() {

					@Override
					public void onLoginResult(User user) {
						// RESULT_OK tells the caller that registration succeeded; the dialog is
						// cancelled before the screen closes.
						setResult(RESULT_OK);
						registeringDialog.cancel();
						finish();
					}


					@Override
					public void onLoginPre() {

					}


					@Override
					public void onLoginFailed(int code, String message) {
						registeringDialog.cancel();
						if (StringUtil.isEmpty((CharSequence) message)) {
							showToast(R.string.toast_regist_error);
						} else {
							showToast(message);
						}
					}
				});
			}catch (Exception e){
				registeringDialog.cancel();
				showToast(R.string.toast_regist_error);
			}

		}
	}


	/**
	 * Hides the keyboard for each field before closing and plays the slide-down exit that matches
	 * the slide-up entry used by start.
	 */
	@Override
	public void finish() {
		keyboardHelper.hideSoftInput(emailEdit);
		keyboardHelper.hideSoftInput(accountEdit);
		keyboardHelper.hideSoftInput(passwordEdit);
		super.finish();
		overridePendingTransition(R.anim.zslide_stay, R.anim.anim_slide_out_down);
	}


	/**
	 * Started for a result, so the caller learns of success through requestCode and RESULT_OK.
	 */
	public static void start(Activity activity, int requestCode) {
		activity.startActivityForResult(new Intent(activity, RegistEmailActivity.class), requestCode);
		activity.overridePendingTransition(R.anim.zslide_in_up, R.anim.zslide_stay);
	}

}
