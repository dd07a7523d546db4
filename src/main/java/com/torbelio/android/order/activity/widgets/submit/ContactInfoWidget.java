/*
 * Wraps a phone field, returned as the widget's view, and a separate captcha dialog whose only
 * content is the code field. The phone is filled from a contact, checked for non-blank input
 * before submit, and then written into the submit object as a fresh user info. The caller shows
 * the dialog through getPicVerifyDialog and reads the typed code with getVerifyCode.
 */
package com.torbelio.android.order.activity.widgets.submit;

import android.app.Activity;
import android.app.Dialog;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.ixletro.utils.TextUtil;
import com.ixletro.utils.ToastUtil;
import com.torbelio.android.order.bean.SubmitOrderInfoVersion2;
import com.torbelio.android.order.view.ExLayoutWidget;

/**
 * The order's contact: the phone the order is booked under (the signed-in user's, else typed in), and the
 * picture-captcha dialog whose code goes with the submit.
 */
public class ContactInfoWidget extends ExLayoutWidget {

    private EditText mEtPhone;
    private Dialog   mPicVerifyDialog;
    private EditText mEtVerifyCode;

    public ContactInfoWidget(Activity activity, SubmitOrderInfoVersion2.UserInfoBean contact) {
        super(activity);
        // A present contact counts as signed in here, so a null contact leaves the field empty.
        updateContactInfo(contact, contact != null);
    }

    @Override
    protected View onCreateView(Activity activity, Object... args) {
        mEtPhone = new EditText(activity);
        mEtPhone.setHint("联系电话");
        mEtPhone.setInputType(InputType.TYPE_CLASS_PHONE);
        mPicVerifyDialog = new Dialog(activity);
        mEtVerifyCode = new EditText(activity);
        mEtVerifyCode.setHint("图形验证码");
        mPicVerifyDialog.setContentView(mEtVerifyCode);
        return mEtPhone;
    }

    /** Fills the phone from the signed-in user's contact; signed out, the field is cleared. */
    public void updateContactInfo(SubmitOrderInfoVersion2.UserInfoBean contact, boolean isLogin) {
        mEtPhone.setText(isLogin && contact != null ? contact.getPhone() : "");
    }

    public boolean checkContactInfos() {
        // The text is trimmed before the check, so a phone of spaces alone is rejected.
        if (TextUtil.isEmptyTrim(mEtPhone.getText().toString())) {
            ToastUtil.showToast(getActivity(), "请填写联系电话");
            return false;
        }
        return true;
    }

    public void setOrderSubmitInfos(SubmitOrderInfoVersion2 submitOrderInfo) {
        // The submit's user info is replaced by a new bean holding only the trimmed phone.
        SubmitOrderInfoVersion2.UserInfoBean userInfo = new SubmitOrderInfoVersion2.UserInfoBean();
        userInfo.setPhone(mEtPhone.getText().toString().trim());
        submitOrderInfo.setUserInfo(userInfo);
    }

    public Dialog getPicVerifyDialog() {
        return mPicVerifyDialog;
    }

    public String getVerifyCode() {
        return mEtVerifyCode.getText().toString().trim();
    }
}
