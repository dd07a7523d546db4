/*
 * Lets the user write and post a consultation question about the listing whose id arrives in the
 * "lid" extra. The text field is capped at 140 characters. A counter in the form current/max turns
 * green while there is any text and gray when it is empty. Publishing validates the trimmed length
 * and sends the request through executeHttpTask with a blocking progress dialog. Success returns
 * RESULT_OK to the caller, which ConsultationDetailActivity uses to reload its page.
 */
package com.torbelio.android.lastminute.activity.user.consultation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rentalor.helper.KeyboardHelper;
import com.rentalor.util.StringUtil;
import com.rentalor.view.QaTextView;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.httptask.ConsultationHttpUtil;
import com.torbelio.android.lastminute.util.DialogFactory;
import com.torbelio.android.lastminute.widget.dialog.LoadingDialog;
import com.torbelio.android.lib.activity.QyerActivity;
import com.torbelio.android.lib.httptask.HttpTaskCallback;

/**
 * 问答提交
 */
public class ConsultationPublishActivity extends QyerActivity implements TextWatcher {

    private QaTextView countText;
    private EditText contentEdit;
    /**
     * Used both by the input LengthFilter and by the counter text, so changing it updates the
     * limit and the displayed maximum together.
     */
    private final int maxLength = 140;
    private KeyboardHelper keyboardHelper;
    private LoadingDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_user_consultation);
    }

    @Override
    protected void initData() {
        keyboardHelper = new KeyboardHelper(this);
    }

    @Override
    protected void initTitleView() {
        TextView tvTitleLeft = addTitleLeftTextView(R.string.cancle, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyboardHelper.hideSoftInputAndFinish(contentEdit);
            }
        });
        tvTitleLeft.setTextColor(getResources().getColor(R.color.ql_green_80));
        tvTitleLeft.setTextSize(15f);
        addTitleMiddleTextView(R.string.user_publish_consultation_title);
        TextView tvTitleRight = addTitleRightTextView(R.string.user_publish, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        tvTitleRight.setTextColor(getResources().getColor(R.color.ql_green_80));
        tvTitleRight.setTextSize(15f);
        getTitleView().setBackgroundResource(R.color.white_normal);
        // The title's left view is made able to take focus, including in touch mode.
        getTitleLeftView().setFocusable(true);
        getTitleLeftView().setFocusableInTouchMode(true);
    }

    @Override
    protected void initContentView() {
        countText = (QaTextView) findViewById(R.id.tvInputNum);
        countText.setText(getResources().getString(R.string.fmt_bbs_reply_input_num,
                String.valueOf(0), String.valueOf(maxLength)));
        countText.setTextColor(getResources().getColor(R.color.ql_gray_trans_40));
        contentEdit = (EditText) findViewById(R.id.ed_content);
        contentEdit.addTextChangedListener(this);
        // LengthFilter rejects characters beyond 140, so the text in the field cannot grow past
        // maxLength.
        contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    private void submit() {
        // Length is checked after trimming, so only spaces count as empty, and 1 to 9 real
        // characters are too short: "  abc  " trims to 3 and gets the invalid toast. The text
        // actually sent is the untrimmed field content.
        if (contentEdit.getText().toString().trim().length() < 1) {
            showToast(R.string.user_publish_content_empty);
        } else if (contentEdit.getText().toString().trim().length() > 0 &&
                contentEdit.getText().toString().trim().length() < 10) {
            showToast(R.string.user_publish_content_invalid);
        } else {
            // The request uses task id 0, and abortHttpTask(0) is called first with that same id.
            abortHttpTask(0);
            executeHttpTask(0, ConsultationHttpUtil.postUserConsultation(contentEdit.getText().toString(),getIntent().getStringExtra("lid")),
                    new HttpTaskCallback<Object>(Object.class) {
                        @Override
                        public void onTaskPre() {
                            showProgress();
                        }

                        @Override
                        public void onTaskResult(Object result) {
                            onUmengEvent("Contactaddsuccess");
                            hideProgress();
                            showToast(R.string.bbs_reply_success);
                            // The result is set before the keyboard helper finishes the activity,
                            // so the caller receives RESULT_OK.
                            setResult(Activity.RESULT_OK);
                            keyboardHelper.hideSoftInputAndFinish(contentEdit);
                        }

                        @Override
                        public void onTaskFailed(int errorCode, String errorMsg) {
                            hideProgress();
                            // A server-supplied error message is preferred, with the generic
                            // failure string as a fallback.
                            if (!StringUtil.isEmpty(errorMsg)) {
                                showToast(errorMsg);
                            } else {
                                showToast(R.string.bbs_reply_lost);
                            }
                        }
                    });

        }
    }

    private void showProgress() {
        // The loading dialog is created on first use and reused for later submits.
        if (progressDialog == null) {
            progressDialog = DialogFactory.createLoadingDialog(this, "正在提交...");
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A count of 0 turns the counter gray and 1 to 140 turns it green, so 12 characters show
        // as 12 of 140 in green.
        int num = s.toString().length();
        if (num > 0 && num <= maxLength) {
            countText.setTextColor(getResources().getColor(R.color.ql_green));
        } else {
            countText.setTextColor(getResources().getColor(R.color.ql_gray_trans_40));
        }
        countText.setText(getResources().getString(R.string.fmt_bbs_reply_input_num,
                String.valueOf(num), String.valueOf(maxLength)));
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    public static void start(Activity activity, String lid,int requestCode) {
        Intent intent = new Intent(activity, ConsultationPublishActivity.class);
        intent.putExtra("lid", lid);
        activity.startActivityForResult(intent, requestCode);
    }
}
