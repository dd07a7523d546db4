package com.torbelio.android.jinnang.activity.search;

import com.torbelio.android.jinnang.bean.hotel.HotelLastlyList;

/**
 * What a search page does for its hotel section: refresh the hot hotel searches, show the hotels seen
 * lately.
 */
public interface SearchHotHotelListener {

    void executeHotHotelSearchRefresh();

    void updateHotelLately(HotelLastlyList search);
}
