package com.torbelio.android.auth.util;

import com.rentalor.context.ExApplication;
import com.umeng.analytics.MobclickAgent;

/**
 * Counts the sign-in pages' events in the app's analytics.
 */
public class QyerAgent {

    public static void onQyEvent(String eventId) {
        MobclickAgent.onEvent(ExApplication.getContext(), eventId);
    }
}
