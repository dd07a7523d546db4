package com.torbelio.android.hotel.activity.list;

/**
 * The pages a hotel list is opened from, sent along as its fromPage.
 */
public class HotelFromManager {

    public static final String from_QyerSearchActivity_hotelSelection = "QyerSearchActivity_hotelSelection";
    public static final String from_UgcDetailListActivity_Search = "UgcDetailListActivity_Search";
    public static final String from_HotelOrderFragment = "HotelOrderFragment";
}
