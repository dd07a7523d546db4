/*
 * Appends each event as a JSON object to a single JSON array, which is stored as a string in
 * private SharedPreferences, and adds the current coordinates, app name, debug flag and time to
 * it. The app name and debug flag live in the same preferences file, while latitude and longitude
 * are held only in static fields.
 */
package com.torbelio.census;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.torbelio.census.util.Logutils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Records the page-to-page events of the census on the device (page, referer, extra, user, place,
 * app, time); QyerStat uploads them. Events of a debug (test) install are marked as such.
 */
public class QyerCensus {

    static final String PREFS = "census_events";
    static final String KEY_EVENTS = "events";
    private static final String KEY_DEBUG = "debug";
    private static final String KEY_APP = "app";

    private static double sLat;
    private static double sLon;

    public static void init(Context context) {
        // Writes back the stored array, or "[]" when there is none, so the key exists while an
        // existing array stays as it was.
        prefs(context).edit().putString(KEY_EVENTS, prefs(context).getString(KEY_EVENTS, "[]")).apply();
    }

    public static void setDebug(Context context, boolean debug) {
        prefs(context).edit().putBoolean(KEY_DEBUG, debug).apply();
    }

    public static void setmAppName(Context context, String appName) {
        prefs(context).edit().putString(KEY_APP, appName).apply();
    }

    public static void setmLat(double lat) {
        sLat = lat;
    }

    public static void setmLon(double lon) {
        sLon = lon;
    }

    /**
     * Synchronized so two events cannot read the same array and each save it with only its own
     * event added.
     */
    public static synchronized void onEvent(Context context, Bundle bundle) {
        SharedPreferences prefs = prefs(context);
        try {
            JSONObject event = new JSONObject();
            for (String key : bundle.keySet()) {
                // Each value is stored as its string form, and a null value as "null"; a bundle
                // key named lat, lon, app, debug or time is overwritten by the lines below.
                event.put(key, String.valueOf(bundle.get(key)));
            }
            event.put("lat", sLat);
            event.put("lon", sLon);
            event.put("app", prefs.getString(KEY_APP, ""));
            event.put("debug", prefs.getBoolean(KEY_DEBUG, false));
            event.put("time", System.currentTimeMillis());
            JSONArray events = new JSONArray(prefs.getString(KEY_EVENTS, "[]"));
            events.put(event);
            prefs.edit().putString(KEY_EVENTS, events.toString()).apply();
            Logutils.d(event.toString());
        } catch (JSONException e) {
            Logutils.d(e.getMessage());
        }
    }

    static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
