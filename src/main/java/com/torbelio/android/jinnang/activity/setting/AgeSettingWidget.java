/*
 * Lets the user pick one of two privacy values, "0" or "-1", with radio buttons and posts each
 * change to the user-edit endpoint. onInitView reads a UserProfile from the Bundle passed as the
 * first data argument and pre-checks the matching button. Only after that does it attach the
 * change listener, so the initial check sends no request. The request's success result is
 * discarded; only failures are surfaced, as a toast.
 */
package com.torbelio.android.jinnang.activity.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.rentalor.plugin.ExViewWidget;
import com.ixletro.http.JoyError;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.ixletro.http.volley.ErrorHelper;
import com.ixletro.utils.TextUtil;
import com.ixletro.utils.ToastUtil;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.user.UserProfile;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.httptask.UserHtpUtil;
import com.torbelio.android.lib.QyerErrorAction;

import rx.functions.Action0;
import rx.functions.Action1;

public class AgeSettingWidget extends ExViewWidget {

    public AgeSettingWidget(Activity activity, View view, Bundle savedInstanceState) {
        super(activity, view, savedInstanceState);
    }

    @Override
    protected void onInitView(final View contentView, Object... datas) {
        // datas[0] is expected to be a Bundle; if it is absent or has no "userProfile", no button
        // is pre-checked.
        if (datas != null && datas.length != 0) {
            boolean isBlock01 = false;
            boolean isBlock02 = false;
            if (datas[0] != null) {
                UserProfile userProfile = ((Bundle) datas[0]).getParcelable("userProfile");
                if (userProfile != null) {
                    // A missing or empty privacy value counts the same as "0" and checks rb01. Any
                    // value other than "0", "-1" or empty leaves both buttons unchecked.
                    isBlock01 = TextUtil.isEquals("0", userProfile.getPrivacy()) || TextUtil.isEmpty(userProfile.getPrivacy());
                    isBlock02 = TextUtil.isEquals("-1", userProfile.getPrivacy());
                    if (isBlock01) {
                        ((RadioButton) contentView.findViewById(R.id.rb01)).setChecked(true);
                    } else if (isBlock02) {
                        ((RadioButton) contentView.findViewById(R.id.rb02)).setChecked(true);
                    }
                }
            }
        }

        ((RadioGroup) contentView.findViewById(R.id.radioGroup)).setOnCheckedChangeListener((group, checkedId) -> {
            // Each selection posts its value immediately. Checked ids other than rb01 and rb02
            // send nothing.
            switch (checkedId) {
                case R.id.rb01:
                    executeChangeUserInfoRequest("privacy", "0");
                    break;
                case R.id.rb02:
                    executeChangeUserInfoRequest("privacy", "-1");
                    break;
            }
        });
    }

    private void executeChangeUserInfoRequest(String key, String value) {
        // The current user token goes into the POST parameters alongside the single changed key
        // and value.
        String token = QaApplication.getUserManager().getUserToken();
        QyerRequest request = QyerReqFactory.newPost(HttpApi.URL_POST_USER_EDIT, UserProfile.class, UserHtpUtil.postUserInforParams
                (key, value, token), UserHtpUtil.getBaseHeader());
        // The subscribe and success callbacks are empty, so the returned profile is not used and
        // nothing on screen changes on success.
        JoyHttp.getLauncher()
                .launchRefreshOnly(request)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                    }
                })
                .subscribe(new Action1<UserProfile>() {
                    @Override
                    public void call(UserProfile userProfile) {
                    }
                }, new QyerErrorAction() {
                    @Override
                    public void call(Throwable e) {
                        super.call(e);
                    }

                    @Override
                    public void call(JoyError e) {
                        super.call(e);
                        // A cancelled request shows no toast.
                        if (e.isCancelCaused())
                            return;
                        // Turns the error into a display message. An empty message means nothing
                        // is shown.
                        String errorMsg = ErrorHelper.getErrorType(getActivity(), e);
                        if (TextUtil.isNotEmpty(errorMsg)) {
                            ToastUtil.showToast(errorMsg);
                        }
                    }
                });
    }
}
