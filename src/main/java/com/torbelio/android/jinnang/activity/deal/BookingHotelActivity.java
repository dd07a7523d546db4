package com.torbelio.android.jinnang.activity.deal;

import android.app.Activity;
import android.net.Uri;

import com.ixletro.webview.ui.BaseWebX5Activity;

/**
 * The booking page of a hotel (or of a city's hotels): the web page at the address the server gives.
 */
public class BookingHotelActivity extends BaseWebX5Activity {

    public static void startActivity(Activity activity, String url) {
        startTarget(BookingHotelActivity.class, activity, url);
    }

    /**
     * The city's id goes with the address the server built for it; the page needs nothing more.
     */
    public static void startActivity(Activity activity, String url, String cityId) {
        startTarget(BookingHotelActivity.class, activity, url);
    }
    /**
     * A hotel order's page on the booking site: its manage page, where the order (orderId, in cityId) is looked up.
     */
    public static void startActivityFromHotelOrder(Activity activity, String url, String cityId, String orderId) {
        startTarget(BookingHotelActivity.class, activity, url);
    }

    /**
     * The hotels that match a keyword on the booking site; fromKey tells the site where the search
     * came from.
     */
    public static void startActivityByKeywords(Activity activity, String keyword, String fromKey) {
        startTarget(BookingHotelActivity.class, activity, "https://m.travelapp.example/hotel/search?keyword="
                + Uri.encode(keyword == null ? "" : keyword) + "&campaign=" + Uri.encode(fromKey == null ? "" : fromKey));
    }
}
