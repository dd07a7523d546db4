/*
 * Fetches the user's favourite-hotel count and coupon count in two separate requests, and hands
 * each result that is not null to the attached MainHotelCollectionView. The two loads share
 * nothing and can run in any order or alone. Errors go to JoyErrorAction and never reach the view.
 */
package com.torbelio.android.hotel.activity.channel;

import com.ixletro.http.JoyErrorAction;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.torbelio.android.hotel.bean.channel.UserCoupon;
import com.torbelio.android.hotel.bean.channel.UserHotel;
import com.torbelio.android.hotel.http.HotelApi;
import com.torbelio.android.hotel.http.HotelHtpUtil;

import java.util.Map;

import rx.functions.Action1;

/**
 * Loads how many favourite hotels and coupons the signed-in user has, for the channel's header.
 */
public class MainHotelCollectionPresenter {

    /**
     * Set by attach and checked inside each response. Before attach, results are dropped.
     */
    private MainHotelCollectionView mView;

    public void attach(MainHotelCollectionView view) {
        mView = view;
    }

    public void loadCollectedHotel() {
        // The arguments are passed as they stand. MainHotelHeaderWidget reads only getTotal from
        // the reply.
        Map<String, String> params = HotelHtpUtil.getHotelCollectParams("", "", 1, 1);
        QyerRequest<UserHotel> request = QyerReqFactory.newGet(HotelApi.URL_GET_USER_COLLECT_HOTEL_LIST, UserHotel.class, params);
        JoyHttp.getLauncher().launchRefreshOnly(request).subscribe(new Action1<UserHotel>() {
            @Override
            public void call(UserHotel userHotel) {
                // Null replies are dropped, so the header keeps its earlier label.
                if (mView != null && userHotel != null) {
                    mView.onLoadCollectionNumSuccess(userHotel);
                }
            }
        }, new JoyErrorAction());
    }

    public void loadCoupon() {
        QyerRequest<UserCoupon> request = QyerReqFactory.newGet(HotelApi.URL_GET_USER_COUPON_NUM, UserCoupon.class,
                HotelHtpUtil.getHotelCollectCityParams());
        JoyHttp.getLauncher().launchRefreshOnly(request).subscribe(new Action1<UserCoupon>() {
            @Override
            public void call(UserCoupon userCoupon) {
                // The same guard as for hotels: no view or no reply means nothing is shown.
                if (mView != null && userCoupon != null) {
                    mView.onLoadCouponNumSuccess(userCoupon);
                }
            }
        }, new JoyErrorAction());
    }

    public interface MainHotelCollectionView {
        void onLoadCollectionNumSuccess(UserHotel userHotel);

        void onLoadCouponNumSuccess(UserCoupon userCoupon);
    }
}
