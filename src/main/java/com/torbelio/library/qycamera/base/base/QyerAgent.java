/*
 * Sends analytics events and user, location, page and device attributes to the shared Analytics
 * singleton. Every event overload that takes parameters ends in the map version, after turning
 * "key|value" strings or QyEvent objects into a parameter map.
 */
package com.torbelio.library.qycamera.base.base;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.torbelio.analytics.Analytics;

import java.util.HashMap;
import java.util.Map;

public class QyerAgent {

    public static void onQyEvent(@NonNull String eventId) {
        Analytics.sharedInstance().recordEvent(eventId);
    }

    /**
     * Entries that are null, empty, have no pipe or start with it are skipped. For example,
     * "page|home" adds page → home, "a|b|c" adds a → b and drops c, and a repeated key keeps its
     * last value.
     */
    public static void onQyEvent(@NonNull String eventId, @NonNull String... kv) {
        Map<String, Object> map = new HashMap<>();
        if (kv.length != 0) {
            for (String s : kv) {
                if (!TextUtils.isEmpty(s) && s.indexOf("|") > 0) {
                    // "key|value" pairs; the pipe must be escaped for the regex split
                    String[] temps = s.split("\\|", -1);
                    // The limit of -1 keeps a trailing empty part, so "tag|" gives the value ""
                    // and temps[1] exists.
                    map.put(temps[0], temps[1]);
                }
            }
        }
        onQyEvent(eventId, map);
    }

    /**
     * Null events and events with an empty key are skipped, and a later event with the same key
     * replaces an earlier one.
     */
    public static void onQyEvent(@NonNull String eventId, QyEvent... qyEvents) {
        Map<String, Object> map = new HashMap<>();
        if (qyEvents.length != 0) {
            for (QyEvent q : qyEvents) {
                if (q != null && q.isNotEmpty()) {
                    map.put(q.key, q.obj);
                }
            }
        }
        onQyEvent(eventId, map);
    }

    public static void onQyEvent(@NonNull String eventId, Map<String, Object> keyValeMap) {
        Analytics.sharedInstance().recordEvent(eventId, keyValeMap);
    }

    public static void setUserId(String userId) {
        Analytics.sharedInstance().setUserId(userId);
    }

    /**
     * Coordinates are passed as Double.toString text, so 31.2 becomes "31.2".
     */
    public static void setLocation(double latitude, double longitude) {
        Analytics.sharedInstance().setLocation(String.valueOf(latitude), String.valueOf(longitude));
    }

    public static void setPageDpl(String pageDpl) {
        Analytics.sharedInstance().setPageDpl(pageDpl);
    }

    public static void setIMEI(String imei) {
        Analytics.sharedInstance().setIMEI(imei);
    }

    public static void setPushInfo(String key, String deviceToken) {
        Analytics.sharedInstance().setPushInfo(key, deviceToken);
    }

    public static void setDebug(boolean debug) {
        Analytics.sharedInstance().setLoggingEnabled(debug);
        Analytics.sharedInstance().setHttpPostForced(debug);
    }

    public static class QyEvent {
        public String key;
        public Object obj;

        public boolean isNotEmpty() {
            return !TextUtils.isEmpty(key);
        }

        public QyEvent(@NonNull String key, Object obj) {
            this.key = key;
            this.obj = obj;
        }
    }

}
