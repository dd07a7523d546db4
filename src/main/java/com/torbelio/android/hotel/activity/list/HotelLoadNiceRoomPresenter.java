/*
 * Requests the nice-room data with a GET to the hotel API and passes each non-null result to the
 * view given to attach. Each load first cancels the previous subscription, so only the most recent
 * parameters can reach the view. dettach cancels the pending request and drops the view, and
 * errors go to JoyErrorAction instead of the view.
 */
package com.torbelio.android.hotel.activity.list;

import android.app.Activity;

import com.ixletro.http.JoyErrorAction;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.torbelio.android.hotel.bean.list.HotelNiceRoom;
import com.torbelio.android.hotel.http.HotelApi;

import java.util.Map;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Loads the nice-room block of a hotel list again for the price range picked in it.
 */
public class HotelLoadNiceRoomPresenter {

    private LoadNiceRoomView mView;
    private Subscription mSubscription;

    public void attach(LoadNiceRoomView view, Activity activity) {
        mView = view;
    }

    public void dettach() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        mView = null;
    }

    public void loadNiceRoomData(Map<String, String> params) {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        QyerRequest<HotelNiceRoom> request = QyerReqFactory.newGet(HotelApi.URL_GET_HOTEL_NICE_ROOM, HotelNiceRoom.class, params);
        mSubscription = JoyHttp.getLauncher().launchRefreshOnly(request).subscribe(new Action1<HotelNiceRoom>() {
            @Override
            public void call(HotelNiceRoom niceRoom) {
                // The view is null after dettach, so a late response is dropped; a null response
                // is not passed on either.
                if (mView != null && niceRoom != null) {
                    mView.onLoadNiceRoomDataSuccess(niceRoom);
                }
            }
        }, new JoyErrorAction());
    }

    public interface LoadNiceRoomView {
        void onLoadNiceRoomDataSuccess(HotelNiceRoom mCurrentQyerResp);
    }
}
