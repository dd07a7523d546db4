/*
 * Holds process-wide static settings and host-supplied callbacks for the hotel module. These are
 * the hotel AID and the app flags derived from it, default request parameters, the last location
 * and destination, and implementations of the login, routing, post, analytics and plan-app
 * interfaces declared at the bottom. The host app installs each one through its setter, and module
 * code reads it back through the matching getter. Fields without an initializer stay null until
 * their setter runs, so those getters can return null. No setter checks its argument, and each
 * call simply replaces the previous value.
 */
package com.torbelio.android.hotel;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import com.torbelio.android.hotel.bean.HotelSubItem;
import com.torbelio.android.hotel.bean.channel.Dest;
import com.torbelio.android.hotel.bean.channel.QyerBaseAd;
import com.torbelio.android.hotel.bean.hotel.HotelDetailMapInfo;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public class QyHotelConfig {

    /**
     * Null until setDefaultParams is called; the map reference is stored as given, so later
     * changes the caller makes to that map are visible here.
     */
    private static Map<String, String> defaultParams;
    /**
     * Defaults to true and is changed only through setIsToQyerDetail; unlike the two flags below,
     * it does not depend on the AID.
     */
    private static boolean isToQyerDetail = true;
    /**
     * These defaults match the default AID "qyerandroid", so isQyerApp is true and isPlanApp false
     * before setHotelAID is ever called.
     */
    private static boolean isPlanApp      = false;
    private static boolean isQyerApp      = true;
    private static String  hotelAID = "qyerandroid";

    public static String getHotelAID() {
        return hotelAID;
    }

    /**
     * Stores the AID and recomputes both flags by exact, case-sensitive comparison. "qyerandroid"
     * sets only isQyerApp, "qyerplannerandroid" sets only isPlanApp, and any other value, null
     * included, clears both. Strings that HotelModuleConsts has already built keep the old AID.
     */
    public static void setHotelAID(String hotelAID) {
        QyHotelConfig.hotelAID = hotelAID;
        QyHotelConfig.isQyerApp = TextUtils.equals("qyerandroid", hotelAID);
        QyHotelConfig.isPlanApp = TextUtils.equals("qyerplannerandroid", hotelAID);
    }

    public static Map<String, String> getDefaultParams() {
        return defaultParams;
    }

    public static void setDefaultParams(Map<String, String> defaultParams) {
        QyHotelConfig.defaultParams = defaultParams;
    }

    public static boolean isToQyerDetail() {
        return isToQyerDetail;
    }

    public static boolean isPlanApp() {
        return isPlanApp;
    }

    public static void setIsToQyerDetail(boolean isToQyerDetail) {
        QyHotelConfig.isToQyerDetail = isToQyerDetail;
    }

    /**
     * Returns null until setLoginService has run.
     */
    public static IUserLoginService getLoginService() {
        return sLoginService;
    }

    public static void setLoginService(IUserLoginService loginService) {
        sLoginService = loginService;
    }

    private static IUserLoginService sLoginService;

    public static IQyerRouter getQyerRouter() {
        return sQyerRouter;
    }

    public static void setQyerRouter(IQyerRouter qyerRouter) {
        sQyerRouter = qyerRouter;
    }

    public static IPostService getPostService() {
        return sPostService;
    }

    public static void setPostService(IPostService postService) {
        sPostService = postService;
    }

    private static IQyerRouter  sQyerRouter;
    private static IPostService sPostService;

    public static IHotelUmeng getHotelUmeng() {
        return iHotelUmeng;
    }

    public static void setiHotelUmeng(IHotelUmeng hotelUmeng) {
        iHotelUmeng = hotelUmeng;
    }

    private static IHotelUmeng iHotelUmeng;

    public static IHotelGio getHotelGio() {
        return iHotelGrowingio;
    }

    public static void setHotelGrowingio(IHotelGio hotelGrowingio) {
        iHotelGrowingio = hotelGrowingio;
    }

    private static IHotelGio iHotelGrowingio;

    public static IHotel4PlanApp getHotel4PlanApp() {
        return iHotel4PlanApp;
    }

    public static void setHotel4PlanApp(IHotel4PlanApp hotel4PlanApp) {
        iHotel4PlanApp = hotel4PlanApp;
    }

    private static IHotel4PlanApp iHotel4PlanApp;

    public static boolean isQyerApp() {
        return isQyerApp;
    }

    public static Location getHotelLocation() {
        return iHotelLocation;
    }

    public static void setHotelLocation(Location hotelLocation) {
        iHotelLocation = hotelLocation;
    }

    private static Location iHotelLocation;

    public static Dest getLatestDest() {
        return latestDest;
    }

    public static void setLatestDest(Dest latestDest) {
        QyHotelConfig.latestDest = latestDest;
    }

    private static Dest latestDest;

    /**
     * Login callbacks supplied by the host app; startLoginActivity comes in two forms, one that
     * also takes a fromKey source string and one without it.
     */
    public interface IUserLoginService {
        boolean isLogin();

        String getUserId();

        String getUserToken();

        String getUserAvatar();

        String getUserName();

        void startLoginActivity(Activity activity, String fromKey);

        void startLoginActivity(Activity activity);
    }

    /**
     * Navigation callbacks supplied by the host app, covering generic links, photo picking and
     * viewing, the question list, nearby hotels and ad URLs.
     */
    public interface IQyerRouter {
        boolean goRouter4Common(Activity activity, String link);

        void startPhotoAlbumPickActivity4Result(Activity activity, int requestCode);

        void startPhotoLists(Activity activity, ArrayList<String> path, int position);

        void startHotelQuestionList(Activity activity);

        void startNearByHotel(Activity activity, HotelDetailMapInfo mapInfo);

        void startActivityByHttpUrl4Ad(Activity activity, QyerBaseAd ad);
    }

    public interface IPostService {
        void postLike(Activity activity, String tagId, String latestLoadId);
    }

    //友盟统计接口
    public interface IHotelUmeng {
        void onEvent(Context context, String index);

        void onEvent(Context context, String index, String value);

        void onException(Context context, Throwable throwable);

        void onException(Context context, String message);
    }

    /**
     * Second analytics callback set; besides plain string events, it accepts JSONObject payloads
     * for both events and variables.
     */
    public interface IHotelGio {
        void onEvar(Context context, String key, String value);

        void onEvent(Context context, String index);

        void onEvent(Context context, String index, JSONObject ob);

        void onEvar(Context context, JSONObject jsonObject);
    }

    public interface IHotel4PlanApp {
        void startAddPlanActivity(Activity activity, HotelSubItem subItem, String from);
    }
}
