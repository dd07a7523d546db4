/*
 * Static pass-throughs to UmengAgent: the event methods report an event id, with or without a
 * label, and reportError reports a caught throwable.
 */
package com.torbelio.android.lib.analytics;

import android.content.Context;

import com.torbelio.android.lib.util.UmengAgent;

/**
 * Reports the lastminute screens' click events, with an optional label, and caught errors to Umeng.
 */
public class EventTracker {

    public static void onEvent(Context context, String eventId) {
        UmengAgent.onEvent(context, eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        UmengAgent.onEvent(context, eventId, label);
    }

    /**
     * Makes the same call as the three-argument onEvent.
     */
    public static void onEventWithLabel(Context context, String eventId, String label) {
        UmengAgent.onEvent(context, eventId, label);
    }

    /**
     * Makes the same call as the two-argument onEvent.
     */
    public static void trackEvent(Context context, String eventId) {
        UmengAgent.onEvent(context, eventId);
    }

    public static void reportError(Context context, Throwable error) {
        UmengAgent.onException(context, error);
    }
}
