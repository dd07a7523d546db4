/*
 * Next-step button with an inline spinner that sends the first verification request of a login or
 * SMS flow. Depending on the server's answer, it then hands off to a Geetest check or to an
 * image-code dialog. The constructor inflates the layout, creates the GT3GeetestUtils and
 * ImageCodeDialog, and configures Geetest through customVerity. Callers supply the activity and
 * type through initType, and the mobile, password and SNS bean through setters, before a click.
 * After Geetest, the dialog result goes to a second verification step whose outcome shows a
 * success or failure dialog, posts events or starts activities. The button label and spinner are
 * restored when a request fails, the first request succeeds, or the check closes or fails.
 */
package com.torbelio.android.auth.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.geetest.sdk.GT3ConfigBean;
import com.geetest.sdk.GT3ErrorBean;
import com.geetest.sdk.GT3GeetestUtils;
import com.geetest.sdk.GT3Listener;
import com.ixletro.utils.LogMgr;
import com.ixletro.utils.NetUtil;
import com.ixletro.utils.TextUtil;
import com.ixletro.utils.ToastUtil;
import com.ixletro.utils.ViewUtil;
import com.torbelio.android.auth.R;
import com.torbelio.android.auth.activity.LoginBindPhoneActivity;
import com.torbelio.android.auth.activity.VerifyAccountMainActivity;
import com.torbelio.android.auth.bean.VerifyBean;
import com.torbelio.android.auth.event.VerifyAccountDoneEvent;
import com.torbelio.android.auth.event.VerifyGtTestDoneEvent;
import com.torbelio.android.auth.manager.AccountListener;
import com.torbelio.android.auth.manager.QyerUserManager;
import com.torbelio.android.auth.sso.SNSBean;
import com.torbelio.library.qycamera.base.widget.LoadingUtil;
import com.torbelio.android.lib.util.QyerAgent;
import com.torbelio.android.auth.view.dialog.ImageCodeDialog;
import com.torbelio.android.auth.view.loading.AVLoadingIndicatorView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class NextView extends FrameLayout implements View.OnClickListener {
    private NextButton nextButton;
    private AVLoadingIndicatorView indicatorView;
    private Activity mActivity;
    private String mCountryCode;
    /**
     * Flow type. Type 2 needs a password before a click proceeds and finishes a login after
     * Geetest. Type 1 expects a mobile back, and on Geetest success it shows a toast and posts
     * VerifyGtTestDoneEvent.
     */
    private int mType;
    private String mImageCode;

    private String mPhoneNumber;
    private String password;
    private String mobile;
    /**
     * Built in customVerity; before getGeetest runs, it receives the server's challenge JSON.
     */
    private GT3ConfigBean gt3ConfigBean;
    /**
     * When non-null, a click logs the oauth event instead of the plain login one, and
     * VerifyGtTestDoneEvent carries 2 instead of 1.
     */
    private SNSBean snsBean;
    private ImageCodeDialog dialog;
    private String TAG = "NextView";

    private GT3GeetestUtils gt3GeetestUtils;

    public void setSnsBean(SNSBean snsBean) {
        this.snsBean = snsBean;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setGt3GeetestUtils(GT3GeetestUtils gt3GeetestUtils) {
        this.gt3GeetestUtils = gt3GeetestUtils;
    }

    public NextView(Context context) {
        this(context, null);
    }

    public NextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here, so each instance gets the layout, one
     * GT3GeetestUtils and one ImageCodeDialog. customVerity must run after gt3GeetestUtils is
     * created, because it ends by calling init on it.
     */
    public NextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
        gt3GeetestUtils = new GT3GeetestUtils(getContext());
        dialog = new ImageCodeDialog(getContext());
        customVerity();
    }

    public NextButton getNextButton() {
        return nextButton;
    }

    public AVLoadingIndicatorView getIndicatorView() {
        return indicatorView;
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.view_next_button, this);
        nextButton = (NextButton) findViewById(R.id.nextButton);
        // Starts disabled, and onClick sends nothing until a caller enables the button.
        nextButton.setEnabled(false);
        indicatorView = (AVLoadingIndicatorView) findViewById(R.id.loading);
        ViewUtil.goneView(indicatorView);
        nextButton.setOnClickListener(this);
    }

    public void initType(Activity activity, int type) {
        mActivity = activity;
        mType = type;
    }

    @Override
    public void onClick(View v) {
        // The network check comes before the enabled check, so even a disabled button shows the
        // network toast when offline.
        if (NetUtil.isNetworkDisable()) {
            ToastUtil.show("您的手机网络异常...");
            return;
        }
        if (getNextButton().isEnabled()) {
            final String mnumber = mobile;
            // The number comes from setMobile; an empty one shows a toast and no request is sent.
            if (TextUtil.isNotEmpty(mnumber)) {
                if (mType == 2) {
                    if (TextUtil.isEmpty(password)) {
                        ToastUtil.show("密码不能为空！");
                        return;
                    }
                }
                // The label is cleared while the spinner shows, and the callbacks put "下一步" back.
                nextButton.setText("");
                ViewUtil.showView(indicatorView);
                indicatorView.show();
                if (snsBean != null) {
                    QyerAgent.onQyEvent("login_oauth_nextbutton");
                } else {
                    QyerAgent.onQyEvent("login_nextlogin");
                }
                // The same mobile, password, type and SNS bean fields are read again for the
                // second step, so changing them mid-flow would send different values to the two
                // steps.
                QyerUserManager.getInstance(getContext()).getSmsOrAccmoutVerify(mobile, password, mType, snsBean, new AccountListener() {
                    @Override
                    public void onAccountTaskPre() {
                        LoadingUtil.show(getContext());
                    }

                    @Override
                    public void onAccountTaskSuccess(Object result) {
                        // The cast expects a VerifyBean on success. A null result skips both
                        // branches once the button has been reset.
                        VerifyBean verifyBean = ((VerifyBean) result);
                        LoadingUtil.hide();
                        indicatorView.hide();
                        getNextButton().setText("下一步");
                        ViewUtil.goneView(indicatorView);
                        // Mode 1 starts the custom Geetest flow. The server's geetest object is
                        // serialised with fastjson and reparsed into an org.json JSONObject for
                        // setApi1Json, and getGeetest then runs the check. Any exception shows the
                        // Geetest failure dialog.
                        if (verifyBean != null && verifyBean.getMode() == 1) {
                            try {
                                gt3GeetestUtils.startCustomFlow();
                                gt3ConfigBean.setApi1Json(new JSONObject(JSON.toJSONString(verifyBean.getGeetest())));
                                gt3GeetestUtils.getGeetest();
                            } catch (Exception e) {
                                gt3GeetestUtils.showFailedDialog();
                                e.printStackTrace();
                            }
                        } else if (verifyBean != null && verifyBean.getMode() == 2) {
                            QyerAgent.onQyEvent("login_imgcode");
                            dialog.show();
                            dialog.setType(mType);
                            dialog.setMobile(mobile);
                            dialog.setPassword(password);
                            dialog.setSnsBean(snsBean);
                            dialog.showImageCodeView();
                        }
                    }

                    @Override
                    public void onAccountTaskFailed(String errorMsg, int code, SNSBean bean) {
                        // Shows the server's message and restores the label and spinner.
                        ToastUtil.showToast(getContext().getApplicationContext(), errorMsg);
                        indicatorView.hide();
                        LoadingUtil.hide();
                        getNextButton().setText("下一步");
                        ViewUtil.goneView(indicatorView);
                    }
                });
            } else {
                ToastUtil.show("手机号/邮箱不能为空！");
            }
        }
    }


    /**
     * 自定义验证
     */
    private void customVerity() {
        //配置bean
        gt3ConfigBean = new GT3ConfigBean();
        //设置验证模式
        gt3ConfigBean.setPattern(1);
        //设置点击灰色区域是否消失
        gt3ConfigBean.setCanceledOnTouchOutside(false);
        //设置debug模式
        gt3ConfigBean.setDebug(LogMgr.isDebug());
        //设置语言
        gt3ConfigBean.setLang(null);
        //设置图片加载超时
        gt3ConfigBean.setTimeout(9000);
        //设置webview加载超时
        gt3ConfigBean.setWebviewTimeout(6000);
        //设置回调监听
        gt3ConfigBean.setListener(new GT3Listener() {
            /**
             * api1结果回调
             */
            @Override
            public void onApi1Result(String result) {
                LogMgr.e(TAG, "GT3BaseListener-->onApi1Result-->" + result);
            }

            /**
             * 验证结果回调
             */
            @Override
            public void onDialogResult(String result) {
                LogMgr.e(TAG, "GT3BaseListener-->onDialogResult-->" + result);

                LogMgr.e(TAG, "GT3BaseListener-->step2-->" + result);

                try {
                    if (TextUtil.isNotEmpty(result)) {
                        // Only a result containing "geetest_challenge" is sent to the second step,
                        // with 1 and an empty string alongside the parsed JSON. Other non-empty
                        // results are only logged, and unparseable JSON is caught below and
                        // printed.
                        if (result.contains("geetest_challenge")) {
                            //把极验返回的验证参数提交到第二步校验
                            QyerUserManager.getInstance(getContext()).getSmsOrAccmoutVerifyStep2(mobile, password, mType, snsBean, 1, "", new JSONObject(result), new AccountListener() {
                                @Override
                                public void onAccountTaskPre() {

                                }

                                @Override
                                public void onAccountTaskSuccess(Object result) {
                                    VerifyBean verifyBean = ((VerifyBean) result);
                                    if (verifyBean != null) {
                                        // If the button is disabled by the time the response
                                        // arrives, the dialog shows failure.
                                        if (getNextButton().isEnabled()) {
                                            try {
                                                // Type 1 succeeds when the response carries a
                                                // mobile. Type 2 needs a uid; it then stores the
                                                // user and routes: risky accounts go to
                                                // VerifyAccountMainActivity, and accounts needing a
                                                // phone go to LoginBindPhoneActivity, both closing
                                                // the Geetest dialog. All other accounts post a
                                                // greeting VerifyAccountDoneEvent and call loginIn.
                                                if (mType == 1) {
                                                    if (TextUtil.isNotEmpty(verifyBean.getMobile())) {
                                                        gt3GeetestUtils.showSuccessDialog();
                                                    } else {
                                                        gt3GeetestUtils.showFailedDialog();
                                                    }
                                                } else if (mType == 2) {
                                                    if (TextUtil.isNotEmpty(verifyBean.getUid())) {
                                                        gt3GeetestUtils.showSuccessDialog();
                                                        // Uses mActivity, so initType must have been called.
                                                        // The user is stored before any routing.
                                                        QyerUserManager.getInstance(mActivity).setUser(verifyBean);
                                                        if (verifyBean.isIsrisk()) {
                                                            VerifyAccountMainActivity.startActivity(mActivity);
                                                            gt3GeetestUtils.dismissGeetestDialog();
                                                        } else if (verifyBean.isNeedphone()) {
                                                            LoginBindPhoneActivity.startActivity(mActivity, verifyBean);
                                                            gt3GeetestUtils.dismissGeetestDialog();
                                                        } else {
                                                            String successMsg = "Hi，" + verifyBean.getUsername() + "\n继续旅程吧";
                                                            EventBus.getDefault().post(new VerifyAccountDoneEvent(successMsg));
                                                            QyerUserManager.getInstance(getContext()).loginIn();
                                                        }
                                                    } else {
                                                        gt3GeetestUtils.showFailedDialog();
                                                    }
                                                }
                                            } catch (Exception e) {
                                                gt3GeetestUtils.showFailedDialog();
                                                e.printStackTrace();
                                            }

                                        } else {
                                            gt3GeetestUtils.showFailedDialog();
                                        }
                                    }
                                }

                                @Override
                                public void onAccountTaskFailed(String errorMsg, int code, SNSBean bean) {
                                    // This one server code closes the Geetest dialog instead of
                                    // showing its failure state. Every other code shows failure,
                                    // and in all cases the message is shown and the button
                                    // restored.
                                    if (code == 246301401) {
                                        gt3GeetestUtils.dismissGeetestDialog();
                                    } else {
                                        gt3GeetestUtils.showFailedDialog();
                                    }
                                    ToastUtil.showToast(getContext().getApplicationContext(), errorMsg);
                                    indicatorView.hide();
                                    getNextButton().setText("下一步");
                                    ViewUtil.goneView(indicatorView);
                                }
                            });
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            /**
             * api2结果回调
             */
            @Override
            public void onApi2Result(String result) {
                LogMgr.e(TAG, "GT3BaseListener-->onApi2Result-->" + result);
            }

            /**
             * 数据统计日志
             */
            @Override
            public void onStatistics(String result) {
                LogMgr.e(TAG, "GT3BaseListener-->onStatistics-->" + result);
            }

            /**
             * 验证关闭时触发
             */
            @Override
            public void onClosed(int result) {
                LogMgr.e(TAG, "GT3BaseListener-->onClosed-->" + result);
                // Closing the check restores the label and hides the spinner, as the failure paths
                // do.
                indicatorView.hide();
                getNextButton().setText("下一步");
                ViewUtil.goneView(indicatorView);
            }

            /**
             * 验证成功调用
             */
            @Override
            public void onSuccess(String result) {
                LogMgr.e(TAG, "GT3BaseListener-->onSuccess-->" + result);
                // Only type 1 acts on success here; type 2 handles its outcome in onDialogResult.
                // The event carries 2 when an SNS bean is set and 1 otherwise.
                if (mType == 1) {
                    ToastUtil.show("短信发送成功！");
                    EventBus.getDefault().post(new VerifyGtTestDoneEvent(snsBean != null ? 2 : 1));
                }
            }

            /**
             * 验证失败调用
             */
            @Override
            public void onFailed(GT3ErrorBean gt3ErrorBean) {
                LogMgr.e(TAG, "GT3BaseListener-->onFailed-->" + gt3ErrorBean.toString());
                indicatorView.hide();
                getNextButton().setText("下一步");
                ViewUtil.goneView(indicatorView);
            }

            @Override
            public void onButtonClick() {
            }
        });

        // Applies the configuration to the instance made in the constructor. The listener reads
        // fields such as mobile and mType when each callback runs, so it uses their latest values.
        gt3GeetestUtils.init(gt3ConfigBean);
    }
}
