/*
 * Fragment labelled for phone-number login that hosts a PhoneNumVerifyWidget, built without an SNS
 * bean, inside its llPhoneView container. It forwards resume, pause and activity results to that
 * widget.
 */
package com.torbelio.android.auth.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixletro.ui.fragment.BaseUiFragment;
import com.torbelio.android.auth.R;

public class LoginPhoneNumberFragment extends BaseUiFragment {

    private LinearLayout llPhoneView;
    private PhoneNumVerifyWidget widget;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setContentView(R.layout.fragment_phonenumber_login);
    }

    /**
     * Returns null until initContentView has created the widget; the accessors and forwarding
     * methods below dereference it without a check, so they have the same precondition.
     */
    public PhoneNumVerifyWidget getWidget() {
        return widget;
    }

    public LinearLayout getLlNumCode() {
        return widget.getLlNumCode();
    }

    public LinearLayout getLlPhone() {
        return widget.getLlPhone();
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        llPhoneView =  findViewById(R.id.llPhoneView);
        // The null second argument means no third-party bean, unlike the bind activity, which
        // passes its SNSBean.
        widget = new PhoneNumVerifyWidget(getActivity(),null);
        llPhoneView.addView(widget.getContentView());
    }

    public void setPauseStatus() {
        widget.setPauseStatus();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check skips forwarding while the widget has not been created.
        if (widget!=null){
            widget.onResume();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        widget.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public static BaseUiFragment instantiate(Context context) {
        // Created by class name through Fragment.instantiate, then given the phone-login label.
        BaseUiFragment baseUiFragment = (BaseUiFragment) Fragment.instantiate(context, LoginPhoneNumberFragment.class.getName());
        baseUiFragment.setLabel(R.string.phone_login);
        return baseUiFragment;
    }
}
