/*
 * Shows the self-travel safety agreement as a web page inside the shared web-activity base, under
 * a title with a back button; other screens open it only through the static launch helper.
 */
package com.torbelio.android.lastminute.activity.user.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.webview.BaseWebActivity;

public class SelfTravelSafeAgreementActivity extends BaseWebActivity {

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
        addTitleMiddleTextViewWithBack(R.string.self_travel_safe);
    }

    @Override
    protected void initViews() {
        // The page address is a fixed constant, so every opening of this screen loads the same
        // agreement.
        initConfig(false, "http://m.travelsite.example/z/regulation?ptype=1018&source=app2", false);
    }

    /**
     * Starts this screen with an explicit intent carrying no extras, since nothing here reads the
     * intent.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, SelfTravelSafeAgreementActivity.class);
        activity.startActivity(intent);
    }

}
