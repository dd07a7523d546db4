/*
 * Sends the stored census events as one form POST on a new thread. On a 2xx answer it drops the
 * sent events from storage. A static flag allows one upload at a time, and any failure leaves the
 * events stored for a later call.
 */
package com.torbelio.stat;

import android.content.Context;
import android.content.SharedPreferences;

import com.rentalor.http.ApiBaseUrl;
import com.torbelio.census.QyerCensus;

import org.json.JSONArray;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Uploads the census events recorded on the device (QyerCensus) in the background, and forgets the
 * ones the server accepted.
 */
public class QyerStat {

    static final String URL = "http://stat.example/census/upload";
    private static final String PREFS = "census_events";
    private static final String KEY_EVENTS = "events";
    /**
     * compareAndSet lets only the first caller through until the flag is reset.
     */
    private static final AtomicBoolean sUploading = new AtomicBoolean(false);

    public static void upload(Context context) {
        // The application context keeps the background thread from holding an activity.
        final SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (!sUploading.compareAndSet(false, true)) {
            return;
        }
        // The events are read once on the calling thread; later additions are left for the next
        // upload.
        final String events = prefs.getString(KEY_EVENTS, "[]");
        if ("[]".equals(events)) {
            // Early returns must release the flag, or no later upload could start.
            sUploading.set(false);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(ApiBaseUrl.apply(URL)).openConnection();
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setConnectTimeout(30000);
                    conn.setReadTimeout(30000);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    OutputStream out = conn.getOutputStream();
                    try {
                        // The JSON array is URL-encoded as the single form field "events".
                        out.write(("events=" + URLEncoder.encode(events, "UTF-8")).getBytes("UTF-8"));
                    } finally {
                        out.close();
                    }
                    // Any 2xx status counts as accepted.
                    if (conn.getResponseCode() / 100 == 2) {
                        removeSent(prefs, new JSONArray(events).length());
                    }
                } catch (Exception ignored) {
                    // kept for the next upload
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                    // Reset in finally, so a failed upload never blocks the next one.
                    sUploading.set(false);
                }
            }
        }).start();
    }

    private static void removeSent(SharedPreferences prefs, int sent) throws Exception {
        // Read, trim and write happen under the QyerCensus.class lock as one step against other
        // code that holds that lock.
        synchronized (QyerCensus.class) {
            JSONArray all = new JSONArray(prefs.getString(KEY_EVENTS, "[]"));
            JSONArray rest = new JSONArray();
            // Drops the first sent entries and keeps events appended meanwhile. With 3 sent and 5
            // stored, the last 2 remain; with fewer stored than sent, nothing remains.
            for (int i = sent; i < all.length(); i++) {
                rest.put(all.get(i));
            }
            // commit() writes synchronously, which is fine on this background thread.
            prefs.edit().putString(KEY_EVENTS, rest.toString()).commit();
        }
    }
}
