/*
 * Collects feedback text and posts it with where it came from. The two launchers put the type and,
 * for a guide, its name, page and prefilled text into the intent. initContentView copies that text
 * into the editor, and send reads the other extras back when it builds the post. A successful post
 * shows a toast and closes the screen; a failure shows the no-network toast and leaves the text in
 * place.
 */
package com.torbelio.android.jinnang.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.EditText;

import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.ixletro.ui.activity.BaseUiActivity;
import com.ixletro.utils.ToastUtil;
import com.rentalor.util.TextUtil;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.httptask.BaseHtpUtil;
import com.torbelio.android.jinnang.httptask.HttpApi;

import java.util.Map;

/**
 * Feedback to the app's makers: the user writes a text (a guide's page may fill it in first) and
 * sends it with the device, the app version and where it came from (type, guide and page).
 */
public class FeedBackActivity extends BaseUiActivity {

    /**
     * Filled in initContentView and read by send.
     */
    private EditText mEtContent;

    /**
     * Settings entry: only the type is put, so send finds no guide name or page, and the editor
     * starts from a missing content extra.
     */
    public static void startActivityForSetting(Activity activity, int type) {
        Intent intent = new Intent(activity, FeedBackActivity.class);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    /**
     * Guide entry: the name, page and text come from the calling guide page.
     */
    public static void startActivityForJn(Activity activity, String jnName, int type, String page, String content) {
        Intent intent = new Intent(activity, FeedBackActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("jnName", jnName);
        intent.putExtra("page", page);
        intent.putExtra("content", content);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_jn_feedback);
    }

    @Override
    protected void initTitleView() {
        disableTitleMore();
        super.initTitleView();
        setTitle(R.string.feedback_title);
        addTitleBackView();
        // The title-bar button is the only way to send.
        addTitleRightView(getString(R.string.feedback_send), v -> send());
    }

    @Override
    protected void initContentView() {
        mEtContent = (EditText) findViewById(R.id.etContent);
        mEtContent.setText(TextUtil.filterNull(getIntent().getStringExtra("content")));
    }

    private void send() {
        // Trimmed, so text of only spaces counts as empty and sends nothing.
        String content = mEtContent.getText().toString().trim();
        if (content.isEmpty()) {
            ToastUtil.showToast(R.string.feedback_empty);
            return;
        }
        Map<String, String> params = BaseHtpUtil.getBaseParams();
        // A missing token, guide name or page passes through filterNull rather than being put as
        // null.
        params.put("oauth_token", TextUtil.filterNull(QaApplication.getUserManager().getUserToken()));
        params.put("content", content);
        // With no type extra the type is 1.
        params.put("type", String.valueOf(getIntent().getIntExtra("type", 1)));
        params.put("jn_name", TextUtil.filterNull(getIntent().getStringExtra("jnName")));
        params.put("page", TextUtil.filterNull(getIntent().getStringExtra("page")));
        // Joins the model name, " Android " and the OS release string.
        params.put("device", Build.MODEL + " Android " + Build.VERSION.RELEASE);
        // The reply body is not read, so it is parsed as a plain Object.
        QyerRequest<Object> request = QyerReqFactory.newPost(HttpApi.URL_POST_APP_FEEDBACK, Object.class, params);
        // On success the activity closes; on error it stays open so the user can try again.
        JoyHttp.getLauncher().launchRefreshOnly(request).subscribe(result -> {
            ToastUtil.showToast(R.string.feedback_sent);
            finish();
        }, throwable -> ToastUtil.showToast(R.string.toast_common_no_network));
    }
}
