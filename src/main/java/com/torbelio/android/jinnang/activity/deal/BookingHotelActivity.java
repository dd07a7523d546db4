package com.torbelio.android.jinnang.activity.deal;

import android.app.Activity;

import com.ixletro.webview.ui.BaseWebX5Activity;

/**
 * The booking page of a hotel (or of a city's hotels): the web page at the address the server gives.
 */
public class BookingHotelActivity extends BaseWebX5Activity {

    /**
     * The city's id goes with the address the server built for it; the page needs nothing more.
     */
    public static void startActivity(Activity activity, String url, String cityId) {
        startTarget(BookingHotelActivity.class, activity, url);
    }
}
