/*
 * Lets a signed-in user redeem a coupon by number and password, then reports back to the screen
 * that opened it. Callers use one of the static starters, which pack the cid, price and a
 * prefilled code into the intent. initContentView copies that code into the number field, and a
 * text watcher enables the add button once the number is non-blank. A tap posts both fields plus
 * cid and price, with a progress dialog shown until the reply or error arrives. Every exit goes
 * through setResult, which returns RESULT_OK with a hasSuccess flag that the list screen uses to
 * decide whether to reload.
 */
package com.torbelio.android.jinnang.activity.deal.coupon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rentalor.util.DeviceUtil;
import com.rentalor.util.TextUtil;
import com.ixletro.http.JoyError;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.torbelio.android.auth.activity.LoginFragmentActivity;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.webview.SubjectDetailActivity;
import com.torbelio.android.jinnang.bean.deal.CouponAddResponse;
import com.torbelio.android.jinnang.httptask.DealHtpUtil;
import com.torbelio.android.jinnang.utils.QaDialogBaseUtil;
import com.torbelio.android.lib.dialog.QyerTextProgressDialog;
import com.torbelio.android.lib.QyerErrorAction;
import com.torbelio.android.lib.activity.QyerActivity;

import rx.functions.Action0;
import rx.functions.Action1;

