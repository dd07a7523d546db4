/*
 * Reads the recent searches from QyHotelMMKV, keeps those whose internal flag matches the tab, and
 * shows their names through the grid parent. mHistory holds the matching beans in the same order
 * as the shown names. A tapped name is looked up there, and the whole bean is returned as the
 * "hotelBean" extra with RESULT_OK before the activity finishes. mType is 0 until setListDest sets
 * it.
 */
package com.torbelio.android.hotel.activity.search;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.torbelio.android.hotel.activity.list.HotelListFilterActivity;
import com.torbelio.android.hotel.bean.hotel.HotelSearchRecommend;
import com.torbelio.android.hotel.utils.QyHotelMMKV;

import java.util.ArrayList;
import java.util.List;

/**
 * The panel of the hotel destination search: the places searched before on this tab (domestic for type 0, abroad for
 * type 1). A tapped one is handed back to the screen that opened the search; the clear button forgets them.
 */
public class SearchHotelHistoryWidget extends SearchHotHistoryGridWidget implements SearchHotHistoryListener {

    private int mType;
    private final List<HotelSearchRecommend> mHistory = new ArrayList<>();

    public SearchHotelHistoryWidget(Activity activity) {
        super(activity);
        setListener(this);
    }

    public void setListDest(int type, HotelListFilterActivity.HotelListIntentHelper paramsHelper) {
        mType = type;
        executeHotSearchRefresh();
    }

    @Override
    public void executeHotSearchRefresh() {
        mHistory.clear();
        List<String> names = new ArrayList<>();
        for (HotelSearchRecommend recommend : QyHotelMMKV.getInstance(getActivity()).getLatelyHotelSearch()) {
            // Type 0 keeps the entries whose isInternal is true, and any other type keeps those
            // where it is false; e.g. type 1 shows only entries that are not internal.
            if (recommend.isInternal() == (mType == 0)) {
                mHistory.add(recommend);
                names.add(recommend.getName());
            }
        }
        invalidateHistoryItem(names);
    }

    @Override
    public void onClickHotHistoryItem(String keyword) {
        for (HotelSearchRecommend recommend : mHistory) {
            // The first entry with an equal name wins, so two saved places with the same name
            // return the earlier one; a name that is not found does nothing.
            if (TextUtils.equals(keyword, recommend.getName())) {
                getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("hotelBean", recommend));
                getActivity().finish();
                return;
            }
        }
    }

    @Override
    public void onClickClearHistoryView() {
        QyHotelMMKV.getInstance(getActivity()).clearLatelyHotelSearch();
        mHistory.clear();
        // Null is passed as the names list, so the grid is redrawn with no entries.
        invalidateHistoryItem(null);
    }
}
