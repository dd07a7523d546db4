package com.torbelio.android.hotel.adapter.provider;

/**
 * Where a hotel result list is shown: the hotel list screen or the search's hotel tab.
 */
public enum FROM_TYPE {
    HOTEL_LIST,
    HOTEL_SEARCH
}
