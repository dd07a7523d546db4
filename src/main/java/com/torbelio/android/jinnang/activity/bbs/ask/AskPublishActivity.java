package com.torbelio.android.jinnang.activity.bbs.ask;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.ixletro.ui.activity.BaseUiActivity;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ToastUtil;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.httptask.BaseHtpUtil;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.lib.QyerErrorAction;

import java.util.Map;

/**
 * Asks a question: its title and details, about the destination the caller names (if any); once the
 * server has it, the screen closes with RESULT_OK.
 */
public class AskPublishActivity extends BaseUiActivity {

    private static final String EXTRA_COUNTRY_ID = "countryId";
    private static final String EXTRA_CITY_ID = "cityId";
    private static final String EXTRA_TITLE = "title";

    private EditText mEtTitle;
    private EditText mEtContent;

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, AskPublishActivity.class));
    }

    public static void startActivityForResult(Activity activity, String countryId, String countryName, String cityId,
                                              String cityName, String title, int requestCode) {
        Intent intent = new Intent(activity, AskPublishActivity.class);
        intent.putExtra(EXTRA_COUNTRY_ID, countryId);
        intent.putExtra(EXTRA_CITY_ID, cityId);
        intent.putExtra(EXTRA_TITLE, title);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_ask_publish);
    }

    @Override
    protected void initTitleView() {
        addTitleBackView();
        setTitle(R.string.jn_ask);
        addTitleRightView(getString(R.string.jn_ask_publish), v -> publish());
        super.initTitleView();
    }

    @Override
    protected void initContentView() {
        mEtTitle = (EditText) findViewById(R.id.etAskTitle);
        mEtContent = (EditText) findViewById(R.id.etAskContent);
        mEtTitle.setText(TextUtil.filterNull(getIntent().getStringExtra(EXTRA_TITLE)));
    }

    private void publish() {
        String title = mEtTitle.getText().toString().trim();
        if (title.isEmpty()) {
            ToastUtil.showToast(R.string.jn_ask_title_empty);
            return;
        }
        Map<String, String> params = BaseHtpUtil.getBaseParams();
        params.put("oauth_token", QaApplication.getUserManager().getUserToken());
        params.put("title", title);
        params.put("content", mEtContent.getText().toString().trim());
        params.put("country_id", TextUtil.filterNull(getIntent().getStringExtra(EXTRA_COUNTRY_ID)));
        params.put("city_id", TextUtil.filterNull(getIntent().getStringExtra(EXTRA_CITY_ID)));
        QyerRequest<Object> request = QyerReqFactory.newPost(HttpApi.URL_POST_ASK_ADD_ASK, Object.class, params,
                BaseHtpUtil.getBaseHeader());
        JoyHttp.getLauncher().launchRefreshOnly(request).subscribe(result -> {
            ToastUtil.showToast(R.string.jn_ask_published);
            setResult(RESULT_OK);
            finish();
        }, new QyerErrorAction());
    }
}
