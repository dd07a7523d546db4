/*
 * Binds a login form that has two panes, phone login and account login, only one of which is
 * visible at a time. The account pane's visibility is the only record of which mode is active:
 * isAccountLogin reads it, and hideKeyBoard and changeLoginView act on it. Every clickable element
 * forwards its view through callbackWidgetViewClickListener, so the host tells buttons apart by
 * view. Each input field is paired with a clear icon that a TextWatcher shows or hides as text
 * appears or empties. Touching the scroll area hides the soft keyboard.
 */
package com.torbelio.android.lastminute.activity.user.login;

import android.app.Activity;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalor.plugin.ExBaseWidget;
import com.rentalor.plugin.ExViewWidget;
import com.rentalor.plugin.SoftInputHandler;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.torbelio.android.lastminute.R;

public class LoginCenterContent extends ExViewWidget implements ExBaseWidget.OnWidgetViewClickListener {

    /**
     * The fields are public so the host can read the typed values and the country code directly.
     */
    public RelativeLayout mRlPhoneDiv;
    public RelativeLayout mRlAccountDiv;
    public EditText       mEtPhoneAccount;
    public EditText       mEtPhonePassword;
    public EditText       mEtAccount;
    public EditText       mEtAccountPassword;
    public TextView       mTvForgetPassword;
    public TextView       mTvChangeLogin;
    public TextView       mBnLogin;
    public TextView       mPhoneCountryNum;

    /**
     * Can be null. hideKeyBoard checks for that, but the touch listener in onInitView calls it
     * directly.
     */
    SoftInputHandler mSoftInputHandler;
    View       contentView;
    private Activity activity;


    public LoginCenterContent(Activity activity, View contentView, SoftInputHandler sInputHandler) {
        super(activity, contentView);
        this.activity = activity;
        this.contentView = contentView;
        this.mSoftInputHandler = sInputHandler;
    }

    @Override
    protected void onInitView(View contentView, Object... args) {
        mRlPhoneDiv = (RelativeLayout) contentView.findViewById(R.id.rlPhoneDiv);
        mPhoneCountryNum = (TextView) contentView.findViewById(R.id.tvPhoneCountryNum);
        mEtPhoneAccount = (EditText) contentView.findViewById(R.id.etPhoneAccount);
        mEtPhonePassword = (EditText) contentView.findViewById(R.id.etPhonePassword);

        mRlAccountDiv = (RelativeLayout) contentView.findViewById(R.id.rlAccountDiv);
        mEtAccount = (EditText) contentView.findViewById(R.id.etAccount);
        mEtAccountPassword = (EditText) contentView.findViewById(R.id.etAccountPassword);

        mTvForgetPassword = (TextView) contentView.findViewById(R.id.tvForgetPassword);
        // Paint.setFlags replaces the whole flag set with underline only; it does not add to the
        // existing flags.
        mTvForgetPassword.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);// 字体下划线
        mBnLogin = (TextView) contentView.findViewById(R.id.tvLoginButton);
        mTvChangeLogin = (TextView) contentView.findViewById(R.id.tvChangeLogin);

