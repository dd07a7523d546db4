/*
 * Builds the GET request parameters for the trace endpoint at Url. getRareferData copies the
 * params, referer, model and page fields of a TraceBean, then setDefaultParams appends client
 * credentials and device, app and location fields. The device and app values are static finals,
 * read once when the class is first initialised and reused by every request. Url is a mutable
 * static, so changing it affects later requests.
 */
package com.torbelio.android.lib.httptask;

import android.os.Build;

import com.rentalor.http.params.HttpTaskParams;
import com.rentalor.util.AppInfoUtil;
import com.rentalor.util.DeviceUtil;
import com.rentalor.util.RaUtils;

public class RareferHtpUtil {
    public static final String CLIENT_ID = "YOUR_CLIENT_ID";
    public static final String CLIENT_SECRET = "YOUR_CLIENT_SECRET00";
    public static String Url = "https://open.example/lastminute/newtrace/index";
    public static int RareferStatus = 999999999;
    public static final String DEVICE_IMEI = DeviceUtil.getIMEI();
    public static final String DEVICE_SCREEN_SIZE = DeviceUtil.getScreenWidth() + "x" + DeviceUtil.getScreenHeight();
    public static final String APP_VERSION_NAME = AppInfoUtil.getVersionName();
    public static final String APP_CHANNEL_NAME = RaUtils.getAppChannelName();
    public static final String APP_INSTALL_TIME = String.valueOf(AppInfoUtil.getInstallAppTime());

    public static HttpTaskParams getRareferData(TraceBean tracerBean) {
        HttpTaskParams params = HttpTaskParams.newGet(Url);
        params.addParam("type", "android");
        params.addParam("params", tracerBean.getParams());
        params.addParam("ra_n_referer", tracerBean.getRa_n_referer());
        params.addParam("ra_n_model", tracerBean.getRa_n_model());
        params.addParam("ra_n_page", tracerBean.getRa_n_page());
        setDefaultParams(params);
        return params;
    }

    protected static void setDefaultParams(HttpTaskParams params) {
        // The length of CLIENT_SECRET also sets the suffix WxPayHelper cuts from decoded pay info,
        // so changing this value changes that decoding.
        params.addParam("client_id", CLIENT_ID);//数据源id
        params.addParam("client_secret", CLIENT_SECRET);//数据源秘钥
        params.addParam("track_user_id", RaUtils.getRaUserId());//客户Id
        params.addParam("track_deviceid", DEVICE_IMEI);//设备的imei号
        params.addParam("track_app_version", APP_VERSION_NAME);//app版本名称
        params.addParam("track_app_channel", APP_CHANNEL_NAME);//app渠道名称
        params.addParam("track_device_info", Build.DEVICE);//设备信息
        // Yields e.g. "Android9", with no space between the name and the release.
        params.addParam("track_os", "Android" + Build.VERSION.RELEASE);//Android版本信息
        params.addParam("app_installtime", APP_INSTALL_TIME);//应用安装时间
        params.addParam("size", DEVICE_SCREEN_SIZE);//设备屏幕尺寸宽乘以高
        params.addParam("lat", String.valueOf(RaUtils.getRaLat()));//纬度
        params.addParam("lon", String.valueOf(RaUtils.getRaLon()));//经度

        // The debug parameter is added only when RaUtils reports debug status; otherwise it is
        // absent rather than set to another value.
        if (RaUtils.ismDebugStatus()) {
            params.addParam("debug", "yes");
        }
    }

}
