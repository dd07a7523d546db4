/*
 * Asks in one request for real-time supplier prices of a set of hotels, and writes the results
 * onto the HotelSubItem objects the caller keeps in a map keyed by id. The two-argument load
 * prices every value in the map. The three-argument form prices only the given collection but
 * still writes through the map. After each response it tells the attached MultiRealTimeView.
 * dettach cancels the latest request and drops the view.
 */
package com.torbelio.android.hotel.activity;

import com.ixletro.http.JoyErrorAction;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.ixletro.utils.CollectionUtil;
import com.torbelio.android.hotel.bean.HotelSubItem;
import com.torbelio.android.hotel.bean.list.MultiRealTimePriceList;
import com.torbelio.android.hotel.http.HotelApi;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Loads the suppliers' real-time prices of the hotels a screen shows and puts them on those hotels (by
 * id), then tells the screen, while it is attached, to redraw them.
 */
public class MultiRealTimePresenter {

    private MultiRealTimeView mView;
    /**
     * Holds only the latest request; a new load overwrites it, so dettach can cancel just that
     * one.
     */
    private Subscription mSubscription;

    public void attach(MultiRealTimeView view) {
        mView = view;
    }

    public void dettach() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        mView = null;
    }

    /**
     * Prices of every hotel in the map.
     */
    public void loadRealTimePrice(HashMap<String, ? extends HotelSubItem> hotels, Map<String, String> params) {
        // A null map is passed through as a null list, and the overload below stops on it.
        loadRealTimePrice(hotels, params, hotels == null ? null : new ArrayList<>(hotels.values()));
    }

    /**
     * Prices of the listed hotels (a page just loaded); they are put on the map's hotel of the same id.
     */
    public void loadRealTimePrice(final HashMap<String, ? extends HotelSubItem> hotels, Map<String, String> params,
                                  Collection<? extends HotelSubItem> list) {
        // A null map or an empty list sends no request. params must not be null, because it gets
        // hotel_ids put into it.
        if (hotels == null || CollectionUtil.isEmpty(list)) {
            return;
        }
        // Ids are joined by commas. For example, hotels 12 and 34 give "12,34".
        StringBuilder ids = new StringBuilder();
        for (HotelSubItem item : list) {
            if (ids.length() > 0) {
                ids.append(',');
            }
            ids.append(item.getId());
        }
        params.put("hotel_ids", ids.toString());
        QyerRequest<MultiRealTimePriceList> request = QyerReqFactory.newGet(HotelApi.URL_GET_HOTEL_MULTI_REAL_TIME_PRICE,
                MultiRealTimePriceList.class, params);
        mSubscription = JoyHttp.getLauncher().launchRefreshOnly(request).subscribe(new Action1<MultiRealTimePriceList>() {
            @Override
            public void call(MultiRealTimePriceList priceList) {
                if (priceList != null && priceList.getPrice_list() != null) {
                    for (MultiRealTimePriceList.PriceListBean prices : priceList.getPrice_list()) {
                        // Each price entry is matched to a hotel through the map by its hotel_id.
                        // Entries whose id is not in the map are skipped.
                        HotelSubItem hotel = hotels.get(prices.getHotel_id());
                        if (hotel != null) {
                            hotel.setDynamicSuppliers(prices.getList());
                            // Marks the hotel as priced even when its supplier list is empty or
                            // null.
                            hotel.setHasLoadedRealTimePrice(true);
                        }
                    }
                }
                // The view is checked when the response arrives because it may have been detached.
                // It is told even when the response had no prices.
                if (mView != null) {
                    mView.onLoadMultiRealTimeSuccess();
                }
            }
        }, new JoyErrorAction());
    }

    public interface MultiRealTimeView {

        void onLoadMultiRealTimeSuccess();
    }
}
