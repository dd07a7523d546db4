package com.torbelio.android.auth.activity;

import android.app.Activity;
import android.content.Intent;

import com.torbelio.android.auth.R;

/**
 * Verifies a risky account with a code sent to its mail address.
 */
public class VerifyAccountEmailActivity extends VerifyAccountPhoneActivity {

    @Override
    protected String getWay() {
        return "email";
    }

    @Override
    protected int getTitleRes() {
        return R.string.verify_by_email;
    }

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, VerifyAccountEmailActivity.class));
    }
}
