/*
 * Runs the login screen, which has two panels: a password panel holding LoginCenterContent
 * (account or phone) and an SMS panel holding SmsVerifyLoginWidget, with Weibo, QQ and WeChat
 * buttons below. Taps on the widgets arrive in onWidgetViewClick, and taps on the activity's own
 * views arrive in onClick. The success paths here (password login, third-party authorization, and
 * the OK results from registration, name update and SMS login) all end in
 * sendCouponByChannelOnLoginResult, which sets RESULT_OK and finishes, after a coupon request on
 * one channel. One shared progress dialog is shown while a login runs. A country-code list loaded
 * from assets feeds the picker dialog.
 */
package com.torbelio.android.lastminute.activity.user;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.rentalor.plugin.ExBaseWidget;
import com.rentalor.plugin.SoftInputHandler;
import com.rentalor.util.ActivityUtil;
import com.rentalor.util.AssetsUtil;
import com.rentalor.util.DensityUtil;
import com.rentalor.util.LogMgr;
import com.rentalor.util.RaUtils;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ToastUtil;
import com.rentalor.util.ViewUtil;
import com.rentalor.view.QaTextView;
import com.torbelio.android.lastminute.QyerApplication;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.user.coupon.CouponListActivity;
import com.torbelio.android.lastminute.activity.user.login.LoginCenterContent;
import com.torbelio.android.lastminute.activity.user.login.SmsVerifyLoginWidget;
import com.torbelio.android.lastminute.adapter.user.CountryCodeAdapter;
import com.torbelio.android.lastminute.bean.user.CountryCode;
import com.torbelio.android.lastminute.event.LoginSuccessEvent;
import com.torbelio.android.lastminute.httptask.DealHtpUtil;
import com.torbelio.android.lastminute.manager.user.QQAuthorizeUtil;
import com.torbelio.android.lastminute.manager.user.User;
import com.torbelio.android.lastminute.manager.user.UserManager;
import com.torbelio.android.lastminute.manager.user.WeiboAuthorizeUtil;
import com.torbelio.android.lastminute.manager.user.authorize.AuthorizeListener;
import com.torbelio.android.lastminute.util.ChannelUtil;
import com.torbelio.android.lastminute.window.dialog.QaListTitleDialog;
import com.torbelio.android.lastminute.window.dialog.QaTextProgressDialog;
import com.torbelio.android.lib.activity.QyerActivity;
import com.torbelio.android.lib.httptask.QyerJsonListener;
import com.torbelio.android.lib.util.Postman;
import com.torbelio.android.lib.util.UmengAgent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class NewLoginActivity extends QyerActivity implements View.OnClickListener, ExBaseWidget.OnWidgetViewClickListener {

    /**
     * Request codes for sub-activities, matched in onActivityResult; the SMS code is public so
     * other classes can start with it.
     */
    private static final int REQ_CODE_UPDATENAME = 1003;
    private static final int REQ_CODE_REGEIST = 1001;
    public static final int REQ_CODE_LOGIN_BY_PHONE_SMS = 1007;

    /**
     * Holds the view id of the last login button used; after registration it is checked only to
     * decide whether to save Weibo OAuth data.
     */
    private int mLoginType = 0;

    WeiboAuthorizeUtil mWeiboAuthorizeUtil;
    AuthorizeListener.WeixinAuthorizeUtil mWeixinAuthorizeUtil;
    QQAuthorizeUtil mQQAuthorizeUtil;
    QaTextProgressDialog mQaTextProgressDialog;
    LoginCenterContent centerContent;
    SoftInputHandler mSoftInputHandler;

    /**
     * Stays null until LoadAssetsCountryCode finishes; picker item clicks are ignored while it is
     * null.
     */
    private List<CountryCode> mTypeList;
    private QaListTitleDialog mDialog;
    /**
     * Set when the picker is first built and shown, and cleared by its dismiss listener, so
     * showCountryCodeList does not open it twice.
     */
    private boolean mIsShowDialog;
    private CountryCodeAdapter mCountryCodeAdapter;

    private QaTextView mTvAcountLogin, mTvSmsLogin;
    private LinearLayout llLogin;

    /*手机短信登录相关变量*/
    private FrameLayout mFlSmsLogin;
    private SmsVerifyLoginWidget mSmsLoginWidget;

    // 0从正常位置进入，1从详情页进入，方便统计
    private int fromType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Clears cached memory before inflating the layout.
        QyerApplication.checkMemoryAndClearCache();
        setContentView(R.layout.activity_login2);
        // Records the "Login" analytics event each time the activity is created.
        onUmengEvent("Login");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled, so a cancelled sub-activity leaves this screen open.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQ_CODE_UPDATENAME:
                case REQ_CODE_LOGIN_BY_PHONE_SMS:
                    sendCouponByChannelOnLoginResult();
                    break;
                // Registration does not go through loginCallback, so this case posts the
                // LoginSuccessEvent and stores the user ids itself, reading the user the manager
                // now holds.
                case REQ_CODE_REGEIST:
                    User user = QyerApplication.getUserManager().getUser();
                    EventBus.getDefault().post(new LoginSuccessEvent(user));
                    Postman.setUid(user.getUid());
                    RaUtils.getmRa().storeRaUserId(QyerApplication.getUserManager().getUserId());
                    // OAuth data is saved only if the Weibo button was the last login button
                    // tapped before registration.
                    if (mLoginType == R.id.ibWeibo) {
                        WeiboAuthorizeUtil.saveOauth(user.getAccessToken(), user.getUid(), user.getExpiresIn(), user.getUserName());
                    }
                    // fromType 1 comes from startLoginActivityForResult and adds a separate
                    // sign-up analytics event.
                    if (fromType == 1) {
                        UmengAgent.onEvent(this, "detailSignUpSuccess");
                    }
                    sendCouponByChannelOnLoginResult();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 关闭页面时添加退出动画
     */
    @Override
    public void finish() {
        // The slide-down exit animation matches the slide-up entry set in the two static start
        // methods.
        super.finish();
        overridePendingTransition(R.anim.zslide_stay, R.anim.anim_slide_out_down);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Hides the keyboard whenever the screen returns to the foreground, for example after a
        // third-party app or sub-activity closes.
        mSoftInputHandler.hideSoftInput(llLogin);
    }

    @Override
    protected void initData() {
        // Defaults to 0 when the caller used startActivity, which puts no extra.
        fromType = getIntent().getIntExtra("fromType", 0);
        mSoftInputHandler = new SoftInputHandler(this);

        mCountryCodeAdapter = new CountryCodeAdapter();
        // Loads in the background; until it completes the adapter is empty, and a picker built
        // before then gets no height cap.
        new LoadAssetsCountryCode().execute();
    }

    @Override
    protected void initTitleView() {

        setStatusBarColor(getResources().getColor(R.color.status_bar_main));
        addTitleLeftBackView(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Leaves through the soft-input handler instead of finishing directly, so the open
                // keyboard is handled first.
                mSoftInputHandler.finishActivityBySoftInput(llLogin);
            }
        });
        addTitleMiddleTextView(R.string.login);
        View regeistButtonView = getLayoutInflater().inflate(R.layout.view_setting_regeist_button, null);
        addTitleRightView(regeistButtonView);
        regeistButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens registration for a result; its OK result comes back under
                // REQ_CODE_REGEIST.
                RegistPhoneActivity.start(NewLoginActivity.this, REQ_CODE_REGEIST);
            }
        });
    }

    @Override
    protected void initContentView() {
        mTvAcountLogin = (QaTextView) findViewById(R.id.tvAcountLogin);
        mTvAcountLogin.setOnClickListener(this);
        mTvSmsLogin = (QaTextView) findViewById(R.id.tvSmsLogin);
        mTvSmsLogin.setOnClickListener(this);
        llLogin = (LinearLayout) findViewById(R.id.llLogin);
        // LoginCenterContent receives mSoftInputHandler, so initData must already have set that
        // field.
        centerContent = new LoginCenterContent(this, View.inflate(this, R.layout.view_login, null), mSoftInputHandler);
        centerContent.setOnWidgetViewClickListener(this);
        // Index 0 puts the content view before the other children of llLogin.
        llLogin.addView(centerContent.getContentView(), 0);

        /*手机短信登录页面*/
        mFlSmsLogin = (FrameLayout) findViewById(R.id.flSmsLogin);
        // The SMS widget reports clicks to this activity too, so the ids from both widgets share
        // one handler.
        mSmsLoginWidget = new SmsVerifyLoginWidget(this, ViewUtil.inflateLayout(R.layout.view_sms_verify_login, null));
        mFlSmsLogin.addView(mSmsLoginWidget.getContentView());
        mSmsLoginWidget.setOnWidgetViewClickListener(this);
        findViewById(R.id.ibWeibo).setOnClickListener(this);
        findViewById(R.id.ibQQ).setOnClickListener(this);
        findViewById(R.id.ibWeixin).setOnClickListener(this);

        // showLoginType changes nothing when the target panel is already visible, so the starting
        // tab style depends on the layout's initial visibility.
        showLoginType(1); // 账号登录

    }

    @Override
    public void onWidgetViewClick(View v) {
        switch (v.getId()) {
            // The login button only validates input and starts the request; the result arrives
            // through loginCallback.
            case R.id.tvLoginButton: // 登录按钮
                toLogin();
                break;
            case R.id.tvChangeLogin: // 切换登录方式
                centerContent.changeLoginView();
                break;
            // Both country-code views open the same picker, and setCountryCode writes the choice
            // to whichever panel is visible.
            case R.id.llCountryCode: // 切换国家码
            case R.id.llCountryCodeDiv:
                showCountryCodeList();
                break;
            case R.id.vPhoneDel: // 清除内容
                centerContent.delEditTextView(centerContent.mEtPhoneAccount);
                break;
            case R.id.vPhonePasswordDel:
                centerContent.delEditTextView(centerContent.mEtPhonePassword);
                break;
            case R.id.vAccountDel:
                centerContent.delEditTextView(centerContent.mEtAccount);
                break;
            case R.id.vPassWordDel:
                centerContent.delEditTextView(centerContent.mEtAccountPassword);
                break;
            case R.id.tvForgetPassword:
                // Opens the password-recovery page, with the email variant when the account mode
                // is active.
                ActivityUtil.startUriActivity(this, centerContent.isAccountLogin() ? "http://login.app.example/getpass.php?op=email" : "http://login.app.example/getpass.php", true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibWeixin:
                // The "Loginsuccess" event is recorded on the tap, before the authorization result
                // is known.
                onUmengEvent("Loginsuccess", "微信登录");
                startAuthorizeWeixinSSO();
                break;
            case R.id.ibWeibo:
                onUmengEvent("Loginsuccess", "微博帐号登录");
                startAuthorizeWeiBoLogin();
                break;
            case R.id.ibQQ:
                onUmengEvent("Loginsuccess", "QQ登录");
                startAuthorizeQQLogin();
                break;
            case R.id.tvAcountLogin:
                showLoginType(1);
                break;
            case R.id.tvSmsLogin:
                showLoginType(2);
                break;
            default:
                break;
        }
    }

    /**
     * 1 账号登录，2 短信验证码登录
     */
    private void showLoginType(int loginType) {
        // Values other than 1 or 2 do nothing. Each branch runs only if its panel is hidden, so
        // tapping tvSmsLogin while the SMS panel shows leaves the views, tabs and colours as they
        // are.
        if (loginType == 1) {
            if (!ViewUtil.isVisibale(llLogin)) {
                ViewUtil.showView(llLogin);
                ViewUtil.hideView(mFlSmsLogin);
                ViewUtil.showView(findViewById(R.id.thirdLoginBottom));
                mTvAcountLogin.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_bg_acount_login_tab_pressed));
                mTvSmsLogin.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_bg_sms_login_tab));
                mTvAcountLogin.setTextColor(getResources().getColor(R.color.ql_selected_greed));
                mTvSmsLogin.setTextColor(getResources().getColor(R.color.black_trans30));
            }
        } else if (loginType == 2) {
            // SMS mode also hides the third-party login row, which only the password panel offers.
            if (!ViewUtil.isVisibale(mFlSmsLogin)) {
                ViewUtil.hideView(llLogin);
                ViewUtil.showView(mFlSmsLogin);
                ViewUtil.hideView(findViewById(R.id.thirdLoginBottom));
                mTvAcountLogin.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_bg_acount_login_tab));
                mTvSmsLogin.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_bg_sms_login_tab_pressed));
                mTvSmsLogin.setTextColor(getResources().getColor(R.color.ql_selected_greed));
                mTvAcountLogin.setTextColor(getResources().getColor(R.color.black_trans30));
            }

        }

    }


    private void startAuthorizeWeiBoLogin() {
        mLoginType = R.id.ibWeibo;
        // Each helper is built once and reused; all three share mBaseAuthorizeListener and
        // loginCallback, so their results take the same paths.
        if (mWeiboAuthorizeUtil == null) {
            mWeiboAuthorizeUtil = new WeiboAuthorizeUtil(mBaseAuthorizeListener, this, loginCallback);
        }
        mWeiboAuthorizeUtil.startLogin();
    }

    private void showDialog() {
        // One dialog is made lazily and cannot be cancelled, so the user waits for a result or
        // failure.
        if (mQaTextProgressDialog == null) {
            mQaTextProgressDialog = new QaTextProgressDialog(this);
            mQaTextProgressDialog.setContentText(R.string.logining);
            mQaTextProgressDialog.setCancelable(false);
        }
        // Both onLoginPre and the authorize callback with code 2001 can ask for the dialog, and
        // this check stops a second show.
        if (!mQaTextProgressDialog.isShowing()) {
            mQaTextProgressDialog.show();
        }
    }

    private void dismissDialog() {
        // Does nothing while the activity is finishing, or if the dialog was never made or is
        // already hidden.
        if (!isFinishing() && mQaTextProgressDialog != null && mQaTextProgressDialog.isShowing()) {
            mQaTextProgressDialog.dismiss();
        }
    }

    /**
     * Discription:第三方授权回调结果
     */

    AuthorizeListener mBaseAuthorizeListener = new AuthorizeListener() {

        // Handles the status codes sent by the three authorize helpers. Of the negative codes,
        // only -1003 also hides the progress dialog; the others just show a toast.
        @Override
        public void onCallBack(int resultCode, Object object, String message) {
            //授权取消
            if (resultCode == -1001) {
                mSoftInputHandler.hideSoftInput(llLogin);
                ToastUtil.showToast(R.string.toast_weibosdk_demo_auth_canceled);

                //未安装客户端
            } else if (resultCode == -1005) {
                ToastUtil.showToast(R.string.toast_auth_no_install);


                //网络错误
            } else if (resultCode == -1004) {
                ToastUtil.showToast(R.string.toast_common_no_network);

                //授权失败
            } else if (resultCode == -1003) {
                ToastUtil.showToast(R.string.toast_weibosdk_demo_auth_failed);
                dismissDialog();

                //授权成功
            } else if (resultCode == 1000) {
                // On authorization success the uid comes from the user manager, since this
                // callback's object argument is not read.
                LogMgr.d("sina callback success");
                ToastUtil.showToast(R.string.toast_login_ok);
                Postman.setUid(QyerApplication.getUserManager().getUserId());
                RaUtils.getmRa().storeRaUserId(QyerApplication.getUserManager().getUserId());
                sendCouponByChannelOnLoginResult();
                //登录中
            } else if (resultCode == REQ_CODE_LOGIN_BY_CALL_BACK) {
                if (!isFinishing()) {
                    showDialog();
                }
            }
        }
    };

    /**
     * Code an authorize helper sends while its login request is under way; it shows the progress
     * dialog.
     */
    private static final int REQ_CODE_LOGIN_BY_CALL_BACK = 2001;

    /**
     * Shared by password login and all three third-party helpers; each branch checks isFinishing
     * so nothing touches a closing screen.
     */
    UserManager.LoginCallback loginCallback = new UserManager.LoginCallback() {

        @Override
        public void onLoginPre() {
            if (!isFinishing()) {
                showDialog();
            }
        }

        @Override
        public void onLoginResult(User user) {
            if (!isFinishing()) {
                // The event is posted even when user is null; only the id storage below depends on
                // a non-null user.
                EventBus.getDefault().post(new LoginSuccessEvent(user));
                ToastUtil.showToast(R.string.toast_login_ok);
                if (user != null) {
                    RaUtils.getmRa().storeRaUserId(QyerApplication.getUserManager().getUserId());
                    Postman.setUid(user.getUid());
                }
                // Ends on the same path as every other success, which dismisses the dialog and
                // finishes.
                sendCouponByChannelOnLoginResult();
            }
        }

        @Override
        public void onLoginFailed(int failedCode, String msg) {
            if (!isFinishing()) {
                dismissDialog();

                // Failure code 20325 opens UpdateNameActivity with the server message, and that
                // screen's OK result comes back through REQ_CODE_UPDATENAME.
                if (failedCode == 20325) {
                    UpdateNameActivity.start(NewLoginActivity.this, msg, REQ_CODE_UPDATENAME);
                } else {
                    // The server's message is shown when present, otherwise the default failure
                    // string.
                    if (!TextUtil.isEmpty(msg)) {
                        showToast(msg);
                    } else { // 服务器未返回错误提示时使用默认提示
                        showToast(R.string.toast_Login_faild);
                    }
                }
            }
        }
    };

    private void startAuthorizeWeixinSSO() {
        mLoginType = R.id.ibWeixin;
        if (mWeixinAuthorizeUtil == null) {
            mWeixinAuthorizeUtil = new AuthorizeListener.WeixinAuthorizeUtil(this, mBaseAuthorizeListener, loginCallback);
        }
        mWeixinAuthorizeUtil.startLogin();
    }

    /**
     * QQ授权
     */
    private void startAuthorizeQQLogin() {
        mLoginType = R.id.ibQQ;
        if (mQQAuthorizeUtil == null) {
            mQQAuthorizeUtil = new QQAuthorizeUtil(this, mBaseAuthorizeListener, loginCallback);
        }
        mQQAuthorizeUtil.startLogin();
    }

    private void toLogin() {
        // If validation fails, getLoginInfo has already shown a toast and returns null, so no
        // request is sent.
        mLoginType = R.id.tvLoginButton;
        String[] loginInfo = getLoginInfo();
        if (loginInfo != null) {
            doLogin(loginInfo[0], loginInfo[1]);
        }

    }

    private void doLogin(String username, String password) {
        // Values are read from the input fields again here, not from the parameters.
        if (centerContent.isAccountLogin()) { // 账号登录
            onUmengEvent("Loginsuccess", "邮箱登录");
            QyerApplication.getUserManager().loginByUserName(centerContent.mEtAccount.getText().toString(), centerContent.mEtAccountPassword.getText().toString(), loginCallback);
        } else { // 手机登录
            onUmengEvent("Loginsuccess", "手机号登录");
            // The phone login id is the country text, a hyphen and the number: country text 44 and
            // number 7700900123 give 44-7700900123.
            QyerApplication.getUserManager().loginByUserMobile(centerContent.mPhoneCountryNum.getText().toString() + "-" + centerContent.mEtPhoneAccount.getText().toString(), centerContent.mEtPhonePassword.getText().toString(), loginCallback);
        }
    }

    /**
     * Returns a two-element array when the input is valid, or null after a toast when it is not.
     */
    private String[] getLoginInfo() {
        String[] user = null;
        int toastResId = -1;
        if (centerContent.isAccountLogin()) { // 账号密码
            // Fields are checked after trimming, so input of only spaces counts as empty, though
            // the untrimmed text is what gets sent.
            boolean accountEmpty = TextUtil.isEmpty(centerContent.mEtAccount.getText().toString().trim());
            boolean passwardEmpty = TextUtil.isEmpty(centerContent.mEtAccountPassword.getText().toString().trim());
            if (!accountEmpty && !passwardEmpty) {
                user = new String[]{centerContent.mEtAccount.getText().toString(), centerContent.mEtAccountPassword.getText().toString()};
            } else {
                toastResId = R.string.toast_input_finish;
            }

        } else { // 手机号登录
            boolean phoneEmpty = TextUtil.isEmpty(centerContent.mEtPhoneAccount.getText().toString().trim());
            boolean passwardEmpty = TextUtil.isEmpty(centerContent.mEtPhonePassword.getText().toString().trim());
            String code = centerContent.mPhoneCountryNum.getText().toString();
            if (!phoneEmpty && !passwardEmpty) {
                // The length check applies only when the country text equals the china_code
                // string: a 10-digit number there gives the phone-error toast, while other codes
                // accept any non-empty number.
                if (getString(R.string.china_code).equals(code) && centerContent.mEtPhoneAccount.getText().toString().length() != 11) {
                    toastResId = R.string.toast_setting_phone_error;
                } else {
                    user = new String[]{code + centerContent.mEtPhoneAccount.getText().toString(), centerContent.mEtPhonePassword.getText().toString()};
                }
            } else {
                toastResId = R.string.toast_input_finish;
            }
        }
        // toastResId starts at -1, so a toast is shown only when a branch set a message.
        if (toastResId > 0) {
            ToastUtil.showToast(toastResId);
        }

        return user;
    }

    private void showCountryCodeList() {
        // The first call builds and shows the dialog; later calls show the existing one.
        if (!mIsShowDialog) {
            if (mDialog == null) {
                initTypeListDialog();
            } else {
                mDialog.show();
            }
        }
    }

    private void initTypeListDialog() {
        mDialog = new QaListTitleDialog(NewLoginActivity.this);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setTitleText("");
        // More than 6 entries cap the list at 290dp; the count is taken only once, when the dialog
        // is built.
        if (mCountryCodeAdapter.getCount() > 6) {
            mDialog.setListHeight(DensityUtil.dip2px(290));
        }
        mDialog.setAdapter(mCountryCodeAdapter);
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                mIsShowDialog = false;
            }
        });
        mDialog.setListOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps before the asset list has loaded are ignored, and the dialog stays open.
                if (mTypeList != null) {
                    CountryCode cd = mCountryCodeAdapter.getItem(position);
                    setCountryCode(cd);
                    mDialog.dismiss();
                }
            }
        });
        mDialog.show();
        mIsShowDialog = true;
    }

    private void setCountryCode(CountryCode cd) {
        // The picker serves both panels, so the code goes to whichever panel is visible: the text
        // shows the short form from getSimpleCountryCode and the tag keeps the full code.
        if (ViewUtil.isVisibale(llLogin)) {
            centerContent.getTvCountryCode().setText(CountryCodeAdapter.getSimpleCountryCode(cd.getCode()));
            centerContent.getTvCountryCode().setTag(cd.getCode());
        } else if (ViewUtil.isVisibale(mFlSmsLogin)) {
            mSmsLoginWidget.getTvCountryCode().setText(CountryCodeAdapter.getSimpleCountryCode(cd.getCode()));
            mSmsLoginWidget.getTvCountryCode().setTag(cd.getCode());
        }

    }

    /**
     * 加载国家码
     */
    private class LoadAssetsCountryCode extends AsyncTask<Integer, Integer, List<CountryCode>> {
        @Override
        protected List<CountryCode> doInBackground(Integer... params) {
            // Parses the UTF-8 asset country.txt as a JSON array of CountryCode on the background
            // thread.
            return JSON.parseArray(AssetsUtil.getTextByUtf8("country.txt"), CountryCode.class);
        }

        @Override
        protected void onPostExecute(List<CountryCode> result) {
            // Runs on the main thread, so the adapter and field are updated safely for the UI and
            // the picker becomes usable.
            mTypeList = result;
            mCountryCodeAdapter.setData(result);
            mCountryCodeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 针对渠道申请流程，登录之后需要调用该接口
     */

    public void sendCouponByChannelOnLoginResult() {
        // Every channel except "sanxingkabao" closes at once with RESULT_OK.
        if (!ChannelUtil.getChannel(this).equals("sanxingkabao")) {
            dismissDialog();
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            // For that channel a coupon request runs first. Success opens the coupon list, and
            // failure just closes, with RESULT_OK both times because the login has already
            // succeeded.
            executeHttpTask(100, DealHtpUtil.sendCouponByChannel(), new QyerJsonListener<Object>(Object.class) {
                @Override
                public void onTaskPre() {
                    showDialog();
                }

                @Override
                public void onTaskResult(Object result) {
                    dismissDialog();
                    CouponListActivity.start(NewLoginActivity.this);
                    setResult(RESULT_OK);
                    finish();
                }

                @Override
                public void onTaskFailed(int failedCode, String msg) {
                    dismissDialog();
                    setResult(RESULT_OK);
                    finish();
                }
            });
        }

    }


    public static void startActivity(Activity activity) {
        // Starts without a result and without fromType, so fromType stays 0.
        Intent intent = new Intent(activity, NewLoginActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.zslide_in_up, R.anim.zslide_stay);
    }

    /**
     * Discription:fromType为1表示从详情页进入，方便统计
     */
    public static void startLoginActivityForResult(Activity activity, int requestCode, int fromType) {
        // Passes fromType on to initData; the caller gets RESULT_OK under its requestCode once a
        // login succeeds.
        Intent intent = new Intent(activity, NewLoginActivity.class);
        intent.putExtra("fromType", fromType);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.zslide_in_up, R.anim.zslide_stay);
    }
}
