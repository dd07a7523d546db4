package com.torbelio.android.hotel.activity.search;

/**
 * What the search page does for its history and hot-search sections.
 */
public interface SearchHotHistoryListener {

    void executeHotSearchRefresh();

    void onClickHotHistoryItem(String keyword);

    void onClickClearHistoryView();
}
