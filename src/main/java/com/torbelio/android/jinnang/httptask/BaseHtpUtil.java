package com.torbelio.android.jinnang.httptask;

import android.os.Build;

import com.amap.api.location.AMapLocation;
import com.rentalor.util.AppInfoUtil;
import com.torbelio.android.jinnang.DeviceCons;
import com.torbelio.android.jinnang.QaApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * The parameters and headers that every request of the app sends: the client, the signed-in user, the
 * device and, once known, the location. The builders of each feature start from these.
 */
public class BaseHtpUtil implements HttpApi {

    private static volatile String sLat;
    private static volatile String sLon;

    public static Map<String, String> getBaseParams() {
        Map<String, String> params = getBaseParamsNoLoc();
        if (sLat != null && sLon != null) {
            params.put("lat", sLat);
            params.put("lon", sLon);
        }
        return params;
    }

    /**
     * The base parameters plus from_key, the page that asks.
     */
    public static Map<String, String> getBaseParams(String fromKey) {
        Map<String, String> params = getBaseParams();
        params.put("from_key", fromKey);
        return params;
    }

    public static Map<String, String> getBaseParamsNoLoc() {
        Map<String, String> params = new HashMap<>();
        params.put("client_id", "YOUR_CLIENT_ID");
        params.put("client_secret", "YOUR_CLIENT_SECRET");
        params.put("track_user_id", QaApplication.getUserManager().getUserId());
        params.put("track_deviceid", DeviceCons.DEVICE_IMEI);
        params.put("track_app_version", AppInfoUtil.getVersionName());
        params.put("track_app_channel", DeviceCons.APP_CHANNEL_NAME);
        params.put("track_device_info", Build.DEVICE);
        params.put("track_os", "Android" + Build.VERSION.RELEASE);
        params.put("v", "1");
        return params;
    }

    public static Map<String, String> getBaseHeader() {
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", "jinnang/" + AppInfoUtil.getVersionName() + " (Android " + Build.VERSION.RELEASE + ")");
        return headers;
    }

    /**
     * Keeps the located position; later requests send it as lat and lon.
     */
    public static void addBaseParamsLocation(AMapLocation location) {
        if (location == null) {
            return;
        }
        sLat = String.valueOf(location.getLatitude());
        sLon = String.valueOf(location.getLongitude());
    }

    public static Map<String, String> concatFetchApiParams(boolean withBaseParams, FetchApi[] apis) {
        return concatFetchApiParams(withBaseParams, false, apis);
    }

    /**
     * The parameters of one /app/api/fetch call: apis names each sub-request as path:alias (the path
     * with '-' for '/'), and each sub-request's own parameters go as alias[key]. With withBaseParams the
     * base parameters are sent once for all of them; withLocation adds the located position.
     */
    public static Map<String, String> concatFetchApiParams(boolean withBaseParams, boolean withLocation, FetchApi[] apis) {
        Map<String, String> params = withBaseParams ? (withLocation ? getBaseParams() : getBaseParamsNoLoc()) : new HashMap<String, String>();
        StringBuilder names = new StringBuilder();
        for (FetchApi api : apis) {
            if (names.length() > 0) {
                names.append(',');
            }
            names.append(api.url.replace('/', '-')).append(':').append(api.alias);
            if (api.params != null) {
                for (Map.Entry<String, String> e : api.params.entrySet()) {
                    params.put(api.alias + "[" + e.getKey() + "]", e.getValue());
                }
            }
        }
        params.put("apis", names.toString());
        return params;
    }
}
