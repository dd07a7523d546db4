/*
 * Requests recommended hotels with a GET to the city hotel guide endpoint and passes each non-null
 * result to the view given to attach. The subscription is kept so that dettach can cancel it
 * before clearing the view. Errors go to JoyErrorAction and do not reach the view.
 */
package com.torbelio.android.hotel.activity.list;

import android.app.Activity;

import com.ixletro.http.JoyErrorAction;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.torbelio.android.hotel.bean.channel.SearchHotel;
import com.torbelio.android.hotel.http.HotelApi;

import java.util.Map;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Loads the hotels recommended below a short hotel list and hands them, while attached, to the list.
 */
public class HotelLoadRecommendPresenter {

    private LoadRecommendView mView;
    private Subscription mSubscription;

    public void attach(LoadRecommendView view, Activity activity) {
        mView = view;
    }

    public void dettach() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        mView = null;
    }

    public void loadRecommendData(Map<String, String> params) {
        QyerRequest<SearchHotel> request = QyerReqFactory.newGet(HotelApi.URL_GET_CITY_HOTEL_GUIDE, SearchHotel.class, params);
        mSubscription = JoyHttp.getLauncher().launchRefreshOnly(request).subscribe(new Action1<SearchHotel>() {
            @Override
            public void call(SearchHotel searchHotel) {
                // The view is null once dettach has run, so a response that arrives later is
                // dropped instead of reaching a closed list.
                if (mView != null && searchHotel != null) {
                    mView.onLoadRecommendDataSuccess(searchHotel);
                }
            }
        }, new JoyErrorAction());
    }

    public interface LoadRecommendView {
        void onLoadRecommendDataSuccess(SearchHotel mCurrentQyerResp);
    }
}
