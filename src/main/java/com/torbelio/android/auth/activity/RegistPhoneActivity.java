/*
 * Collects a phone number, an SMS code and an image captcha for registration, then hands them to
 * RegistCreateAccountActivity. initData reads the account type and SNSBean from the launch intent.
 * initContentView wires the country picker, captcha image and send-code button. The button's
 * IReSendControl reads the current input fields each time it asks for them, and shows or hides the
 * already-registered hint depending on the send result. The screen closes when a LoginDoneEvent
 * arrives, or when the user picks login, in which case the typed phone goes back to the caller.
 */
package com.torbelio.android.auth.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixletro.utils.TextUtil;
import com.torbelio.android.auth.LoginRegistConfig;
import com.torbelio.android.auth.R;
import com.torbelio.android.auth.event.LoginDoneEvent;
import com.torbelio.android.auth.http.AuthApi;
import com.torbelio.android.auth.manager.QyerUserManager;
import com.torbelio.android.auth.sso.SNSBean;
import com.torbelio.android.auth.view.CodeImageView;
import com.torbelio.android.auth.view.CountryCodeView;
import com.torbelio.android.auth.view.ReSendCodeButtonView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RegistPhoneActivity extends BaseAccountActivity implements View.OnClickListener, LoginRegistConfig {

    private TextView tvLogin;
    private CodeImageView ivCode;
    private ReSendCodeButtonView btnSendCode;
    private EditText etPhoneNumber;
    private EditText etImageCode;
    private EditText etPhoneCode;
    private TextView tvNext;
    private View rlRegistAlreayDiv;
    private CountryCodeView countryCodeView;

    /**
     * Account type taken from the "type" extra; it selects the captcha scene and is passed to
     * initRegist, the send-code view and the next registration screen.
     */
    private String mType;
    private SNSBean mBean;


    /**
     * Puts the two extras under the keys "type" and "snsbean", which initData reads back; the
     * caller gets a result through requestCode when the user taps tvLogin.
     */
    public static void startActivityForResult(Activity context, String type, SNSBean bean, int requestCode) {
        Intent intent = new Intent(context, RegistPhoneActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("snsbean", bean);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_regist_phone);

        QyerUserManager.getInstance(this).initRegist(mType);

    }

    /**
     * Closes this screen on the main thread once any LoginDoneEvent is posted, so it does not stay
     * on the back stack after a login.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(LoginDoneEvent event) {
        finish();
    }

    @Override
    protected void initData() {
        super.initData();
        mType = TextUtil.filterNull(getIntent().getStringExtra("type"));
        mBean = (SNSBean) getIntent().getSerializableExtra("snsbean");
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        setTitle(R.string.regist);
        addTitleBackView();

    }

    @Override
    protected void initContentView() {
        super.initContentView();

        findViewById(R.id.tvLogin).setOnClickListener(this);

        rlRegistAlreayDiv = findViewById(R.id.rlRegistAlreayDiv);

        ivCode = (CodeImageView) getContentView().findViewById(R.id.ivCode);
        btnSendCode = (ReSendCodeButtonView) getContentView().findViewById(R.id.sendCodeView);
        etPhoneNumber = (EditText) getContentView().findViewById(R.id.etPhoneNumber);
        etImageCode = (EditText) getContentView().findViewById(R.id.etImageCode);
        etPhoneCode = (EditText) getContentView().findViewById(R.id.etPhoneCode);

        countryCodeView = (CountryCodeView) getContentView().findViewById(R.id.codeView);
        countryCodeView.init(RegistPhoneActivity.this);

        tvNext = (TextView) findViewById(R.id.tvSend);
        tvNext.setText(R.string.next);
        tvNext.setOnClickListener(this);

        // The scene string comes from getCodeScene(mType), so a "qq" type asks for the QQ register
        // captcha; doImageCode loads the first image right away.
        ivCode.initCodeScene(this, getCodeScene(mType), AuthApi.URL_POST_GET_CAPTCHA_OLD);
        ivCode.doImageCode();

        btnSendCode.initSendCodeView(this, mType);
        // The control's getters read the country view and edit texts at the moment the send-code
        // view calls them, so they always reflect the latest input, not the state when the screen
        // was built.
        btnSendCode.setSendControl(new ReSendCodeButtonView.IReSendControl() {
            @Override
            public String getCountry() {
                return countryCodeView.getSimpleCountryCode(countryCodeView.getCountryCode());
            }

            @Override
            public String getPhone() {
                return etPhoneNumber.getText().toString();
            }

            @Override
            public String getImageCode() {
                return etImageCode.getText().toString();
            }

            @Override
            public void onSendCodeFailed(String msg, int status) {
                // Runs the image-code view's click handling before the toast, so a new image code
                // is in place for the next send attempt.
                ivCode.callOnClick();
                showToast(msg);
                // phone number is already registered
                if (status == 24699) {
                    showView(rlRegistAlreayDiv);
                }
            }

            @Override
            public void onSendCodeSuccess() {
                // A successful send hides the already-registered hint that an earlier 24699
                // failure may have shown.
                goneView(rlRegistAlreayDiv);
            }
        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to request code 1223 is used, and its intent is expected to carry
        // a "countrycode" extra for the country view.
        if (requestCode == 1223 && resultCode == Activity.RESULT_OK) {
            String code = data.getStringExtra("countrycode");
            countryCodeView.updateCode(code);
        }
    }

    @Override
    public void onClick(View view) {
        // Login is chosen: the typed phone goes back under "phone" with RESULT_CANCELED, and this
        // screen finishes.
        if (view.getId() == R.id.tvLogin) {
            Intent intent = new Intent();
            intent.putExtra("phone", etPhoneNumber.getText().toString());
            setResult(RESULT_CANCELED, intent);
            finish();

        }
        if (view.getId() == R.id.tvSend) {
            openRegistCreateActivity();
        }
    }

    /**
     * The three social types "qq", "weibo" and "weixin" each map to their own register scene; any
     * other type, including plain phone sign-up, falls to the mobile scene.
     */
    private String getCodeScene(String type) {
        String scene;
        switch (type) {
            case "qq":
                scene = QyerUserManager.CAPTCHA_SCENE_REGISTER_QQ;
                break;
            case "weibo":
                scene = QyerUserManager.CAPTCHA_SCENE_REGISTER_WEIBO;
                break;
            case "weixin":
                scene = QyerUserManager.CAPTCHA_SCENE_REGISTER_WEIXIN;
                break;

            default:
                scene = QyerUserManager.CAPTCHA_SCENE_REGISTER_MOBILE;
                break;
        }
        return scene;
    }

    private void openRegistCreateActivity() {
        String phone = etPhoneNumber.getText().toString();
        String phoneCode = etPhoneCode.getText().toString();
        // Trimming is used only for the emptiness check; for example, a phone field holding only
        // spaces counts as empty, but a filled phone is passed on untrimmed.
        boolean isPhoneEmpty = TextUtil.isEmpty(phone.trim());
        boolean isPhoneCodeEmpty = TextUtil.isEmpty(phoneCode.trim());
        if (isPhoneEmpty || isPhoneCodeEmpty) {
            showToast(R.string.toast_input_finish);
            return;
        }

        // The account string joins the simple country code and the phone with a dash, so code 86
        // and phone 5551234 give "86-5551234"; UserConflictActivity later cuts a string of this
        // form at the dash.
        String countryCode = countryCodeView.getSimpleCountryCode(countryCodeView.getCountryCode());
        RegistCreateAccountActivity.startActivity(RegistPhoneActivity.this, countryCode + "-" + phone, phoneCode, mType, mBean);
    }


}
