/*
 * Shows the message passed in the "message" extra, then closes itself after SHOW_MILLIS.
 */
package com.torbelio.android.auth.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.ixletro.ui.activity.BaseUiActivity;
import com.torbelio.android.auth.R;

/**
 * The greeting after a sign-in ("Hi，name / 继续旅程吧"), shown briefly, then closed.
 */
public class WelcomeActivity extends BaseUiActivity {

    /**
     * 1500 ms, that is 1.5 seconds on screen before finish runs.
     */
    private static final long SHOW_MILLIS = 1500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_login_welcome);
        ((TextView) findViewById(R.id.tvWelcome)).setText(getIntent().getStringExtra("message"));
        // Posted on the main looper, so finish runs on the UI thread 1500 ms after onCreate.
        new Handler(Looper.getMainLooper()).postDelayed(this::finish, SHOW_MILLIS);
    }

    public static void startActivity(Activity activity, String message) {
        activity.startActivity(new Intent(activity, WelcomeActivity.class).putExtra("message", message));
    }
}
