/*
 * Holds the password sign-in form and keeps NextView fed with the current account and password, so
 * that pressing its button sends what the fields show. The views are found in initContentView;
 * setType and setPhoneNumber may be called before that, and then they only store mType and
 * mPhoneNumber, which initContentView applies after it wires the watchers. Every edit to either
 * field, a type change or a country code result runs updateInput, which rebuilds the mobile string
 * and the button's enabled state.
 */
package com.torbelio.android.auth.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixletro.ui.fragment.BaseUiFragment;
import com.ixletro.utils.TextUtil;
import com.torbelio.android.auth.R;
import com.torbelio.android.auth.http.AuthApi;
import com.torbelio.android.auth.manager.QyerUserManager;
import com.torbelio.android.auth.view.CountryCodeView;
import com.torbelio.android.auth.view.NextView;

/**
 * Sign-in by password: type 1 takes a user name, mail address or phone, type 2 a phone abroad with its country
 * code. The "next" button runs the server's checks, then signs in.
 */
public class LoginAccountFragment extends BaseUiFragment {

    /**
     * 1 for account sign-in, 2 for a phone abroad; any other value behaves like 1, showing the
     * account hint and sending the account as typed.
     */
    private int mType = 1;
    /**
     * A number given before the views exist; initContentView copies it into etAccount.
     */
    private String mPhoneNumber = "";
    private CountryCodeView countryCodeView;
    private EditText etAccount;
    private EditText etPassword;
    private NextView nextView;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setContentView(R.layout.fragment_account_login);
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        countryCodeView = (CountryCodeView) findViewById(R.id.codeView);
        countryCodeView.init(getActivity());
        etAccount = (EditText) findViewById(R.id.etAccount);
        etPassword = (EditText) findViewById(R.id.etPassword);
        nextView = (NextView) findViewById(R.id.nextView);
        nextView.initType(getActivity(), QyerUserManager.VERIFY_TYPE_ACCOUNT);
        // One watcher serves both fields, because a change in either alters what NextView needs
        // and whether the button may be pressed.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateInput();
            }
        };
        etAccount.addTextChangedListener(watcher);
        etPassword.addTextChangedListener(watcher);
        findViewById(R.id.tvForget).setOnClickListener(v ->
                LoginForgetPasswordActivity.startActivity(getActivity(), AuthApi.URL_FIND_PWD_MOBILE));
        // setText fires the watcher, so the stored number reaches NextView; setType then applies
        // the stored type and runs updateInput again, so the state is right even if the text did
        // not change.
        etAccount.setText(mPhoneNumber);
        setType(mType);
    }

    /** The account as the server takes it (a phone abroad as "countrycode-number"); the button waits for both fields. */
    private void updateInput() {
        String account = etAccount.getText().toString().trim();
        // Example: type 2, code "86" and account "13800000000" give "86-13800000000"; type 1, or
        // an empty account, sends the trimmed text as is, so an empty field never becomes a bare
        // "86-".
        nextView.setMobile(mType == 2 && TextUtil.isNotEmpty(account) ? countryCodeView.getCountryCode() + "-" + account : account);
        nextView.setPassword(etPassword.getText().toString());
        // The password is not trimmed, so a password of spaces alone enables the button, while an
        // account of spaces does not.
        nextView.getNextButton().setEnabled(TextUtil.isNotEmpty(account) && etPassword.length() > 0);
    }

    public void setType(int type) {
        mType = type;
        // Before initContentView the views are null, so only mType is stored, and initContentView
        // applies it later.
        if (etAccount != null) {
            countryCodeView.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
            etAccount.setHint(type == 2 ? R.string.hint_phone_number : R.string.hint_account);
            updateInput();
        }
    }

    public void setPhoneNumber(String phoneNumber) {
        mPhoneNumber = phoneNumber;
        // As in setType, a call before the views exist only stores the number for initContentView.
        if (etAccount != null) {
            etAccount.setText(phoneNumber);
        }
    }

    /**
     * Needs the views, so it must run after initContentView; each setText fires the watcher, and
     * the empty password disables the button.
     */
    public void clearEditText(boolean clearAccount) {
        if (clearAccount) {
            etAccount.setText("");
        }
        etPassword.setText("");
    }

    public NextView getNextView() {
        return nextView;
    }

    /** The page is left: the spinner of a pending request stops and the button shows again. */
    public void setPauseStatus() {
        nextView.getIndicatorView().hide();
        nextView.getNextButton().setText(R.string.next_step);
    }

    /** The country code list (requests 1223 and 1224) answers with the chosen code. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both country code requests are accepted; a cancelled list or missing data leaves the
        // code unchanged, and updateInput reruns so a type 2 mobile picks up the new code.
        if ((requestCode == 1223 || requestCode == 1224) && resultCode == Activity.RESULT_OK && data != null) {
            countryCodeView.updateCode(data.getStringExtra(CountryCodeActivity.EX_COUNTRY_CODE_RESULT));
            updateInput();
        }
    }

    public static BaseUiFragment instantiate(Context context) {
        // Built by class name with no arguments; the type and number reach it later through
        // setType and setPhoneNumber.
        BaseUiFragment fragment = (BaseUiFragment) Fragment.instantiate(context, LoginAccountFragment.class.getName());
        fragment.setLabel(R.string.account_login);
        return fragment;
    }
}
