package com.torbelio.android.hotel.activity.list;

import android.app.Activity;

import com.torbelio.android.hotel.activity.search.BaseSearchActivity;
import com.torbelio.android.hotel.activity.search.SearchHotHistoryGridWidget;
import com.torbelio.android.hotel.activity.search.SearchHotHistoryListener;
import com.torbelio.android.hotel.utils.QyHotelMMKV;

/**
 * The panel of the hotel-name search of one city: the hotel names searched before. A tapped name is
 * searched by the page; the clear button forgets them all.
 */
public class CityHotelHotHistoryWidget extends SearchHotHistoryGridWidget implements SearchHotHistoryListener {

    private final String mCityId;
    private final String mCityName;
    private final String mHotelCityId;

    public CityHotelHotHistoryWidget(Activity activity, String cityId, String cityName, String hotelCityId) {
        super(activity);
        mCityId = cityId;
        mCityName = cityName;
        mHotelCityId = hotelCityId;
        setListener(this);
    }

    @Override
    public void executeHotSearchRefresh() {
        invalidateHistoryItem(QyHotelMMKV.getInstance(getActivity()).getHotelNameSearchHistroy());
    }

    @Override
    public void onClickHotHistoryItem(String keyword) {
        ((BaseSearchActivity) getActivity()).executeSelectedKeywordsSearch(keyword);
    }

    @Override
    public void onClickClearHistoryView() {
        QyHotelMMKV.getInstance(getActivity()).clearHotelNameSearchHistroy();
        invalidateHistoryItem(null);
    }
}
