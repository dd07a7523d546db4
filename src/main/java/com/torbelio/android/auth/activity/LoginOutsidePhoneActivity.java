/*
 * Signs in with an existing account by phone number and password so that a third-party login,
 * passed in as a serialized SNSBean extra, can be bound to that account. The login button reads
 * the country code, phone and password fields and hands them to the user manager. Its callback
 * either completes sign-in or shows the error and, for specific codes, reveals an image captcha
 * row. On success the user is stored, a risky account is sent to verification, and otherwise the
 * SNS account is bound and login is completed. A LoginDoneEvent closes the page.
 */
package com.torbelio.android.auth.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixletro.utils.TextUtil;
import com.torbelio.android.auth.AuthInfoConfig;
import com.torbelio.android.auth.R;
import com.torbelio.android.auth.bean.User;
import com.torbelio.android.auth.event.LoginDoneEvent;
import com.torbelio.android.auth.http.AuthApi;
import com.torbelio.android.auth.manager.AccountListener;
import com.torbelio.android.auth.manager.QyerUserManager;
import com.torbelio.android.auth.sso.SNSBean;
import com.torbelio.library.qycamera.base.widget.LoadingUtil;
import com.torbelio.android.auth.view.CodeImageView;
import com.torbelio.android.auth.view.CountryCodeView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 第三方登录 绑定到穷游
 */
public class LoginOutsidePhoneActivity extends BaseAccountActivity {

    /** 图形验证码ui集合 */
    private View mImageCodeViewDiv;

    /** 手机号 */
    private EditText mEtPhoneNumber;
    /** 密码 */
    private EditText mEtPassword;
    /** 国家码 */
    private CountryCodeView countryCodeView;

    /** 图片验证码 */
    private EditText mEtImageCode;
    /** 图形验证码 */
    private CodeImageView ivCode;

