/*
 * Hosts one settings screen chosen by the SETTING_TYPE passed in the intent. The title comes from
 * "data01", the screen type from "data02" and an optional Bundle from "data03".
 * switchSettingContent builds the matching widget and uses its view as the content. A missing type
 * falls back to the privacy screen.
 */
package com.torbelio.android.jinnang.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.ixletro.ui.activity.BaseUiActivity;
import com.ixletro.utils.TextUtil;
import com.torbelio.android.jinnang.R;

public class CommonSimpleSettingActivity extends BaseUiActivity {


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Picks the content only after the base activity has been created.
        switchSettingContent();
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        // filterNull is applied to the title before it is set, in case the "data01" extra is
        // missing.
        setTitle(TextUtil.filterNull(getIntent().getStringExtra("data01")));
    }

    @Override
    protected void initContentView() {
        super.initContentView();
    }

    private void switchSettingContent() {
        SETTING_TYPE type = (SETTING_TYPE) getIntent().getSerializableExtra("data02");
        // Only the age screen receives this Bundle; the other widgets are built without it.
        Bundle bundle = getIntent().getBundleExtra("data03");
        // A missing or unreadable "data02" extra shows the privacy screen.
        if (type == null) {
            type = SETTING_TYPE.SETTING_PRIVACY;
        }
        switch (type) {
            case SETTING_PRIVACY:
                setContentView(new PrivacySettingWidget(this, View.inflate(this, R.layout.view_setting_privacy, null))
                        .getContentParent());
                break;
            case SETTING_VIDEO:
                setContentView(new VideoSettingWidget(this, View.inflate(this, R.layout.view_setting_video, null)).getContentView());
                break;
            case SETTING_AGE:
                setContentView(new AgeSettingWidget(this, View.inflate(this, R.layout.view_setting_age, null), bundle).getContentView());
                break;
            default:
                break;
        }
    }

    public static void startActivity(Activity context, String title, SETTING_TYPE type) {
        // Passes a null Bundle, so an age screen opened this way has no profile to pre-check from.
        startActivity(context, title, type, null);
    }

    public static void startActivity(Activity context, String title, SETTING_TYPE type, Bundle bundle) {
        Intent intent = new Intent(context, CommonSimpleSettingActivity.class);
        intent.putExtra("data01", title);
        intent.putExtra("data02", type);
        intent.putExtra("data03", bundle);
        context.startActivity(intent);
    }

    /**
     * Passed through the intent as a Serializable extra and read back by switchSettingContent.
     */
    public enum SETTING_TYPE {
        SETTING_PRIVACY,
        SETTING_VIDEO,
        SETTING_AGE
    }
}
