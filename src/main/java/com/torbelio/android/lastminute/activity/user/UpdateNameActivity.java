/*
 * Collects a name for an SNS login. The launcher passes an SNSBean serialized as JSON; the typed
 * name is written into that bean, which is then handed to UserManager's OAuth login. Success shows
 * a toast, sets RESULT_OK and closes. Failure keeps the screen open and shows an error parsed from
 * the failure message when possible.
 */
package com.torbelio.android.lastminute.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.rentalor.util.StringUtil;
import com.rentalor.util.ToastUtil;
import com.torbelio.android.lastminute.QyerApplication;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.manager.user.User;
import com.torbelio.android.lastminute.manager.user.UserManager;
import com.torbelio.android.lastminute.manager.user.authorize.SNSBean;
import com.torbelio.android.lastminute.widget.dialog.LoadingDialog;
import com.torbelio.android.lib.activity.QyerActivity;

public class UpdateNameActivity extends QyerActivity implements View.OnClickListener {
    private EditText nameInput;
    private LoadingDialog loadingDialog;


    private SNSBean snsBean;

    /**
     * Intent key shared by start() and initData for the JSON-encoded bean.
     */
    private static String EXTRA_SNSBEAN = "intent_snsbean";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_setting_user_update_name);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void finish() {
        super.finish();
        dismissLoading();
    }

    @Override
    protected void initData() {
        // Rebuilds the bean from the JSON string passed to start().
        snsBean = JSON.parseObject(getIntent().getStringExtra(EXTRA_SNSBEAN), SNSBean.class);
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setLoadingText(R.string.modify);
    }

    @Override
    protected void initTitleView() {
        addTitleMiddleTextViewWithBack(R.string.login_name_update);
    }

    @Override
    protected void initContentView() {
        nameInput = (EditText) findViewById(R.id.etAccount);
        findViewById(R.id.btLogin).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btLogin) {
            submitName();
        }
    }


    private void submitName() {
        String name = nameInput.getText().toString().trim();
        // Blank or whitespace-only names are rejected after trimming.
        if (TextUtils.isEmpty(name)) {
            showToast(getString(R.string.toast_input_finish));
        } else {
            snsBean.setSnsName(nameInput.getText().toString().trim());
            loginWithSns();
        }
    }

    private void loginWithSns() {
        loadingDialog.show();
        QyerApplication.getUserManager().doOauthLogin(snsBean, new UserManager.LoginCallback() {
            @Override
            public void onLoginPre() {

            }

            @Override
            public void onLoginResult(User user) {
                // Skips UI updates once the activity is closing.
                if (!isFinishing()) {
                    showToast(R.string.toast_login_ok);
                    setResult(RESULT_OK);
                    // Called before finish(), while isFinishing() is still false, so the dialog is
                    // actually cancelled.
                    dismissLoading();
                    finish();
                }
            }

            @Override
            public void onLoginFailed(int exceptionType, String strMsg) {
                if (!isFinishing()) {
                    dismissLoading();
                    SNSBean snsBean = null;
                    // The failure message may be JSON for an SNSBean; if parsing throws, the
                    // exception is swallowed and snsBean stays null.
                    try {
                        snsBean = JSON.parseObject(strMsg, SNSBean.class);
                    } catch (Exception e) {

                    }

                    // Uses the server's error text when present, otherwise a generic update-failed
                    // toast.
                    if (snsBean != null && !StringUtil.isEmpty(snsBean.getErrorInfo())) {
                        ToastUtil.showToast(snsBean.getErrorInfo());
                    } else {
                        showToast(R.string.toast_update_failed);
                    }

                }
            }

        });
    }

    private void dismissLoading() {
        // Cancels only while the activity is not finishing and the dialog exists and is showing.
        if (!isFinishing() && loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
    }

    /**
     * 'bean' must be the JSON form of an SNSBean, since initData parses it back.
     */
    public static void start(Activity act, String bean, int requestCode) {
        Intent intent = new Intent(act, UpdateNameActivity.class);
        intent.putExtra(EXTRA_SNSBEAN, bean);
        act.startActivityForResult(intent, requestCode);
    }
}
