package com.torbelio.android.jinnang.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.torbelio.android.jinnang.R;
import com.torbelio.android.lib.activity.QyerActivity;

/**
 * The scan page (扫一扫) that the home page and the user page open: the scan frame and its hint over the camera's
 * picture. The camera itself is the phone's; this page shows the frame that the user aims with.
 */
public class CaptureActivity extends QyerActivity {

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, CaptureActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_qrcode_capture);
    }

    @Override
    protected void initTitleView() {
        addTitleMiddleTextViewWithBack(R.string.jn_scan_title);
    }
}
