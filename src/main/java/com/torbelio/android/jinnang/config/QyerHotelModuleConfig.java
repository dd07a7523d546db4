/*
 * Connects the hotel module to the host app by giving QyHotelConfig an app ID, base request
 * parameters and a set of anonymous adapters. The adapters cover login, two analytics sinks, a
 * router that opens host screens, and a like service. Each adapter only forwards the module's
 * callbacks to the host's user manager, activities or utilities, so the hotel module never refers
 * to those host classes directly. The file keeps no state of its own, and every user-related
 * answer is read from the host's user manager when the call is made.
 */
package com.torbelio.android.jinnang.config;

import android.app.Activity;
import android.content.Context;

import com.torbelio.android.hotel.QyHotelConfig;
import com.torbelio.android.hotel.bean.channel.QyerBaseAd;
import com.torbelio.android.hotel.bean.hotel.HotelDetailMapInfo;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.activity.common.PhotoAlbumPickActivity;
import com.torbelio.android.jinnang.activity.common.QaListPhotoViewActivity;
import com.torbelio.android.jinnang.activity.dest.map.MapPoiNearbyActivity;
import com.torbelio.android.jinnang.activity.setting.CommonQuestionActivity;
import com.torbelio.android.jinnang.activity.setting.LoginActivity;
import com.torbelio.android.jinnang.bean.map.MapPoi;
import com.torbelio.android.jinnang.httptask.BaseHtpUtil;
import com.torbelio.android.jinnang.utils.ActivityUrlUtil2;
import com.torbelio.android.jinnang.utils.UgcLikeUtils;
import com.torbelio.android.lib.util.QyerAgent;
import com.torbelio.android.lib.util.UmengAgent;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Function: 酒店模块初始化信息配置
 */
public class QyerHotelModuleConfig {

    public static void initHotelModule() {
        QyHotelConfig.setHotelAID("YOUR_HOTEL_AID");
        QyHotelConfig.setDefaultParams(BaseHtpUtil.getBaseParams());
        // Each method looks up the user manager again on every call, so the hotel module sees the
        // login state at the moment it asks rather than a copy taken at init.
        QyHotelConfig.setLoginService(new QyHotelConfig.IUserLoginService() {
            @Override
            public boolean isLogin() {
                return QaApplication.getUserManager().isLogin();
            }

            @Override
            public String getUserId() {
                return QaApplication.getUserManager().getUserId();
            }

            @Override
            public String getUserName() {
                return QaApplication.getUserManager().getUserName();
            }

            @Override
            public String getUserToken() {
                return QaApplication.getUserManager().getUserToken();
            }

            @Override
            public String getUserAvatar() {
                return QaApplication.getUserManager().getAvatar();
            }

            @Override
            public void startLoginActivity(Activity activity) {
                LoginActivity.startActivity(activity);
            }

            // This overload passes shouldJumpH5Url to the for-result login entry point, while the
            // one-argument overload opens a plain login screen.
            @Override
            public void startLoginActivity(Activity activity, String shouldJumpH5Url) {
                LoginActivity.startLoginActivityForResultWithAction(activity, shouldJumpH5Url);
            }
        });

        // The analytics callbacks pass straight through to UmengAgent with the same arguments, and
        // exceptions can be reported either as a Throwable or as text.
        QyHotelConfig.setiHotelUmeng(new QyHotelConfig.IHotelUmeng() {
            @Override
            public void onEvent(Context context, String eventId, String label) {
                UmengAgent.onEvent(context, eventId, label);
            }

            @Override
            public void onEvent(Context context, String eventId) {
                UmengAgent.onEvent(context, eventId);
            }

            @Override
            public void onException(Context context, Throwable throwable) {
                UmengAgent.onException(context, throwable);
            }

            @Override
            public void onException(Context context, String errorText) {
                UmengAgent.onException(context, errorText);
            }

        });

        // The second analytics sink drops the Context and forwards only the ids and payloads to
        // QyerAgent.
        QyHotelConfig.setHotelGrowingio(new QyHotelConfig.IHotelGio() {
            @Override
            public void onEvent(Context context, String id) {
                QyerAgent.onGrowingIoEvent(id);
            }

            @Override
            public void onEvent(Context context, String id, JSONObject jsonObject) {
                // A null payload falls back to the id-only event, so the event is still recorded,
                // just without properties.
                if (jsonObject == null) {
                    QyerAgent.onGrowingIoEvent(id);
                } else {
                    QyerAgent.onGrowingIoEvent(id, jsonObject);
                }

            }

            @Override
            public void onEvar(Context context, String eviName, String eviContent) {
                QyerAgent.onGrowingIoEvar(eviName, eviContent);
            }

            @Override
            public void onEvar(Context context, JSONObject eviObject) {
                // A null variable object produces no call at all, unlike onEvent, which still
                // records the bare id.
                if (eviObject != null) {
                    QyerAgent.onGrowingIoEvar(eviObject);
                }
            }
        });

        QyHotelConfig.setQyerRouter(new QyHotelConfig.IQyerRouter() {
            @Override
            public boolean goRouter4Common(Activity activity, String title) {
                return ActivityUrlUtil2.startActivityByHttpUrl(activity, title);
            }

            @Override
            public void startPhotoLists(Activity activity, ArrayList<String> photoLists, int index) {
                QaListPhotoViewActivity.startListPhotoViewActivity(activity, photoLists, index);
            }

            @Override
            public void startNearByHotel(Activity activity, HotelDetailMapInfo hotelDetailMapInfo) {
                // Without map info there is no hotel to place, so no nearby screen opens.
                if (hotelDetailMapInfo == null) {
                    return;
                }
                // Builds a MapPoi from the hotel's name, address, latitude, longitude and photo.
                // Empty strings fill the first and last MapPoi slots and the extra start argument.
                MapPoiNearbyActivity.startActivity(activity, new MapPoi("", hotelDetailMapInfo.getName(),
                        hotelDetailMapInfo.getHotelAddress(), hotelDetailMapInfo.getLat(), hotelDetailMapInfo.getLng(),
                        hotelDetailMapInfo.getPhoto(), ""), "");
            }

            @Override
            public void startPhotoAlbumPickActivity4Result(Activity activity, int pickRequestCode) {
                PhotoAlbumPickActivity.startSinglePhotoPick(activity, pickRequestCode);
            }

            @Override
            public void startHotelQuestionList(Activity activity) {
                CommonQuestionActivity.startActivity(activity);
            }

            @Override
            public void startActivityByHttpUrl4Ad(Activity activity, QyerBaseAd qyerBaseAd) {
                // The hotel module's ad bean and the host's ad bean are separate types with the
                // same name. The host bean is rebuilt from the url, des_link, content_type_op and
                // click monitor URL fields, so qyerBaseAd must be non-null.
                ActivityUrlUtil2.startActivityByHttpUrl4Ad(activity, new com.torbelio.android.jinnang.bean.ad.QyerBaseAd(qyerBaseAd.getUrl(), qyerBaseAd.getDes_link(), qyerBaseAd.getContent_type_op(), qyerBaseAd.getClick_monitor_url()));
            }
        });

        QyHotelConfig.setPostService(new QyHotelConfig.IPostService() {
            @Override
            public void postLike(Activity activity, String targetId, String type) {
                // Liking is carried out by refreshing the like state for the given target id and
                // type through UgcLikeUtils.
                UgcLikeUtils.executeLikeButtonRefresh(targetId, type);
            }
        });
    }
}
