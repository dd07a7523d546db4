/*
 * Wraps the Umeng analytics and online-config libraries in static calls over shared static state.
 * Event, page, pause/resume and error forwarding happens only after turnOn, while the debug log
 * lines run regardless. Online config is fetched on the first onResume and again only after
 * setNeedConfigure, and several helpers read its im_whitelist and hotelABtest parameters. A keyed
 * store of event ids lets callers collect events and later send them all through onEvent.
 */
package com.torbelio.android.lib.util;

import android.app.Application;
import android.content.Context;

import com.rentalor.context.ExApplication;
import com.rentalor.util.LogMgr;
import com.rentalor.util.TextUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.onlineconfig.OnlineConfigAgent;
import com.umeng.onlineconfig.UmengOnlineConfigureListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UmengAgent {

    /**
     * Starts true so the first updateOnlineConfig fetches; cleared after each call.
     */
    private static boolean OnlineConfigure = true;
    private static HashMap<String, List<String>> data;
    private static HashMap<String, Long> eventTime;
    /**
     * Master switch, false until turnOn, gating every MobclickAgent call and onEventBegin.
     */
    private static boolean mTrunOn;

    public static void init(String appKey, String pushSecret, String channel) {
        // 1 为手机设备类型
        UMConfigure.init(ExApplication.getContext(), appKey, channel, 1, pushSecret);
    }

    public static void turnOn() {
        mTrunOn = true;
    }

    public static void turnOff() {
        mTrunOn = false;
    }

    public static void setNeedConfigure() {
        OnlineConfigure = true;
    }

    public static void onResume(Context context) {
        if (mTrunOn) {
            MobclickAgent.onResume(context);
        }
        // Runs even when turned off, so the online config fetch does not depend on mTrunOn.
        updateOnlineConfig();
    }

    public static void onPause(Context context) {
        if (mTrunOn) {
            MobclickAgent.onPause(context);
        }
    }

    public static void onPageStart(String pageName) {
        if (mTrunOn) {
            MobclickAgent.onPageStart(pageName);
        }
    }

    public static void onPageEnd(String pageName) {
        if (mTrunOn) {
            MobclickAgent.onPageEnd(pageName);
        }
    }

    public static void onEvent(Context context, String eventId) {
        if (mTrunOn) {
            MobclickAgent.onEvent(context, eventId);
        }
        if (LogMgr.isDebug()) {
            LogMgr.i("友盟统计：" + eventId);
        }
    }

    public static void onEventBegin(Context context, String eventId) {
        if (!mTrunOn) {
            return;
        }
        if (eventTime == null) {
            eventTime = new HashMap<String, Long>();
        }
        // Beginning the same event again overwrites its start time.
        eventTime.put(eventId, System.currentTimeMillis());
        if (LogMgr.isDebug()) {
            LogMgr.i("友盟 开始：" + eventId);
        }
    }

    public static void onEventEnd(Context context, String eventId) {
        // An end with no prior begin, or one made while off, is ignored.
        if (mTrunOn && eventTime != null && eventTime.containsKey(eventId)) {
            long beginTime = eventTime.get(eventId).longValue();
            // 时长以秒计
            int duration = (int) (System.currentTimeMillis() - beginTime) / 1000;
            // Under one second rounds to zero and nothing is sent, e.g. 999 ms gives 0.
            if (duration <= 0) {
                return;
            }
            MobclickAgent.onEventValue(context, eventId, null, duration);
            if (LogMgr.isDebug()) {
                LogMgr.i("友盟 结束：" + eventId + " 时长：" + duration);
            }
        }
    }

    public static void onException(Context context, String error) {
        if (mTrunOn) {
            MobclickAgent.reportError(context, error);
        }
    }

    public static void onException(Context context, Throwable e) {
        if (mTrunOn) {
            MobclickAgent.reportError(context, e);
        }
    }

    public static void onEvent(Context context, String eventId, String label) {
        if (mTrunOn) {
            MobclickAgent.onEvent(context, eventId, label);
        }
        if (LogMgr.isDebug()) {
            LogMgr.i("友盟统计：" + eventId + "|参数" + label);
        }
    }

    public static void updateOnlineConfig() {
        if (OnlineConfigure) {
            OnlineConfigAgent.getInstance().updateOnlineConfig(ExApplication.getContext());
        }
        // Cleared whether or not a fetch ran, so later resumes skip the fetch until
        // setNeedConfigure.
        OnlineConfigure = false;
    }

    public static void setUmengOnlineConfigureListener(UmengOnlineConfigureListener listener) {
        OnlineConfigAgent.getInstance().setOnlineConfigListener(listener);
    }

    public static boolean isGeosEmpty() {
        String configParams = OnlineConfigAgent.getInstance().getConfigParams(ExApplication.getContext(), "im_whitelist");
        // True when the im_whitelist parameter is missing or empty.
        return configParams == null || configParams.length() == 0;
    }

    public static boolean isWebHotel() {
        // This and isNativeHotelBookingBtn read the same hotelABtest value: "1" selects this one,
        // "2" the other, and any other value makes both false.
        String configParams = OnlineConfigAgent.getInstance().getConfigParams(ExApplication.getContext(), "hotelABtest");
        return configParams != null && configParams.equals("1");
    }

    public static boolean isNativeHotelBookingBtn() {
        String configParams = OnlineConfigAgent.getInstance().getConfigParams(ExApplication.getContext(), "hotelABtest");
        return configParams != null && configParams.equals("2");
    }

    /**
     * Each key holds a list in insertion order with no duplicate ids; the map and the list are
     * created on first use.
     */
    public static void saveEventList(String key, String eventId) {
        if (data == null) {
            data = new HashMap<String, List<String>>();
        }
        List<String> list;
        if (data.containsKey(key)) {
            list = data.get(key);
        } else {
            list = new ArrayList<String>();
            data.put(key, list);
        }
        if (!list.contains(eventId)) {
            list.add(eventId);
        }
    }

    public static void clearEventList(String key) {
        if (data == null) {
            data = new HashMap<String, List<String>>();
            return;
        }
        if (data.containsKey(key)) {
            // Empties the list but keeps the key.
            data.get(key).clear();
        }
    }

    public static void sendEventList(Context context, String key) {
        if (data == null) {
            data = new HashMap<String, List<String>>();
            return;
        }
        if (data.containsKey(key)) {
            // Each id goes through onEvent, so it obeys mTrunOn and debug logging; the list is not
            // cleared, so a second call sends the same ids again.
            for (String eventId : data.get(key)) {
                onEvent(context, eventId);
            }
        }
    }

    // 判断用户是否在在线参数 im_whitelist 的逗号分隔名单中
    public static boolean isGeoer(String uid) {
        if (TextUtil.isEmpty(uid)) {
            return false;
        }
        String configParams = OnlineConfigAgent.getInstance().getConfigParams(ExApplication.getContext(), "im_whitelist");
        if (TextUtil.isEmpty(configParams)) {
            return false;
        }
        // Entries are compared exactly with no trimming: "12, 34" splits into "12" and " 34", so
        // uid "34" is not matched.
        String[] geoers = configParams.split(",");
        if (geoers != null && geoers.length != 0) {
            for (String geoer : geoers) {
                if (uid.equals(geoer)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    public static void preInit(Application application, String appKey, String channel) {
        // Uses the given application rather than ExApplication's context, unlike init.
        UMConfigure.preInit(application, appKey, channel);
    }
}
