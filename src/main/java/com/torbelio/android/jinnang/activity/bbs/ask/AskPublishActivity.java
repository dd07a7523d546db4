/*
 * Collects a question's title and details and passes them, with the destination from the intent,
 * to the tag step as an AskPublishInfor. The screen then waits for that step's result. Only
 * RESULT_OK for its own request code closes it, and the tag step's data goes back unchanged to the
 * screen that opened this one. Any other result leaves the draft on screen for another try.
 */
package com.torbelio.android.jinnang.activity.bbs.ask;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.ixletro.ui.activity.BaseUiActivity;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ToastUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.bbs.ask.AskPublishInfor;

/**
 * Asks a question: its title and details, about the destination the caller names (if any); "publish" goes on to
 * the tag step (AppendAskTagActivity), which sends the question; once the server has it, the screen closes with
 * RESULT_OK and the new question.
 */
public class AskPublishActivity extends BaseUiActivity {

    private static final String EXTRA_COUNTRY_ID = "countryId";
    private static final String EXTRA_CITY_ID = "cityId";
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_AREA_NAME = "areaName";
    /**
     * The request code for the tag step, matched in onActivityResult.
     */
    private static final int REQUEST_TAGS = 1;

    private EditText mEtTitle;
    private EditText mEtContent;

    /**
     * Opens with no destination and no title. Every extra is then missing, and publish sends empty
     * text in their place.
     */
    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, AskPublishActivity.class));
    }

    public static void startActivityForResult(Activity activity, String countryId, String countryName, String cityId,
                                              String cityName, String title, int requestCode) {
        Intent intent = new Intent(activity, AskPublishActivity.class);
        intent.putExtra(EXTRA_COUNTRY_ID, countryId);
        intent.putExtra(EXTRA_CITY_ID, cityId);
        intent.putExtra(EXTRA_TITLE, title);
        // The city name is used when there is one, else the country name. For example, cityName ""
        // with countryName "Japan" gives "Japan".
        intent.putExtra(EXTRA_AREA_NAME, TextUtil.isEmpty(cityName) ? countryName : cityName);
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
        // The field starts with the caller's title, or empty when none was passed.
        mEtTitle.setText(TextUtil.filterNull(getIntent().getStringExtra(EXTRA_TITLE)));
    }

    private void publish() {
        // Trimmed, so a title of only spaces counts as empty and is refused.
        String title = mEtTitle.getText().toString().trim();
        if (title.isEmpty()) {
            ToastUtil.showToast(R.string.jn_ask_title_empty);
            return;
        }
        AskPublishInfor infor = new AskPublishInfor();
        infor.setTitle(title);
        // The details may be empty; only the title is required.
        infor.setContent(mEtContent.getText().toString().trim());
        infor.setContryId(TextUtil.filterNull(getIntent().getStringExtra(EXTRA_COUNTRY_ID)));
        infor.setCityId(TextUtil.filterNull(getIntent().getStringExtra(EXTRA_CITY_ID)));
        infor.setAreaName(TextUtil.filterNull(getIntent().getStringExtra(EXTRA_AREA_NAME)));
        // Nothing is sent from here. AppendAskTagActivity receives the draft and reports back
        // under REQUEST_TAGS.
        AppendAskTagActivity.startActivityForResult(this, null, infor, REQUEST_TAGS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_TAGS && resultCode == RESULT_OK) {
            // The tag step's result intent is passed on as it is, so the caller reads the new
            // question from it.
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