public class CouponAddActivity extends QyerActivity {
    private EditText                mEtCouponNum;
    private EditText                mEtCouponPwd;
    private TextView                mTvAdd;
    /**
     * Tracks the add button's look: true only after setAddButtonStatus(true). Taps are ignored
     * while it is false.
     */
    private boolean                 isButtonActive;
    private String                  mCode;
    private QyerTextProgressDialog    mLoadingDialog;
    /**
     * Set once a reply reports status 1 and never reset, so the result flag stays true even if the
     * user then leaves early with back.
     */
    private boolean                 mHasSuccess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_deal_coupon_add);
    }

    @Override
    protected void initData() {
        mCode = getIntent().getStringExtra("code");
    }

    @Override
    protected void initTitleView() {
        addTitleLeftBackView(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Title back also goes through setResult, so the caller receives the hasSuccess
                // flag instead of a plain cancel.
                setResult();
            }
        });
        addTitleMiddleTextView(getString(R.string.title_coupon_add));
        addTitleRightImageView(R.drawable.ic_info, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the coupon usage help page in a web view, titled with the
                // usage-description string.
                SubjectDetailActivity.startActivity(CouponAddActivity.this, "https://m.travel.example/u/promocode/Q&A?source=app2", getString(R.string.coupon_using_desc));
            }
        });
    }

    @Override
    protected void initContentView() {
        mEtCouponNum = (EditText) findViewById(R.id.etCouponNum);
        mEtCouponPwd = (EditText) findViewById(R.id.etCouponPwd);
        mTvAdd = (TextView) findViewById(R.id.tvCouponAdd);
        mTvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button stays clickable while grey; this flag is what blocks empty
                // submissions.
                if (isButtonActive) {
                    postAddCoupon(mEtCouponNum.getText().toString(), mEtCouponPwd.getText().toString());
                }
            }
        });
        mEtCouponNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the number field is watched, so the password may be empty when the button
                // is active. Whitespace counts as empty: typing two spaces trims to "" and takes
                // the else branch, greying the button. The !isButtonActive guard skips repeated
                // background resets while more characters are typed.
                if (TextUtil.isNotEmpty(s.toString().trim()) && !isButtonActive) {
                    setAddButtonStatus(true);
                } else if (TextUtil.isEmpty(s.toString().trim())) {
                    setAddButtonStatus(false);
                }
            }
        });

        // Setting the text fires the watcher above, so a prefilled code also enables the button.
        if (TextUtil.isNotEmpty(mCode)) {
            mEtCouponNum.setText(mCode);
        }
    }

    private void postAddCoupon(final String strCouponNum, final String strCouponPwd) {
        // Checks run in order, network then login; either failure returns before any request is
        // built, so no dialog appears.
        if (DeviceUtil.isNetworkDisable()) {
            showToast(R.string.toast_common_no_network);
            return;
        }
        if (!QaApplication.getUserManager().isLogin()) {
            // Request code 99 is used for the login screen.
            LoginFragmentActivity.startActivityForResult(CouponAddActivity.this, 99);
            return;
        }

        // cid and price come straight from the intent; when the screen is opened from the user's
        // coupon list they are empty strings.
        QyerRequest request = QyerReqFactory.newPost(DealHtpUtil.URL_POST_ADD_COUPON, CouponAddResponse.class,
                DealHtpUtil.postAddCouponParams(strCouponNum, strCouponPwd, getIntent().getStringExtra("cid"), getIntent().getStringExtra("price")), DealHtpUtil.getBaseHeader());
        JoyHttp.getLauncher().launchRefreshOnly(request)
               .doOnSubscribe(new Action0() {
                   @Override
                   public void call() {
                       showLoadingDialog();
                   }
               })
               .subscribe(new Action1<CouponAddResponse>() {
                   @Override
                   public void call(CouponAddResponse response) {
                       hideLoadingDialog();
                       // Both accepted and rejected coupons arrive here; only the status check in
                       // handleAddResult separates them.
                       handleAddResult(response);
                   }
               }, new QyerErrorAction() {
                   @Override
                   public void call(Throwable throwable) {
                       hideLoadingDialog();
                       // On an error the password is wiped and the field unfocused before the base
                       // action handles the throwable.
                       mEtCouponPwd.setText("");
                       mEtCouponPwd.clearFocus();
                       super.call(throwable);
                   }

                   @Override
                   public void call(JoyError joyError) {
                       super.call(joyError);
                       // A cancelled request gets no failure toast.
                       if (joyError.isCancelCaused()) {
                           return;
                       }
                       showToast(R.string.coupon_add_failed);
                   }
               });

    }

    private void showLoadingDialog() {
        // Created on the first submit and reused for later ones; show is skipped if the dialog is
        // already visible, so repeated taps do not stack it.
        if (mLoadingDialog == null) {
            mLoadingDialog = QaDialogBaseUtil.getProgressDialogCancelDisable(this, "正在提交...");
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    private void hideLoadingDialog() {
        // The null check covers an error that arrives before any dialog was created.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    public void setAddButtonStatus(boolean isActive) {
        if (isActive) {
            // The active look uses a selector drawable; the inactive look is a flat sold-out
            // colour.
            mTvAdd.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_bg_deal_detail_login_btn));
            isButtonActive = true;
        } else {
            mTvAdd.setBackgroundColor(getResources().getColor(R.color.ql_product_type_sale_out));
            isButtonActive = false;
        }
    }

    private void handleAddResult(CouponAddResponse response) {
        // Status 1 is the only success value; any other status is treated as a rejected coupon,
        // and the password is cleared for a retry.
        if (response.getStatus() == 1) {
            mHasSuccess = true;

            // Waits 2000 ms so the server's message toast can be read before closing. The
            // isFinishing check stops a second finish if the user already left with back during
            // the delay.
            mTvAdd.postDelayed(new Runnable() {
                @Override public void run() {
                    if (!isFinishing()) {
                        setResult();
                    }
                }
            }, 2000);

        } else {
            mEtCouponPwd.setText("");
            mEtCouponPwd.clearFocus();
        }

        // The server's message is shown in both branches.
        showToast(response.getMsg());
    }

    private void setResult() {
        Intent intent = new Intent();
        intent.putExtra("hasSuccess", mHasSuccess);
        // Always RESULT_OK, even after a failure, so callers must read hasSuccess rather than the
        // result code.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here so it returns the flag instead of the default cancelled result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Opened from the user's own coupon list: no cid, no price, no prefilled code.
     */
    public static void startActivityForResultFromMyCoupon(Activity activity, int requestCode) {
        startActivity(activity, "", "", "", true, requestCode);
    }

    /**
     * Opened while choosing a coupon for an order: cid and price are sent along with the add
     * request.
     */
    public static void startActivityForResultFromAvailable(Activity activity, String cid, String price, int requestCode) {
        startActivity(activity, cid, price, "", false, requestCode);
    }

    /**
     * Prefills the number field with code and uses request code 99.
     */
    public static void staticActivityWithCode(Activity activity, String code) {
        startActivity(activity, "", "", code, true, 99);
    }


    /**
     * All starters funnel here. "code" is read back in initData, and "cid" and "price" are read
     * back in postAddCoupon.
     */
    public static void startActivity(Activity activity, String cid, String price, String code, boolean isFromMyCouponList, int requestCode) {
        Intent intent = new Intent(activity, CouponAddActivity.class);
        intent.putExtra("cid", cid);
        intent.putExtra("price", price);
        intent.putExtra("code", code);
        intent.putExtra("isFromMyCouponList", isFromMyCouponList);
        activity.startActivityForResult(intent, requestCode);
    }
}
