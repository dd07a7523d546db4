// Stand-in for Umeng analytics' MobclickAgent: records each call in memory (events()) and sends nothing.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MobclickAgent {

    private static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

    public static class UMAnalyticsConfig {
        final String appKey;
        final String channel;

        public UMAnalyticsConfig(Context context, String appKey, String channel) {
            this.appKey = appKey;
            this.channel = channel;
        }
    }

    /** What has been recorded, oldest first. */
    public static List<String> events() {
        return EVENTS;
    }

    public static void startWithConfigure(UMAnalyticsConfig config) {
        EVENTS.add("start:" + config.appKey + ":" + config.channel);
    }

    public static void onResume(Context context) {
        EVENTS.add("resume");
    }

    public static void onPause(Context context) {
        EVENTS.add("pause");
    }

    public static void onPageStart(String page) {
        EVENTS.add("pageStart:" + page);
    }

    public static void onPageEnd(String page) {
        EVENTS.add("pageEnd:" + page);
    }

    public static void onEvent(Context context, String eventId) {
        EVENTS.add("event:" + eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        EVENTS.add("event:" + eventId + ":" + label);
    }

    /**
     * The map argument is ignored, so the record holds only the event id and value, whereas
     * Umeng's agent sends the map's attributes with the event.
     */
    public static void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
        EVENTS.add("eventValue:" + eventId + ":" + value);
    }

    public static void reportError(Context context, String error) {
        EVENTS.add("error:" + error);
    }

    public static void reportError(Context context, Throwable error) {
        EVENTS.add("error:" + error);
    }
}
