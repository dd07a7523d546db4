package com.torbelio.android.jinnang.activity.search;

/**
 * What a search page does for its history and hot-search sections; the same contract as the hotel
 * module's search page.
 */
public interface SearchHotHistoryListener extends com.torbelio.android.hotel.activity.search.SearchHotHistoryListener {
}
