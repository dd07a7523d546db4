package com.torbelio.android.jinnang.activity.debug;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.rentalor.http.ApiBaseUrl;
import com.rentalor.util.AppInfoUtil;
import com.torbelio.android.jinnang.DeviceCons;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.lib.activity.QyerActivity;

/**
 * The developer page that the settings open after four quick taps on "about": what this build talks to and as whom
 * (version, channel, device, server, user).
 */
public class DebugActivity extends QyerActivity {

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, DebugActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_debug);
    }

    @Override
    protected void initTitleView() {
        addTitleMiddleTextViewWithBack(R.string.jn_debug_title);
    }

    @Override
    protected void initContentView() {
        ((TextView) findViewById(R.id.tvDebugInfo)).setText(getString(R.string.jn_debug_info, AppInfoUtil.getVersionName(),
                DeviceCons.APP_CHANNEL_NAME, DeviceCons.DEVICE_IMEI, ApiBaseUrl.get(), QaApplication.getUserManager().getUserId()));
    }
}