        // The button and the view-based controls below pass the clicked view on to the host.
        // onWidgetViewClick in this class takes no part in that.
        mBnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callbackWidgetViewClickListener(v);
            }
        });
        mTvChangeLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callbackWidgetViewClickListener(v);
            }
        });
        mTvForgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callbackWidgetViewClickListener(v);
            }
        });
        View countryCodeView = contentView.findViewById(R.id.llCountryCodeDiv);
        countryCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callbackWidgetViewClickListener(v);
            }
        });
        View accountDel = contentView.findViewById(R.id.vAccountDel);
        accountDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callbackWidgetViewClickListener(v);
            }
        });

        View passwordDel = contentView.findViewById(R.id.vPassWordDel);
        passwordDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callbackWidgetViewClickListener(v);
            }
        });

        View phoneDel = contentView.findViewById(R.id.vPhoneDel);
        phoneDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callbackWidgetViewClickListener(v);
            }
        });

        View phonePassDel = contentView.findViewById(R.id.vPhonePasswordDel);
        phonePassDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callbackWidgetViewClickListener(v);
            }
        });

        // Each field drives the clear icon next to it, so an icon is visible only while its field
        // holds text.
        mEtPhoneAccount.addTextChangedListener(new TextChangeShowDelIcon(phoneDel));
        mEtPhonePassword.addTextChangedListener(new TextChangeShowDelIcon(phonePassDel));
        mEtAccount.addTextChangedListener(new TextChangeShowDelIcon(accountDel));
        mEtAccountPassword.addTextChangedListener(new TextChangeShowDelIcon(passwordDel));

        /**
         * 隐藏软键盘，点击外部布局
         */
        View mainView = contentView.findViewById(R.id.svDiv);
        // Returning false lets the scroll view still receive the touch for scrolling after the
        // keyboard is hidden.
        mainView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mSoftInputHandler.hideSoftInput(mEtPhonePassword);
                return false;
            }
        });
    }

    @Override
    public void onWidgetViewClick(View v) {
    }

    /**
     * Setting empty text fires the field's TextChangeShowDelIcon, which hides the clear icon as
     * well.
     */
    public void delEditTextView(EditText et) {
        et.setText("");
    }

    public TextView getTvCountryCode() {
        return mPhoneCountryNum;
    }

    /**
     * Only the fields of the pane currently visible are passed to hideSoftInput.
     */
    public void hideKeyBoard() {
        if (mSoftInputHandler != null) {
            if (isAccountLogin()) {
                if (mEtAccount != null)
                    mSoftInputHandler.hideSoftInput(mEtAccount);
                if (mEtAccountPassword != null) {
                    mSoftInputHandler.hideSoftInput(mEtAccountPassword);
                }
            } else {
                if (mEtPhoneAccount != null)
                    mSoftInputHandler.hideSoftInput(mEtPhoneAccount);
                if (mEtPhonePassword != null) {
                    mSoftInputHandler.hideSoftInput(mEtPhonePassword);
                }
            }
        }
    }

    public boolean isAccountLogin() {
        // Phone mode is assumed whenever the account pane is GONE or INVISIBLE.
        return mRlAccountDiv.getVisibility() == View.VISIBLE;
    }

    /**
     * Flips between the panes. From phone mode, the else branch runs: the account pane becomes
     * VISIBLE, the phone pane GONE, and the link reads phone_login. From account mode, the reverse
     * happens. The link always names the mode it switches back to.
     */
    public void changeLoginView() {
        int phoneVis = View.GONE, accountVis = View.VISIBLE;
        int phoneTextId, accountInAnimId, phoneOutAnimId;
        // The mode must be read before any visibility is changed, because the check itself is
        // based on visibility.
        if (isAccountLogin()) {
            phoneVis = View.VISIBLE;
            accountVis = View.GONE;

            phoneTextId = R.string.email_acount_login;

            accountInAnimId = R.anim.anim_in_to_leftout;
            phoneOutAnimId = R.anim.anim_rightout_to_in;
        } else {
            phoneTextId = R.string.phone_login;

            accountInAnimId = R.anim.anim_leftout_to_right;
            phoneOutAnimId = R.anim.anim_in_to_rightout;
        }

        // Both animations start first and the visibility changes after them, so each pane animates
        // as it appears or leaves.
        mRlAccountDiv.startAnimation(AnimationUtils.loadAnimation(getActivity().getApplicationContext(), accountInAnimId));
        mRlPhoneDiv.startAnimation(AnimationUtils.loadAnimation(getActivity().getApplicationContext(), phoneOutAnimId));

        mRlAccountDiv.setVisibility(accountVis);
        mRlPhoneDiv.setVisibility(phoneVis);

        mTvChangeLogin.setText(phoneTextId);
    }


    /**
     * 监听编辑框内容改变，是否显示清空的图标
     */
    class TextChangeShowDelIcon implements TextWatcher {
        View      mDelView;
        EditText  mEditText;

        public TextChangeShowDelIcon(View delView) {
            mDelView = delView;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Uses GONE and not INVISIBLE when empty, so the icon takes no layout space.
            if (!TextUtil.isEmpty(s)) {
                ViewUtil.showView(mDelView);
            } else {
                ViewUtil.goneView(mDelView);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
