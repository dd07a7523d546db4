/*
 * Shows the common user questions page inside the shared web-activity base, under a title with a
 * back button.
 */
package com.torbelio.android.lastminute.activity.user.setting;

import android.os.Bundle;

import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.webview.BaseWebActivity;

/**
 * des:用户常见问题
 */
public class UserQuestionsActivity extends BaseWebActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(0);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initContentView() {

    }

    @Override
    protected void initTitleView() {
        addTitleMiddleTextViewWithBack(R.string.common_questions);
    }

    @Override
    protected void initViews() {
        // The address is a fixed constant passed with both flags false, so each opening of this
        // screen loads the same help page.
        initConfig(false, "http://m.travelsite.example/z/help/?source=app2",false);
    }
}
