/*
 * Wraps a single AMap location client in an app-wide singleton that passes each location result to
 * registered callbacks and keeps the latest successful fix in memory. Callers either register a
 * continuous listener (setQyerLocationListener) or a one-shot listener (getOnceLocation). Both
 * lists are fed by onLocationChanged, which runs because this object passes itself to the client
 * as its listener. The mode and interval methods all edit one shared option object, and the client
 * only picks it up when the client is created or when setLocationOption is called again. Static
 * helpers compute and format distances, and city and coordinate caching sit alongside.
 */
package com.torbelio.android.jinnang.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.rentalor.prefs.ExSharedPrefs;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.LogMgr;
import com.rentalor.util.TextUtil;
import com.luck.picture.lib.permissions.RxPermissions;
import com.torbelio.analytics.Analytics;
import com.torbelio.android.hotel.QyHotelConfig;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.bean.main.deal.MarketSearchCity;
import com.torbelio.android.jinnang.prefs.CommonMMKV;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.osmdroid.api.IGeoPoint;

public class LocationUtil implements AMapLocationListener {

    /**
     * Created lazily by getInstance; release dereferences it directly, so getInstance must have
     * run first.
     */
    private static LocationUtil locationUtil;
    /**
     * Continuous subscribers, notified on every result until removed through
     * removeQyerLocationListener.
     */
    ArrayList<QyerLocationListener> listenerList;
    /**
     * One-shot subscribers, emptied each time a result is dispatched.
     */
    ArrayList<QyerLocationListener> onceListenerList;
    //声明AMapLocationClientOption对象
    private AMapLocationClientOption locationOption;
    /**
     * The context from the first getInstance call, kept for the singleton's lifetime and used to
     * build the client, the prefs store and the MMKV store.
     */
    private Context mContext;
    /**
     * Built on demand by getLocationClient or initLocationClient and set back to null by
     * onDestroy, so the next access creates a fresh client.
     */
    private AMapLocationClient locationClient;
    /**
     * Last result whose error code was 0; failed results never overwrite it.
     */
    private QaLocation mLastKnowLocation;
    /**
     * Coordinates stored by saveLocation or restored from preferences, kept apart from the live
     * client's fixes.
     */
    private QaLocation mCacheLocation;

    /**
     * Copied into the option object by resetClientOption, so changing a flag affects only later
     * resets.
     */
    private boolean MockEnable = true;
    private boolean WifiActive = true;
    private boolean NeedAddress = true;

    private LocationUtil(Context context) {
        mContext = context;
    }

    /**
     * Later calls ignore their context argument and return the instance built with the first one.
     */
    public static LocationUtil getInstance(Context context) {
        if (locationUtil == null) {
            locationUtil = new LocationUtil(context);
        }
        return locationUtil;
    }

    public void setMockEnable(boolean MockEnable) {
        this.MockEnable = MockEnable;
    }

    public void setWifiActive(boolean WifiActive) {
        this.WifiActive = WifiActive;
    }

    public void setNeedAddress(boolean NeedAddress) {
        this.NeedAddress = NeedAddress;
    }

    /**
     * Builds the client only once; an existing option object is reused as it is rather than reset.
     */
    private void initLocationClient() {
        if (locationClient == null) {
            locationClient = new AMapLocationClient(mContext);
            if (locationOption == null) {
                resetClientOption(false);
            }
            locationClient.setLocationOption(locationOption);
        }
    }

    private final String PREFS_KEY_LOC_LAT = "lat";
    private final String PREFS_KEY_LOC_LON = "lon";
    private final String PREFS_KEY_LOC_UPDATE_MILLIS = "loc_update_millis";

    private ExSharedPrefs mCacheSharePrefs;

