package com.torbelio.android.hotel.activity.list;

import android.app.Activity;
import android.content.Context;

import com.torbelio.android.hotel.QyHotelConfig;
import com.torbelio.android.hotel.bean.channel.QyerBaseAd;
import com.torbelio.android.hotel.bean.hotel.HotelDetailMapInfo;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.httptask.BaseHtpUtil;
import com.torbelio.android.jinnang.utils.ActivityUrlUtil2;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Test helper: hands the hotel module the app's services (request parameters, the signed-in user, address routing;
 * no analytics) as QyerHotelModuleConfig.initHotelModule does. That class cannot compile yet (it opens
 * MapPoiNearbyActivity and CommonQuestionActivity, which are not in the build), so the app does not call it yet;
 * once it does, the tests call it instead of this.
 */
public class HotelTestSetup {

    public static void configure() {
        QyHotelConfig.setDefaultParams(BaseHtpUtil.getBaseParams());
        QyHotelConfig.setLoginService(new QyHotelConfig.IUserLoginService() {
            public boolean isLogin() { return QaApplication.getUserManager().isLogin(); }
            public String getUserId() { return QaApplication.getUserManager().getUserId(); }
            public String getUserName() { return QaApplication.getUserManager().getUserName(); }
            public String getUserToken() { return QaApplication.getUserManager().getUserToken(); }
            public String getUserAvatar() { return QaApplication.getUserManager().getAvatar(); }
            public void startLoginActivity(Activity activity) { }
            public void startLoginActivity(Activity activity, String url) { }
        });
        QyHotelConfig.setiHotelUmeng(new QyHotelConfig.IHotelUmeng() {
            public void onEvent(Context context, String eventId, String label) { }
            public void onEvent(Context context, String eventId) { }
            public void onException(Context context, Throwable throwable) { }
            public void onException(Context context, String errorText) { }
        });
        QyHotelConfig.setHotelGrowingio(new QyHotelConfig.IHotelGio() {
            public void onEvent(Context context, String id) { }
            public void onEvent(Context context, String id, JSONObject jsonObject) { }
            public void onEvar(Context context, String eviName, String eviContent) { }
            public void onEvar(Context context, JSONObject eviObject) { }
        });
        QyHotelConfig.setQyerRouter(new QyHotelConfig.IQyerRouter() {
            public boolean goRouter4Common(Activity activity, String title) { return ActivityUrlUtil2.startActivityByHttpUrl(activity, title); }
            public void startPhotoLists(Activity activity, ArrayList<String> photoLists, int index) { }
            public void startNearByHotel(Activity activity, HotelDetailMapInfo info) { }
            public void startPhotoAlbumPickActivity4Result(Activity activity, int code) { }
            public void startHotelQuestionList(Activity activity) { }
            public void startActivityByHttpUrl4Ad(Activity activity, QyerBaseAd ad) { }
        });
    }
}
