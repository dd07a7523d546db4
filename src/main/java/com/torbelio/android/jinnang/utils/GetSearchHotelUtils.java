/*
 * Fetches hotel lists for the cities the user searched recently and hands the result to a
 * SearchHotHotelListener. It reads saved city history ids, skips cities already present in
 * hotel_city, and keeps at most four. For each kept city it appends an item key to a comma-joined
 * query string, so indexes run from item0 upwards. It shows a loading indicator, launches one GET
 * through JoyHttp, and passes the result to the listener. Errors hide the loading indicator and
 * show a toast, except for cancelled requests.
 */
package com.torbelio.android.jinnang.utils;

import android.content.Context;

import com.torbelio.library.qycamera.base.widget.LoadingUtil;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ToastUtil;
import com.ixletro.http.JoyError;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.ixletro.http.volley.ErrorHelper;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.activity.search.SearchHotHotelListener;
import com.torbelio.android.jinnang.bean.hotel.HotelLastlyList;
import com.torbelio.android.jinnang.bean.search.HotRecommendItem;
import com.torbelio.android.jinnang.httptask.HotelHtpUtil;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.httptask.MainHtpUtil;
import com.torbelio.android.lib.QyerErrorAction;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class GetSearchHotelUtils {

    /**
     * If hotel_city is null or empty, no history id is filtered out.
     */
    public static void getLatelySearchHotel(final Context context, final SearchHotHotelListener mListener, List<HotRecommendItem> hotel_city) {
        ArrayList<String> listIds = QaApplication.getCommonPrefs().getCityHistoryIds();

        List<String> data = new ArrayList<>();
        int addNum = -1;
        StringBuffer url = new StringBuffer();
        if (CollectionUtil.isNotEmpty(listIds) && listIds.size() > 0) {
            for (int i = 0; i < listIds.size(); i++) {
                // addNum is the index the current id would get. It is raised for every id and
                // lowered again for a skipped duplicate, so it equals the count of ids already
                // kept. Once four ids are kept, the next pass breaks.
                addNum++;
                if (addNum > 3) {
                    break;
                }
                boolean hasSame = false;
                if (CollectionUtil.isNotEmpty(hotel_city) && hotel_city.size() > 0) {
                    for (int j = 0; j < hotel_city.size(); j++) {
                        if (hotel_city != null && listIds.get(i).equals(hotel_city.get(j).getCity_id())) {
                            // Each match lowers addNum once. Example: history [a,b,c] with b in
                            // hotel_city keeps a as item0, skips b, and keeps c as item1, giving
                            // "qyer/hotel/search_list:item0,qyer/hotel/search_list:item1" and data
                            // [a,c].
                            hasSame = true;
                            addNum--;
                        }
                    }
                }
                if (!hasSame && addNum <= 3) {
                    data.add(listIds.get(i));
                    // Only the first kept item has no leading comma, which keeps the joined key
                    // list well formed.
                    if (addNum != 0) {
                        url.append(",qyer/hotel/search_list:item" + addNum);
                    } else {
                        url.append("qyer/hotel/search_list:item" + addNum);
                    }
                }
            }
            // When every history id is already in hotel_city, or the history is empty, no request
            // is sent and the listener is not called.
            if (TextUtil.isNotEmpty(url.toString())) {
                // The loading indicator is hidden on success and on the Throwable error path.
                LoadingUtil.show(context);
                QyerRequest<HotelLastlyList> reqObj = QyerReqFactory.newGet(HttpApi.URL_APP_API_FETCH
                        , HotelLastlyList.class
                        , HotelHtpUtil.getCityTabSearchHotelListParams(url.toString(), "app_android_citytab_search", data)
                        , MainHtpUtil.getBaseHeader());

                // A fixed cache key means every call shares one cache entry, whatever cities were
                // requested.
                reqObj.setCacheKey("SEARCH_HOT_HOTEL_IDS");
                JoyHttp.getLauncher()
                        .launchRefreshOnly(reqObj)
                        .subscribe(new Action1<HotelLastlyList>() {
                            @Override
                            public void call(HotelLastlyList result) {
                                LoadingUtil.hide();
                                mListener.updateHotelLately(result);
                            }
                        }, new QyerErrorAction() {
                            @Override
                            public void call(Throwable throwable) {
                                LoadingUtil.hide();
                                super.call(throwable);
                            }

                            @Override
                            public void call(JoyError error) {
                                // Cancelled requests end quietly; other errors show a toast only
                                // when ErrorHelper returns a non-empty message.
                                if (!error.isCancelCaused()) {
                                    String message = ErrorHelper.getErrorType(context, error);
                                    if (TextUtil.isNotEmpty(message)) {
                                        ToastUtil.showToast(message);
                                    }
                                }
                            }
                        });
            }
        }
    }


}
