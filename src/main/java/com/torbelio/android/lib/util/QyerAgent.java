/*
 * Static front for the analytics singleton: every onQyEvent overload ends in recordEvent, with
 * just a key or with a parameter map built from a click value or from QyEvent key/value pairs.
 * setSearchEvent records a search under fixed parameter names, and the setters forward user,
 * location, device, push and debug settings. The onGrowingIo methods return at once while
 * disableGIO is true.
 */
package com.torbelio.android.lib.util;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.rentalor.util.LogMgr;
import com.ixletro.utils.TextUtil;
import com.torbelio.analytics.Analytics;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class QyerAgent {

    /**
     * Key/value pair for the varargs onQyEvent; an empty key makes isNotEmpty false, so the pair
     * is dropped.
     */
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

    public static void onQyEvent(@NonNull String eventkey) {
        Analytics.sharedInstance().recordEvent(eventkey);
        if (LogMgr.isDebug()) {
            LogMgr.i("qyer-analytics eventkey=" + eventkey);
        }
    }

    public static void onQyEvent(@NonNull String eventkey, @NonNull String clickvalue) {
        // An empty click value records nothing, not even the bare event.
        if (TextUtil.isEmpty(clickvalue)) {
            return;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("clickvalue", clickvalue);
        onQyEvent(eventkey, params);
    }

    /**
     * Null entries and empty keys are skipped, a repeated key keeps the later value, and passing
     * no events still records the event with an empty map.
     */
    public static void onQyEvent(@NonNull String eventkey, QyEvent... events) {
        Map<String, Object> params = new HashMap<String, Object>();
        if (events.length != 0) {
            for (QyEvent qyEvent : events) {
                if (qyEvent != null && qyEvent.isNotEmpty()) {
                    params.put(qyEvent.key, qyEvent.obj);
                }
            }
        }

        onQyEvent(eventkey, params);
    }

    public static void onQyEvent(@NonNull String eventkey, Map<String, Object> params) {
        Analytics.sharedInstance().recordEvent(eventkey, params);
        if (LogMgr.isDebug()) {
            // In debug builds params must be non-null because it is printed here.
            LogMgr.i("qyer-analytics eventkey=" + eventkey + "  params=" + params.toString());
        }
    }

    public static void setSearchEvent(@NonNull String eventkey, String keyWords, String tabName, int type) {
        Map<String, Object> params = new HashMap<String, Object>();
        // Fixed parameter names: keyWords "tokyo", tabName "hotel" and type 2 give {kw=tokyo,
        // tab=hotel, type=2}.
        params.put("kw", keyWords);
        params.put("tab", tabName);
        params.put("type", type);
        Analytics.sharedInstance().recordEvent(eventkey, params);
        // Only the "bigSearch" key also passes the keywords to onGrowingIoEvar.
        if (TextUtils.equals("bigSearch", eventkey)) {
            onGrowingIoEvar("searchWord_pvar", keyWords);
        }
        if (LogMgr.isDebug()) {
            LogMgr.i("qyer-analytics setSearchEvent eventkey=" + eventkey + "  keyWords=" + keyWords +" tab="+tabName+" type="+type);
        }
    }


    public static void setUserId(String userId) {
        Analytics.sharedInstance().setUserId(userId);
    }

    public static void clearUserId() {
        // Clearing sends the empty string rather than null.
        Analytics.sharedInstance().setUserId("");
    }

    public static void setLocation(double lat, double lng) {
        // Coordinates go out as text through String.valueOf, so 31.2 becomes "31.2".
        Analytics.sharedInstance().setLocation(String.valueOf(lat), String.valueOf(lng));
    }

    public static void setPageDpl(String str) {
        Analytics.sharedInstance().setPageDpl(str);
    }

    public static void setIMEI(String imei) {
        Analytics.sharedInstance().setIMEI(imei);
    }

    public static void setPushInfo(String name, String value) {
        Analytics.sharedInstance().setPushInfo(name, value);
    }

    public static void setDebug(boolean isDebug) {
        // One flag drives both library logging and forced HTTP POST.
        Analytics.sharedInstance().setLoggingEnabled(isDebug);
        Analytics.sharedInstance().setHttpPostForced(isDebug);

    }



    /**
     * Package-private and only read in this file; while true, every onGrowingIo method exits on
     * its first line.
     */
    static boolean disableGIO=true;

    public static void setUserName(String name) {
    }

    public static void onGio_HotelSource() {
    }

    public static void onGrowingIoEvent(String name) {
        if(disableGIO)return;
    }

    public static void onGrowingIoEvent(String name, JSONObject value) {
        if(disableGIO)return;
    }

    public static void onGrowingIoEvar(String name, String value) {
        if(disableGIO)return;
    }

    public static void onGrowingIoEvar(JSONObject json) {
        if(disableGIO)return;
    }

    public static void onGrowingIoPageEvent(Activity activity, String name, String value) {
        if(disableGIO)return;
    }

    public static void onGrowingIoPageEvent(Activity activity, String name, Number value) {
        if(disableGIO)return;
    }

    public static void onGrowingIoPageEvent(Activity activity, String name, JSONObject value) {
        if(disableGIO)return;
    }
    public static void onGrowingIoPageEvent(Fragment fragment, String name, String value){
        if(disableGIO)return;
    }
    public static void onGrowingIoPageEvent(Fragment fragment, String name, Number value){
        if(disableGIO)return;
    }
    public static void onGrowingIoPageEvent(Fragment fragment, String name, JSONObject value){
        if(disableGIO)return;
    }



}
