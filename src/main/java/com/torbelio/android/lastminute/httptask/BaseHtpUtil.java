/*
 * Builds the HttpTaskParams that requests start from. Each public getBase helper picks a method
 * code (1 GET, 2 POST, 3 upload), a URL, an optional push URL and whether to attach location, and
 * all of them route through getBaseParams. That method creates the request, then setDefaultParams
 * adds the client credentials, user id, and device and app tracking values. Finally addPushParams
 * copies the push URL's ra_ query parameters. The HtpUtil subclasses add endpoint-specific params
 * on top of the result.
 */
package com.torbelio.android.lastminute.httptask;

import android.net.Uri;
import android.os.Build;

import com.rentalor.http.params.HttpTaskParams;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.LogMgr;
import com.rentalor.util.RaUtils;
import com.rentalor.util.TextUtil;
import com.torbelio.android.lastminute.QyerApplication;
import com.torbelio.android.lastminute.manager.QyerLocationManager;
import com.torbelio.android.lastminute.utils.AppConfigUtil;

import java.util.Iterator;
import java.util.Set;

public class BaseHtpUtil implements HttpApi {

    public static HttpTaskParams getBaseGetParams(String url) {
        return getBaseParams(1, url, null, true);
    }

    public static HttpTaskParams getBaseGetParams(String url, String pushUrl) {
        return getBaseParams(1, url, pushUrl, true);
    }

    public static HttpTaskParams getBasePostParams(String url) {
        return getBaseParams(2, url, null, true);
    }

    public static HttpTaskParams getBasePostParams(String url, String pushUrl) {
        return getBaseParams(2, url, pushUrl, true);
    }

    public static HttpTaskParams getBaseUploadParams(String url) {
        return getBaseParams(3, url, null, true);
    }

    /**
     * The NoLoc variants pass needLoc false, which skips both the lat/lon params and the debug
     * flag.
     */
    public static HttpTaskParams getBaseGetParamsNoLoc(String url) {
        return getBaseParams(1, url, null, false);
    }

    public static HttpTaskParams getBasePostParamsNoLoc(String url) {
        return getBaseParams(2, url, null, false);
    }

    public static HttpTaskParams getBaseUploadParamsNoLoc(String url) {
        return getBaseParams(3, url, null, false);
    }

    // method: 1 = GET, 2 = POST, 3 = UPLOAD
    public static HttpTaskParams getBaseParams(int method, String url, String pushUrl, boolean needLoc) {
        HttpTaskParams htp = null;
        // Any code other than 2 or 3 falls to GET. So 1 gives a GET, and so does an unexpected 0
        // or 4.
        switch (method) {
            case 2:
                htp = HttpTaskParams.newPost(url);
                break;
            case 3:
                htp = HttpTaskParams.newUpload(url);
                break;
            default:
                // 默认是Get
                htp = HttpTaskParams.newGet(url);
                break;
        }
        // Defaults are added first and the ra_ params from the push URL after them. Push params
        // are added only when TextUtil.isNotEmpty accepts pushUrl, and the single-argument
        // overloads pass null.
        setDefaultParams(htp, needLoc);
        if (TextUtil.isNotEmpty(pushUrl)) {
            addPushParams(htp, pushUrl);
        }
        return htp;
    }


    protected static void setDefaultParams(HttpTaskParams params, boolean needLoc) {
        params.addParam("client_id", "YOUR_CLIENT_ID");
        params.addParam("client_secret", "YOUR_CLIENT_SECRET");
        // The user id is read from the user manager on each call. A login or logout therefore
        // changes it for every request built afterwards.
        params.addParam("track_user_id", QyerApplication.getUserManager().getUser().getUid());
        // DEVICE_IMEI, APP_VERSION_NAME, APP_CHANNEL_NAME, APP_INSTALL_TIME and DEVICE_SCREEN_SIZE
        // are constants reached through the HttpApi interface this class implements.
        params.addParam("track_deviceid", DEVICE_IMEI);
        params.addParam("track_app_version", APP_VERSION_NAME);
        params.addParam("track_app_channel", APP_CHANNEL_NAME);
        params.addParam("track_device_info", Build.DEVICE);
        // The release string is appended with no space, so a release of 9 gives Android9.
        params.addParam("track_os", "Android" + Build.VERSION.RELEASE);
        params.addParam("app_installtime", APP_INSTALL_TIME);
        params.addParam("size", DEVICE_SCREEN_SIZE);
        // Besides filling the request, this method hands the params and the user id to the object
        // from RaUtils.getmRa(), and the coordinates too when a location exists. Building params
        // therefore has side effects beyond the returned object.
        RaUtils.getmRa().addRaReferToHttpRequest(params);
        RaUtils.getmRa().storeRaUserId(QyerApplication.getUserManager().getUser().getUid());
        if (needLoc) {
            final QyerLocationManager.QyerLocation location = QyerApplication.getLocationManager().getCurrentLocation();
            // With no current location, lat and lon are left out rather than sent as zero.
            if (location != null) {
                params.addParam("lat", String.valueOf(location.lat));
                params.addParam("lon", String.valueOf(location.lon));
                RaUtils.getmRa().storeLat(location.lat);
                RaUtils.getmRa().storeRaLon(location.lon);
            }
            // The debug flag sits inside the needLoc branch, so NoLoc requests never carry it,
            // even when request debug is on.
            if (AppConfigUtil.getInstance().isRequestDebug()) {
                params.addParam("debug", "yes");
            }
        }

    }

    public static void addPushParams(HttpTaskParams params, String url) {
        try {
            // A URL that is not hierarchical, such as mailto:x, makes getQueryParameterNames
            // throw. The catch below absorbs that, so the request is still returned, just without
            // push params.
            final Uri uri = Uri.parse(url);
            final Set<String> paramsName = uri.getQueryParameterNames();

            if (!CollectionUtil.isEmpty(paramsName)) {
                Iterator<String> iterator = paramsName.iterator();
                String key = null;
                while (iterator.hasNext()) {
                    key = iterator.next();
                    // Only names starting with ra_ are copied. For a push URL ending in
                    // ?ra_src=a&id=7, only ra_src=a is added.
                    if (key != null && key.startsWith("ra_")) {
                        // When a name repeats in the query, getQueryParameter gives its first
                        // value.
                        params.addParam(key, TextUtil.filterNull(uri.getQueryParameter(key)));
                    }
                }
            }
        } catch (Exception e) {
            // Errors are logged only when LogMgr reports debug, and otherwise swallowed silently.
            if (LogMgr.isDebug()) {
                LogMgr.e(BaseHtpUtil.class.getName(), "addPushParams error!!! msg = " + e.getMessage());
            }
        }
    }
}