    /** 第三方登录数据 */
    private SNSBean mBean;
    /**
     * Set in initData; loginSuccess and doBindAccount use it, so neither may run before initData.
     */
    private QyerUserManager mUserManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_login_outside);
    }

    /**
     * Runs on the main thread, so calling finish here is allowed even when the event is posted
     * from another thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(LoginDoneEvent event) {
        finish();
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        setTitle(R.string.login_outside_phone);
        addTitleBackView();
    }

    @Override
    protected void initData() {
        super.initData();
        mUserManager = QyerUserManager.getInstance(getApplicationContext());
        // The key must match the one written by startActivity; without that extra mBean stays null
        // and loginSuccess skips binding.
        mBean = (SNSBean) getIntent().getSerializableExtra("snsbean");
    }

    @Override
    protected void initContentView() {

        ivCode = findViewById(R.id.ivCode);

        mEtPhoneNumber = findViewById(R.id.etPhoneNumber);
        mEtPassword = findViewById(R.id.etPassword);
        mEtImageCode = findViewById(R.id.etImageCode);

        countryCodeView = findViewById(R.id.codeView);
        countryCodeView.init(this);

        mImageCodeViewDiv = findViewById(R.id.llImageCodeDiv);

        findViewById(R.id.tvLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginByAccount();
            }
        });
        findViewById(R.id.tvForget).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoginForgetPasswordActivity.startActivity(LoginOutsidePhoneActivity.this,
                        AuthApi.URL_FIND_PWD_MOBILE);
            }
        });
        configBindExplanation();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1223: 国家码选择页返回
        if (requestCode == 1223 && resultCode == RESULT_OK) {
            // Only the returned code string is forwarded; loginByAccount later reads it back
            // through getCountryCode.
            String code = data.getStringExtra("countrycode");
            countryCodeView.updateCode(code);
        }
    }

    // 绑定说明
    private void configBindExplanation() {
        TextView tvBindPhoneExplanation = findViewById(R.id.tvBindPhoneExplanation);

        String str = getString(R.string.login_bind_phone_text);
        // The clickable link covers the last four characters: for a 20-character string the span
        // runs from 16 to 20. The string needs at least four characters, since a negative start
        // makes setSpan throw.
        final int start = str.length() - 4;
        final int end = str.length();

        SpannableString spannable = new SpannableString(str);
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Opening the link is left to the configured listener; with none set, tapping the
                // span does nothing.
                if (AuthInfoConfig.getInstance().urlListener != null) {
                    AuthInfoConfig.getInstance().urlListener.onOpenUrl(
                            LoginOutsidePhoneActivity.this, "http://bbs.forum.example/thread-2779523-1.html");
                }
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // These two spans restyle the same range as the link, as white text on a transparent
        // background.
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), start, end, Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new BackgroundColorSpan(getResources().getColor(R.color.transparent)), start, end, Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);

        tvBindPhoneExplanation.setText(spannable);
        // Without LinkMovementMethod the TextView does not send taps to the ClickableSpan.
        tvBindPhoneExplanation.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /** 登录 */
    private void loginByAccount() {

        String countryCode = countryCodeView.getSimpleCountryCode(countryCodeView.getCountryCode());
        String account = mEtPhoneNumber.getText().toString();
        String password = mEtPassword.getText().toString();
        String captcha = TextUtil.filterNull(mEtImageCode.getText().toString());
        // 为空验证
        boolean accountEmpty = TextUtil.isEmpty(account.trim());
        boolean passwordEmpty = TextUtil.isEmpty(password.trim());
        // Trimming applies only to this check; the untrimmed values are what get sent.
        if (accountEmpty || passwordEmpty) {
            showToast(R.string.toast_input_finish);
            return;
        }
        // Example: a simple code of 86 and an input of 13800000000 give the account string
        // 86-13800000000.
        account = countryCode + "-" + account;
        final QyerUserManager userManager = QyerUserManager.getInstance(getApplicationContext());
        // onAccountTaskPre shows the loading dialog, and both the success and failure paths hide
        // it before doing anything else.
        userManager.loginQyerByAccount(account, password, captcha, new AccountListener() {
            @Override
            public void onAccountTaskPre() {
                LoadingUtil.show(LoginOutsidePhoneActivity.this);
            }

            @Override
            public void onAccountTaskSuccess(Object obj) {
                LoadingUtil.hide();
                // The result is cast to User, so the manager must deliver a User on success.
                loginSuccess((User) obj);
            }

            @Override
            public void onAccountTaskFailed(String msg, int code, SNSBean bean) {
                LoadingUtil.hide();
                showToast(msg);
                // 需要图形验证码的错误码
                if (code == 246303 || code == 2462) {
                    showImageCodeView();
                }
            }
        });
    }

    /** 展示验证码控件 */
    private void showImageCodeView() {
        // The row is shown first, then the scene and captcha URL are configured; initCodeScene
        // must run before the image request below.
        showView(mImageCodeViewDiv);
        ivCode.initCodeScene(this, QyerUserManager.CAPTCHA_SCENE_ACCOUNTLOGIN, AuthApi.URL_POST_GET_CAPTCHA_OLD);
        // 生成图形验证码
        ivCode.doImageCode();
    }

    /** 登录成功 */
    public void loginSuccess(User user) {
        // The user is saved before the risk check, so a risky account is stored even though the
        // early return skips binding and loginIn.
        mUserManager.setUser(user);
        if (user.isIsrisk()) {
            VerifyAccountMainActivity.startActivity(this);
            return;
        }
        // Binding happens only when a third-party bean was passed in, and it runs before loginIn.
        if (mBean != null) {
            doBindAccount(user);
        }
        mUserManager.loginIn();
    }

    /** 绑定第三方账号 */
    private void doBindAccount(User user) {
        // Uses the access token and uid of the user who just signed in; getOauth_token must not
        // return null here.
        mUserManager.bindThirdAuthAccount(user.getOauth_token().getAccess_token(), user.getUid(), mBean);
    }


    /**
     * Stores the bean under snsbean, the key initData reads back.
     */
    public static void startActivity(Activity act, SNSBean bean) {
        Intent intent = new Intent(act, LoginOutsidePhoneActivity.class);
        intent.putExtra("snsbean", bean);
        act.startActivity(intent);
    }
}
