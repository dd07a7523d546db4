package com.torbelio.android.jinnang.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torbelio.android.jinnang.activity.launcher.SplashActivity;
import com.torbelio.android.jinnang.activity.main.MainActivityIntentHelper;
import com.torbelio.android.jinnang.activity.main.PushHelperActivity;

/**
 * Takes the tap on a push notification: with the main screen running, the push's page opens at once
 * (PushHelperActivity); otherwise the app starts from the launcher, which hands the push on to the
 * main screen.
 */
public class QaPushStartActivityReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!MainActivityIntentHelper.checkIsPushIntent(intent)) {
            return;
        }
        Class<?> target = MainActivityIntentHelper.mIsMainActivityAlive ? PushHelperActivity.class : SplashActivity.class;
        Intent start = new Intent(context, target);
        start.putExtras(intent);
        start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(start);
    }
}