    /**
     * Restores the persisted coordinates; if either key is absent it returns without touching
     * mCacheLocation, and a value that fails to parse is caught (logged only in debug builds),
     * also leaving it unchanged.
     */
    private void initQyerLocationCache() {
        try {
            mCacheSharePrefs = new ExSharedPrefs(mContext, "QyerLocation");
            String lat = mCacheSharePrefs.getString(PREFS_KEY_LOC_LAT, null);
            if (lat == null) {
                return;
            }

            String lon = mCacheSharePrefs.getString(PREFS_KEY_LOC_LON, null);
            if (lon == null) {
                return;
            }
            // A missing timestamp reads as 0, so a restored entry can carry time 0.
            long lastUpdateMillis = mCacheSharePrefs.getLong(PREFS_KEY_LOC_UPDATE_MILLIS, 0);

            mCacheLocation = new QaLocation(Double.parseDouble(lat),
                    Double.parseDouble(lon), lastUpdateMillis);
        } catch (Exception e) {
            if (LogMgr.isDebug()) {
                LogMgr.d("~~initQyerLocationCache exception " + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Updates memory only and stamps the current time; nothing is written to the preferences that
     * initQyerLocationCache reads.
     */
    public void saveLocation(double lat, double lon) {
        if (mCacheLocation == null) {
            mCacheLocation = new QaLocation(lat, lon);
        } else {
            mCacheLocation.setLocation(lat, lon);
        }
    }

    public QaLocation getCacheLocation() {
        return mCacheLocation;
    }

    // ****************************** Parametes ******************************
    public void resetClientOption(boolean isOnce) {
        // The same option object is reused across calls, so settings not touched here, such as
        // mode and interval, survive a reset; isOnce switches between a single fix and continuous
        // updates.
        if (locationOption == null) {
            locationOption = new AMapLocationClientOption();
        }
        locationOption.setNeedAddress(NeedAddress);
        //设置是否只定位一次
        locationOption.setOnceLocation(isOnce);
        //设置是否强制刷新WIFI

        locationOption.setWifiActiveScan(WifiActive);
        //设置是否允许模拟位置
        locationOption.setMockEnable(MockEnable);
    }

    /**
     * Creates the client with the current options, defaulting them to continuous mode; options are
     * only pushed at creation, so later edits need another setLocationOption call to reach an
     * existing client.
     */
    public AMapLocationClient getLocationClient() {
        if (locationClient == null) {
            locationClient = new AMapLocationClient(mContext);

            if (locationOption == null) {
                resetClientOption(false);
            }
            locationClient.setLocationOption(locationOption);
        }
        return locationClient;
    }

    /**
     * 以高精度模式持续定位，interval为定位间隔(毫秒)
     */
    public void gettAccuracyLocation(AMapLocationListener amapLocationListener, long interval) {
        // Resets to continuous mode before choosing high accuracy; startLocation is skipped when
        // the client is already running.
        resetClientOption(false);

        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔,单位毫秒
        locationOption.setInterval(interval);
        getLocationClient().setLocationListener(amapLocationListener);
        if (!getLocationClient().isStarted()) {
            getLocationClient().startLocation();
        }
    }

    /**
     * True only when a successful fix was stored within the last 600,000 ms (10 minutes); with no
     * fix it is false.
     */
    public boolean isInTenMinute() {
        long now = System.currentTimeMillis();
        if (mLastKnowLocation == null) {
            return false;
        }
        return now - mLastKnowLocation.time <= 1000L * 60 * 10;
    }

    /**
     * 以低功耗模式持续定位，interval为定位间隔(毫秒)
     */
    public void gettBatterySavingLocation(AMapLocationListener amapLocationListener, long interval) {
        // Unlike the high-accuracy variant, this pushes the edited options to the client before
        // starting; setQyerLocationListener calls it with this object as the listener.
        resetClientOption(false);
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        //设置定位间隔,单位毫秒
        locationOption.setInterval(interval);
        getLocationClient().setLocationOption(locationOption);
        getLocationClient().setLocationListener(amapLocationListener);
        if (!getLocationClient().isStarted()) {
            getLocationClient().startLocation();
        }
    }

    private void getOnceLocation(AMapLocationListener listener) {
        // Resetting with isOnce true makes the client deliver a single result in battery-saving
        // mode.
        resetClientOption(true);
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        getLocationClient().setLocationListener(listener);
        if (!getLocationClient().isStarted()) {
            getLocationClient().startLocation();
        }
    }

    /**
     * 根据经纬度来计算距离
     */
    public float getDistance(double lat, double lng) {
        // Measures in meters (results[0]) from the client's last known location to the given
        // point; returns 0 when the client has no location, which callers cannot tell apart from a
        // zero distance.
        if (getLastLocation() != null) {
            AMapLocation disLocation = getLastLocation();
            float[] results = new float[2];
            AMapLocation.distanceBetween(disLocation.getLatitude(), disLocation.getLongitude(), lat, lng, results);
            return results[0];
        }
        return 0;
    }

    /**
     * 根据经纬度来计算距离
     */
    public float distanceToBy(Location location) {
        // Same fallback as getDistance: 0 when there is no last known location.
        if (getLastLocation() != null) {
            return getLastLocation().distanceTo(location);
        }
        return 0;
    }

    public static float calculateLineDistance(Location start, Location end) {
        // Passes longitude before latitude to match the four-argument overload's parameter order.
        return calculateLineDistance(start.getLongitude(), start.getLatitude(), end.getLongitude(), end.getLatitude());
    }

    /**
     * 计算地球上任意两点(经纬度)距离,返回单位：m
     *
     * @return 返回单位：m
     */
    public static float calculateLineDistance(IGeoPoint start, IGeoPoint end) {
        return calculateLineDistance(start.getLongitude(), start.getLatitude(), end.getLongitude(), end.getLatitude());
    }

    /**
     * 计算地球上任意两点(经纬度)距离,返回单位：m
     *
     * @return 返回单位：m
     */
    public static float calculateLineDistance(final double startLon, final double startLat, final double endLon, final double endLat) {
        // 角度转弧度
        double radStartLon = startLon * 0.01745329251994329;
        double radStartLat = startLat * 0.01745329251994329;
        double radEndLon = endLon * 0.01745329251994329;
        double radEndLat = 0.01745329251994329 * endLat;
        // The return takes the straight chord length c between the two unit vectors; asin(c/2) is
        // half the central angle, and scaling by the constant gives meters. Example: identical
        // points give c = 0 and a distance of 0; antipodal points give c = 2 and asin(1) = π/2.
        double sinStartLon = Math.sin(radStartLon);
        double sinStartLat = Math.sin(radStartLat);
        double cosStartLon = Math.cos(radStartLon);
        double cosStartLat = Math.cos(radStartLat);
        double sinEndLon = Math.sin(radEndLon);
        double sinEndLat = Math.sin(radEndLat);
        double cosEndLon = Math.cos(radEndLon);
        double cosEndLat = Math.cos(radEndLat);
        // 两点在单位球面上的坐标
        double[] startPoint = new double[3];
        double[] endPoint = new double[3];
        // Each point becomes the unit vector x = cos(lat)·cos(lon), y = cos(lat)·sin(lon), z =
        // sin(lat).
        startPoint[0] = cosStartLon * cosStartLat;
        startPoint[1] = cosStartLat * sinStartLon;
        startPoint[2] = sinStartLat;
        endPoint[0] = cosEndLon * cosEndLat;
        endPoint[1] = cosEndLat * sinEndLon;
        endPoint[2] = sinEndLat;
        // 由弦长求弧长，乘以地球直径
        return (float) (Math.asin(Math.sqrt((startPoint[0] - endPoint[0]) * (startPoint[0] - endPoint[0])
                + (startPoint[1] - endPoint[1]) * (startPoint[1] - endPoint[1])
                + (startPoint[2] - endPoint[2]) * (startPoint[2] - endPoint[2])) / 2.0) * 1.27420015798544E07);
    }

    public static String formatDistance(float distance) {
        String distanceStr;
        // Above 1000 m the text is in kilometers: 150000 gives ">100km", 15000 gives "15km"
        // (truncated), and 2345 gives "2.3km" with one optional decimal. At or below 1000 m it
        // counts hundreds: 470 gives 4.7, which DecimalFormat rounds to "5", then "00m" is
        // appended for "500m"; exactly 1000 gives "1000m", and 50 gives "<100m".
        if (distance > 1000) {
            final float remainDistance = distance / 1000;
            if (remainDistance >= 100) {
                distanceStr = ">100km";
            } else if (remainDistance >= 10) {
                distanceStr = (int) remainDistance + "km";
            } else {
                distanceStr = new DecimalFormat("#.#").format(remainDistance) + "km";
            }
        } else {
            final float remainDistance = distance / 100;
            if (remainDistance >= 1) {
                distanceStr = new DecimalFormat("#").format(remainDistance) + "00m";
            } else {
                distanceStr = "<100m";
            }
        }
        return distanceStr;
    }

    private void getOnceLocationForCach() {
        // Registers this object as the client's listener, so one-shot results pass through
        // onLocationChanged and reach onceListenerList.
        getOnceLocation(this);
    }

    /**
     * Queues the listener and starts a one-shot request only when the client is idle; otherwise
     * the listener is served by the next result that reaches onLocationChanged. Duplicate
     * registrations are kept, and each one gets a callback.
     */
    public void getOnceLocation(QyerLocationListener listener) {
        if (onceListenerList == null) {
            onceListenerList = new ArrayList<>();
        }
        onceListenerList.add(listener);
        if (!getLocationClient().isStarted()) {
            getOnceLocationForCach();
        }
    }

    /**
     * 从定位工具中获取最后定位坐标
     */
    public void getLastKnownLocation(AMapLocationListener listener) {
        // Prefers the stored successful fix, then the client's own last known location, and only
        // then requests a single new fix sent straight to the caller.
        if (getLastKnownLocation() != null) {
            listener.onLocationChanged(mLastKnowLocation.getAMapLocation());
        } else {
            if (getLastLocation() != null) {
                listener.onLocationChanged(getLastLocation());
            } else {
                getOnceLocation(listener);
            }
        }
    }

    /**
     * 从定位工具中获取最后定位坐标
     */
    public AMapLocation getLastLocation() {
        // Calling this creates the client if needed; callers here treat a null result as no
        // location.
        return getLocationClient().getLastKnownLocation();
    }

    /**
     * 从缓存中获取最后定位坐标
     */
    public QaLocation getLastKnownLocation() {
        return mLastKnowLocation;
    }

    /**
     * Returns the stored AMapLocation as a plain Location, or null before any successful fix.
     */
    public Location getLastKnownSysLocation() {
        if (mLastKnowLocation != null) {
            return mLastKnowLocation.getLocation();
        }
        return null;
    }

    /**
     * 启动定位
     */
    public void startLocation() {
        // Does nothing before the client exists and does not create one.
        if (locationClient != null) {
            locationClient.startLocation();
        }
    }

    /**
     * 关闭定位监听
     */
    public void stopLocation() {
        // Stops updates but keeps the client and its registered listeners.
        if (locationClient != null) {
            if (locationClient.isStarted()) {
                locationClient.stopLocation();
            }
        }
    }

    /**
     * 停止定位并移除监听
     */
    public void removeListener(AMapLocationListener listener) {
        // Stops the shared client for every subscriber, not just this listener, then unregisters
        // the listener.
        if (locationClient == null) {
            return;
        }
        stopLocation();
        locationClient.unRegisterLocationListener(listener);
    }

    /**
     * 销毁定位
     */
    public void onDestroy() {
        // Nulling the field lets getLocationClient build a new client later.
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
        }
    }

    /**
     * 销毁定位
     */
    public static void release() {
        locationUtil.stopLocation();
        locationUtil.onDestroy();
    }

    // ****************************** Location Listener ******************************

    /**
     * 定位结果回调
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (LogMgr.isDebug()) {
            LogMgr.i(getClass().getName(), aMapLocation.toStr());
        }

        // Stored first, so listeners that read getLastKnownLocation during their callbacks see
        // this fix.
        saveLastKnowLocation(aMapLocation);
        notifyAllListener(aMapLocation);

        // Coordinates are sent to analytics even for failed results.
        Analytics.sharedInstance().setLocation(String.valueOf(aMapLocation.getLatitude()), String.valueOf(aMapLocation.getLongitude()));
    }

    /**
     * 保存最后一次获取到的坐标
     */
    private void saveLastKnowLocation(AMapLocation aMapLocation) {
        if (aMapLocation.getErrorCode() == 0) {//0表示定位成功
            // Reuses the existing holder so held references stay current; its timestamp becomes
            // the time of receipt.
            if (mLastKnowLocation == null) {
                mLastKnowLocation = new QaLocation(aMapLocation);
            } else {
                mLastKnowLocation.setmLocation(aMapLocation);
            }
        }
    }

    /**
     * 通知定位
     */
    private void notifyAllListener(AMapLocation aMapLocation) {
        if (CollectionUtil.isNotEmpty(listenerList)) {
            // Iterates over a copy so listeners can remove themselves inside their callback
            // without a ConcurrentModificationException.
            for (QyerLocationListener listener : new ArrayList<>(listenerList)) {
                if (aMapLocation.getErrorCode() != 0) {
                    listener.onLocationFailed(aMapLocation.getErrorCode());
                } else {
                    listener.onLocationSuccess(aMapLocation);
                    //缓存定位到酒店模块
                    QyHotelConfig.setHotelLocation(aMapLocation);
                }
            }
        } else {
            // With no continuous listeners the client is stopped and this object unregistered;
            // once-listeners below still receive the current result.
            removeListener(this);
        }

        // Each once listener gets exactly one callback for this result, success or failure, and is
        // dropped from the list before the callbacks run.
        if (CollectionUtil.isNotEmpty(onceListenerList)) {
            ArrayList<QyerLocationListener> onceListeners = new ArrayList<>(onceListenerList);
            // Because the list is cleared before the callbacks run, a listener that re-registers
            // through getOnceLocation lands in the emptied list and waits for the next result.
            onceListenerList.clear();
            for (QyerLocationListener listener : onceListeners) {
                if (aMapLocation.getErrorCode() != 0) {
                    listener.onLocationFailed(aMapLocation.getErrorCode());
                } else {
                    //缓存定位到酒店模块
                    QyHotelConfig.setHotelLocation(aMapLocation);
                    listener.onLocationSuccess(aMapLocation);
                }
            }
        }
    }

    public void setBatterySavingMode() {
        changeLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
    }

    public void setHightAccuracyMode() {
        changeLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
    }

    public void setDeviceSensorsMode() {
        changeLocationMode(AMapLocationClientOption.AMapLocationMode.Device_Sensors);
    }

    private void changeLocationMode(AMapLocationClientOption.AMapLocationMode mode) {
        // If the mode already matches, nothing restarts. A running client is stopped and started
        // again so the change takes effect; an idle one keeps the new mode for its next start.
        if (locationOption == null) {
            resetClientOption(false);
        }
        if (mode == locationOption.getLocationMode()) {
            return;
        }
        if (locationClient != null && locationClient.isStarted()) {
            stopLocation();
            locationOption.setLocationMode(mode);
            startLocation();
        } else {
            locationOption.setLocationMode(mode);
        }
    }

    public void setQyerLocationListener(QyerLocationListener listener, long interval) {
        if (listenerList == null) {
            listenerList = new ArrayList<>();
        }
        listenerList.add(listener);
        // The first branch uses the interval as given. When the client is already running, the
        // interval is clamped to at least 2000 ms and can only get shorter: a client running at
        // 10000 ms that is asked for 500 ms restarts at 2000 ms, while a request for 30000 ms
        // changes nothing.
        if (!getLocationClient().isStarted()) {
            gettBatterySavingLocation(this, interval);
        } else {
            interval = interval < 2000L ? 2000L : interval;
            if (locationOption.getInterval() > interval) {
                stopLocation();
                locationOption.setInterval(interval);
                getLocationClient().setLocationOption(locationOption);
                startLocation();
            }
        }
    }

    /**
     * 重置缓存的定位数据
     */
    public void removevCacheLocation() {
        try {
            // Coordinates are zeroed before the reset; if the cache holder has no AMapLocation
            // (built from bare coordinates), the reset call throws and the catch prints it,
            // leaving the zeroed values in place.
            if (getLastKnownLocation() != null) {
                getLastKnownLocation().getAMapLocation().reset();
            }
            if (getCacheLocation() != null) {
                getCacheLocation().lat = 0;
                getCacheLocation().lon = 0;
                getCacheLocation().getAMapLocation().reset();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeQyerLocationListener(QyerLocationListener listener) {
        // Removes one occurrence from each list; when both lists end up empty, the shared client
        // is stopped and this object unregistered.
        if (CollectionUtil.isNotEmpty(listenerList)) {
            listenerList.remove(listener);
        }
        if (CollectionUtil.isNotEmpty(onceListenerList)) {
            onceListenerList.remove(listener);
        }
        if (CollectionUtil.isEmpty(listenerList) && CollectionUtil.isEmpty(onceListenerList)) {
            removeListener(this);
        }
    }

    /**
     * For each dispatched result, exactly one of the two methods is called per registration.
     */
    public interface QyerLocationListener {
        /**
         * 定位成功后回调函数
         *
         * @param location
         */
        void onLocationSuccess(AMapLocation location);

        /**
         * 定位失败后回调函数
         *
         * @param errorCode 错误号(参见错误码表)
         */
        void onLocationFailed(int errorCode);
    }

    public void getLastKnownLocation(QyerLocationListener listener) {
        // Same fallback order as the AMapLocationListener overload, but the last step queues the
        // listener so the result arrives through onLocationChanged; the hotel location is set only
        // in the second branch.
        if (getLastKnownLocation() != null) {
            listener.onLocationSuccess(getLastKnownLocation().mLocation);
        } else {
            if (getLastLocation() != null) {
                //缓存定位到酒店模块
                listener.onLocationSuccess(getLastLocation());
                QyHotelConfig.setHotelLocation(getLastLocation());
            } else {
                if (onceListenerList == null) {
                    onceListenerList = new ArrayList<>();
                }
                onceListenerList.add(listener);
                if (!getLocationClient().isStarted()) {
                    getOnceLocationForCach();
                }
            }
        }

    }

    // ****************************** Location Cache ******************************

    public static class QaLocation {
        /**
         * time holds epoch milliseconds from System.currentTimeMillis or a restored value;
         * mLocation stays null for holders built from bare coordinates.
         */
        public double lat, lon;
        AMapLocation mLocation;
        long time;

        public QaLocation(double lat, double lon) {
            this.lat = lat;
            this.lon = lon;
            this.time = System.currentTimeMillis();
        }

        public QaLocation(AMapLocation aMapLocation) {
            setmLocation(aMapLocation);
        }

        public QaLocation(double lat, double lon, long time) {
            this.time = time;
            this.lat = lat;
            this.lon = lon;
        }

        public long getTime() {
            return time;
        }

        public AMapLocation getAMapLocation() {
            return mLocation;
        }

        public Location getLocation() {
            return mLocation;
        }

        public void setmLocation(AMapLocation mLocation) {
            // Keeps lat and lon in step with the wrapped AMapLocation and stamps the time of
            // receipt.
            this.mLocation = mLocation;
            setLat(mLocation.getLatitude());
            setLon(mLocation.getLongitude());
            this.time = System.currentTimeMillis();
        }

        public void setLocation(double lat, double lon) {
            // Only the coordinates and time change; any wrapped AMapLocation is kept as it is.
            setLon(lon);
            setLat(lat);
            this.time = System.currentTimeMillis();
        }

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public double getLon() {
            return lon;
        }

        public void setLon(double lon) {
            this.lon = lon;
        }
    }

    public void saveLocateCity(MarketSearchCity cityBean) {
        // Skips null beans and ids that TextUtil.isZero reports as zero; the store is written only
        // when the id differs from the cached one, so saving the same city again causes no write.
        if (null == cityBean || TextUtil.isZero(cityBean.getId())) {
            return;
        }
        MarketSearchCity cachedLocateCity = getCachedLocateCity();
        if (null == cachedLocateCity || !cachedLocateCity.getId().equals(cityBean.getId())) {
            CommonMMKV.getInstance(mContext).cacheLocateCity(cityBean);
        }
    }

    public MarketSearchCity getCachedLocateCity() {
        return CommonMMKV.getInstance(mContext).getCachedLocateCity();
    }

    /**
     * 获取定位权限
     *
     * @param activity
     * @param locationListener
     */
    public void getLocationWithPermission(final Activity activity, final LocationUtil.QyerLocationListener locationListener) {
        // Requests both location permissions; only a granted result starts a one-shot fix, through
        // QaApplication.getLocationUtil(). Denial and errors produce no callback.
        new RxPermissions(activity)
                .request(Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            QaApplication.getLocationUtil().getOnceLocation(locationListener);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
