package com.torbelio.android.hotel.share;

import android.net.Uri;

import com.rentalor.util.TextUtil;

/**
 * The addresses a shared hotel points to.
 */
public class Hotel2ShareInfo {

    private static final String URL_HOTEL_DETAIL = "https://m.travel.example/hotel/";

    /** The mobile page of the hotel, with the stay dates when they are known. */
    public static String getShareBiuPostUrl(String hotelId, String checkIn, String checkOut) {
        Uri.Builder builder = Uri.parse(URL_HOTEL_DETAIL + hotelId).buildUpon();
        if (TextUtil.isNotEmpty(checkIn) && TextUtil.isNotEmpty(checkOut)) {
            builder.appendQueryParameter("checkin", checkIn).appendQueryParameter("checkout", checkOut);
        }
        return builder.build().toString();
    }
}
