/*
 * Last registration step: collects a nickname and password and registers the account through the
 * application's UserManager, using the verification code and combined phone number passed in by
 * start(). A checkbox switches the password field between hidden and visible text. On success it
 * sets RESULT_OK and closes with the slide-down animation, which makes the earlier steps close in
 * turn. On failure it stays open and shows the server message or a generic error.
 */
package com.torbelio.android.lastminute.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.rentalor.helper.SoftInputHelper;
import com.rentalor.util.StringUtil;
import com.torbelio.android.lastminute.QyerApplication;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.manager.user.User;
import com.torbelio.android.lastminute.manager.user.UserManager;
import com.torbelio.android.lastminute.widget.dialog.LoadingDialog;
import com.torbelio.android.lib.activity.QyerActivity;

/**
 * 手机注册_第三部(输入昵称密码)
 *
 */
public class RegistPhoneFinish extends QyerActivity implements View.OnClickListener {


    // views

    EditText accountInput;
    EditText passwordInput;
    CheckBox showPasswordCheck;
    LoadingDialog registerDialog;

    SoftInputHelper inputHelper;//输入控制

    /**
     * Set only after a successful registration; finish() picks the exit animation from it.
     */
    boolean registered = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_setting_regeist_phone_finish);
    }

    @Override
    protected void initData() {
        inputHelper = new SoftInputHelper(this);
    }

    @Override
    protected void initTitleView() {
        setStatusBarColor(getResources().getColor(R.color.status_bar_main));
        addTitleMiddleTextViewWithBack(R.string.regist);
    }

    @Override
    protected void initContentView() {
        accountInput = (EditText) findViewById(R.id.etAccount);
        passwordInput = (EditText) findViewById(R.id.etPassword);
        showPasswordCheck = (CheckBox) findViewById(R.id.cbPassword);
        showPasswordCheck.setOnClickListener(this);
        findViewById(R.id.tvButton).setOnClickListener(this);

        ensureRegisterDialog();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvButton) {
            doRegister();
        } else if (v.getId() == R.id.cbPassword) {
            togglePasswordVisibility();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Hides the keyboard for both fields whenever the screen closes.
        hideKeyboard();
        if (registered) {
            overridePendingTransition(R.anim.zslide_stay, R.anim.anim_slide_out_down);
        } else {
            overridePendingTransition(R.anim.anim_leftout_to_right, R.anim.anim_in_to_rightout);
        }
    }

    /**
     * Created once and not cancellable, so the user cannot dismiss it while registration runs.
     */
    private void ensureRegisterDialog() {
        if (registerDialog == null) {
            registerDialog = new LoadingDialog(this);
            registerDialog.setLoadingText(R.string.registing);
            registerDialog.setCancelable(false);
        }
    }


    /**
     * 注册点击事件
     */
    private void doRegister() {
        hideKeyboard();

        String account = accountInput.getText().toString().trim();
        // Trimmed, so leading or trailing spaces in the password are dropped before the check and
        // the request.
        String password = passwordInput.getText().toString().trim();
        boolean nameEmpty = StringUtil.isEmpty(account);
        boolean passwordEmpty = StringUtil.isEmpty(password);
        // Both empty cases show the same prompt.
        if (nameEmpty) {
            showToast(R.string.toast_input_finish);
        } else if (passwordEmpty) {
            showToast(R.string.toast_input_finish);
        } else {
            registerDialog.show();
            // 'phone' already holds the 'countryCode-phone' form built in start().
            String phone=getIntent().getStringExtra("phone");
            String code=getIntent().getStringExtra("code");
            QyerApplication.getUserManager().registerByUserMobile(phone, code, account, password,
                    new UserManager.LoginCallback() {
                        @Override
                        public void onLoginPre() {

                        }

                        @Override
                        public void onLoginResult(User user) {
                            registerDialog.cancel();
                            // RESULT_OK makes the previous steps finish as well.
                            setResult(RESULT_OK);
                            registered = true;
                            finish();
                        }

                        @Override
                        public void onLoginFailed(int exceptionType, String strMsg) {
                            registerDialog.cancel();
                            // Shows a generic registration error when the failure carries no
                            // message.
                            if (StringUtil.isEmpty(strMsg)) {
                                showToast(R.string.toast_regist_error);
                            } else {
                                showToast(strMsg);
                            }
                        }
                    });
        }
    }

    private void hideKeyboard() {
        inputHelper.hideSoftInput(accountInput);
        inputHelper.hideSoftInput(passwordInput);
    }

    /**
     * 显示或隐藏密码
     */
    private void togglePasswordVisibility() {
        // Keeps the text input class and switches only the password variation.
        if (showPasswordCheck.isChecked()) {
            passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
        } else {
            passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        }
    }

    public static void start(Activity act, String code, String phone, String countryCode, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(act, RegistPhoneFinish.class);
        intent.putExtra("code", code);
        // Joins code and number with '-' and removes every '+', e.g. '+86' and '13800000000'
        // become '86-13800000000'.
        intent.putExtra("phone", (countryCode+"-"+phone).replace("+",""));
        act.startActivityForResult(intent, requestCode);
        act.overridePendingTransition(R.anim.anim_rightout_to_in, R.anim.anim_in_to_leftout);
    }
}
