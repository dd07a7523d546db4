/*
 * Wraps an AMap location client for three jobs: continuous location updates to registered
 * listeners, one-shot fixes, and distance helpers. The class registers itself as the client's
 * callback. onLocationChanged sends every result through notifyAllListener to two lists:
 * continuous listeners stay until removed, and one-shot listeners are cleared after one callback.
 * One shared AMapLocationClientOption is rebuilt by resetClientOption from the mock, Wi-Fi and
 * address flags, then adjusted for mode, interval and once/continuous before it is given to the
 * lazily created client. The client stops and unregisters once no listeners are left, and
 * release/onDestroy drop the client so the next call creates a new one. Static helpers compute
 * spherical distances and format them for display, and QaLocation holds a latitude/longitude pair
 * with a timestamp.
 */
package com.torbelio.android.hotel.utils;

import android.Manifest;
import android.content.Context;
import android.location.Location;

import androidx.fragment.app.FragmentActivity;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode;
import com.amap.api.location.AMapLocationListener;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.LogMgr;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class LocationUtil implements AMapLocationListener {

    /**
     * Used only to construct the AMapLocationClient.
     */
    private Context mContext;

    private AMapLocationClient locationClient;// 声明AMapLocationClient类对象
    private AMapLocationClientOption locationOption;// 声明AMapLocationClientOption对象

    /**
     * 是否允许模拟位置
     */
    private boolean MockEnable      = true;
    /**
     * 是否允许WIFI定位
     */
    private boolean WifiActive      = true;
    /**
     * 是否在定位中包含经纬度所在的地址
     */
    private boolean NeedAddress     = true;

    /**
     * Continuous listeners; a listener added twice is stored twice. Created lazily, so it may be
     * null.
     */
    ArrayList<QyerLocationListener> listenerList;
    /**
     * One-shot listeners, without duplicates; the list is emptied after each delivered result,
     * success or failure.
     */
    ArrayList<QyerLocationListener> onceListenerList;

    public LocationUtil(Context context) {
        mContext = context;
    }

    public void setMockEnable(boolean mockEnable) {
        MockEnable = mockEnable;
    }

    public void setWifiActive(boolean useWifi) {
        WifiActive = useWifi;
    }

    public void setNeedAddress(boolean needAddress) {
        NeedAddress = needAddress;
    }

    /**
     * Builds the client with a continuous (not once) option when no option exists yet, unlike
     * getLocationClient, which defaults to a once option.
     */
    private void initLocationClient() {
        if (locationClient == null) {
            // 初始化定位
            locationClient = new AMapLocationClient(mContext);
            if (locationOption == null) {
                resetClientOption(false);
            }
            locationClient.setLocationOption(locationOption);
        }
    }

    /**
     * 初始化定位参数
     */
    public void resetClientOption(boolean onceLoaction) {
        // Rebuilds the shared option in place but does not hand it to the client; callers apply it
        // with setLocationOption. Mode and interval set earlier on the same object are left as
        // they were.
        if (locationOption == null) {
            locationOption = new AMapLocationClientOption();
        }
        // 设置是否返回地址信息
        locationOption.setNeedAddress(NeedAddress);
        //设置是否单次定位。注意：设置为true后，setInterval(2000)不再生效
        locationOption.setOnceLocation(onceLoaction);
        // 设置是否开启wifi扫描
        locationOption.setWifiActiveScan(WifiActive);
        // 设置是否允许模拟位置
        locationOption.setMockEnable(MockEnable);
    }

    /**
     * Lazily creates the client. When no option exists yet, the default is a once option, so a
     * client first made here (for example by getLastLocation) starts out configured for a single
     * fix.
     */
    public AMapLocationClient getLocationClient() {
        if (locationClient == null) {
            // 初始化定位
            locationClient = new AMapLocationClient(mContext);
            if (locationOption == null) {
                resetClientOption(true);
            }
            locationClient.setLocationOption(locationOption);
        }
        return locationClient;
    }

    /**
     * 获取高精度定位的AMapLocation对象， AMapLocationListener.onLocationChanged(AMapLocation aMapLocation)
     * internal 连续定位两次之间的时间间隔，不等于onLocationChanged回调的时间间隔，因为有的定位方式本身就是每2000或者1000毫秒就回调一次结果
     */
    public void gettAccuracyLocation(final AMapLocationListener locationListener, long internal) {
        // Starts continuous high-accuracy updates to the given listener, replacing this object as
        // the client's callback. If the client is already running it is not restarted.
        resetClientOption(false);
        locationOption.setLocationMode(AMapLocationMode.Hight_Accuracy);
        locationOption.setInterval(internal);
        getLocationClient().setLocationListener(locationListener);// 设置定位回调接口
        if (!getLocationClient().isStarted()) {
            getLocationClient().startLocation();
        }
    }


    /**
     * 获取低功耗定位的AMapLocation对象， AMapLocationListener.onLocationChanged(AMapLocation aMapLocation)
     * internal 连续定位两次之间的时间间隔，不等于onLocationChanged回调的时间间隔，因为有的定位方式本身就是每2000或者1000毫秒就回调一次结果
     */
    public void getBatterySavingLocation(final AMapLocationListener locationListener, long internal) {
        // Same as the high-accuracy request but in Battery_Saving mode, and it reapplies the
        // option to the client. When the client is already started, the new interval takes effect
        // only at a later restart.
        resetClientOption(false);
        locationOption.setLocationMode(AMapLocationMode.Battery_Saving);
        locationOption.setInterval(internal);
        getLocationClient().setLocationOption(locationOption);
        getLocationClient().setLocationListener(locationListener);// 设置定位回调接口
        if (!getLocationClient().isStarted()) {
            getLocationClient().startLocation();
        }
    }

    /**
     * 获取一次低功耗定位的AMapLocation对象， AMapLocationListener.onLocationChanged(AMapLocation aMapLocation)
     */
    private void getOnceLocation(final AMapLocationListener locationListener) {
        // If continuous listeners exist and the client is running, no new request is made: the
        // next continuous result also passes through notifyAllListener, which serves the one-shot
        // listeners.
        if (CollectionUtil.isNotEmpty(listenerList) && getLocationClient().isStarted()) {
            return;
        }
        resetClientOption(true);
        locationOption.setLocationMode(AMapLocationMode.Battery_Saving);
        getLocationClient().setLocationOption(locationOption);
        getLocationClient().setLocationListener(locationListener);// 设置定位回调接口
        getLocationClient().startLocation();
    }

    /**
     * 获取目的地和现在距离
     */
    public float getDistance(double toLatitude, double toLongitude) {
        if (getLastLocation() != null) {
            AMapLocation curAllPass = getLastLocation();
            float[] results = new float[2];
            AMapLocation.distanceBetween(curAllPass.getLatitude(), curAllPass.getLongitude(), toLatitude, toLongitude,
                    results);

            return results[0];
        } else {
            return 0;
        }
    }

    /**
     * 距离目标点的距离
     */
    public float distanceToBy(Location targetLocation) {
        // Like getDistance, it uses only the cached last fix and returns 0 when there is none.
        if (getLastLocation() != null) {
            return getLastLocation().distanceTo(targetLocation);
        } else {
            return 0;
        }
    }

    /**
     * 计算两个坐标点的实际距离
     *
     * @param p1
     * @param p2
     * @return
     */
    public static float calculateLineDistance(Location p1, Location p2) {
        double x1 = p1.getLongitude();
        double y1 = p1.getLatitude();

        double x2 = p2.getLongitude();
        double y2 = p2.getLatitude();

        return calculateLineDistance(x1, y1, x2, y2);
    }

    private static final double MC = 1.27420015798544E7; // 地球直径 单位米
    private static final double RAD = 0.01745329251994329;

    /**
     * 计算两个坐标点的实际距离
     *
     * @param x1 经度
     * @param y1 纬度
     * @param x2 经度
     * @param y2 纬度
     * @return
     */
    public static float calculateLineDistance(double x1, double y1, double x2, double y2) {
        double site1_x = x1 * RAD;
        double site1_y = y1 * RAD;
        double site2_x = x2 * RAD;
        double site2_y = y2 * RAD;

        double site1_xy[] = { Math.cos(site1_x) * Math.cos(site1_y), Math.cos(site1_y) * Math.sin(site1_x),
                Math.sin(site1_y) };

        double site2_xy[] = { Math.cos(site2_x) * Math.cos(site2_y), Math.cos(site2_y) * Math.sin(site2_x),
                Math.sin(site2_y) };

        return (float) (Math.asin(Math.sqrt((site1_xy[0] - site2_xy[0]) * (site1_xy[0] - site2_xy[0])
                + (site1_xy[1] - site2_xy[1]) * (site1_xy[1] - site2_xy[1]) + (site1_xy[2] - site2_xy[2])
                * (site1_xy[2] - site2_xy[2])) / 2) * MC);
    }

    /**
     * Input is in metres. For 1500 the result is "1.5km", for 25000 it is "25km", and for 150000
     * it is ">100km". Exactly 1000 falls into the metre branch and gives "1000m".
     */
    public static String formatDistance(float distance) {
        String showDistance = "";
        if (distance > 1 * 1000f) {// km
            float kDistance = distance / 1000;
            if (kDistance >= 100) {
                showDistance = ">100" + "km";
            } else if (kDistance >= 10) {
                showDistance = (int) kDistance + "km";
            } else {
                showDistance = new DecimalFormat("#.#").format(kDistance) + "km";
            }
        } else {// m
            // Counts whole hundreds of metres and appends "00m": 340 becomes 3.4, formatted as
            // "3", giving "300m"; anything under 100 gives "<100m".
            float mDistance = distance / 100;
            if (mDistance >= 1) {
                showDistance = new DecimalFormat("#").format(mDistance) + "00m";
            } else {
                showDistance = "<100m";
            }
        }
        return showDistance;
    }

    /**
     * 给listener回调一次location
     */
    public void getOnceLocation(QyerLocationListener locationListener) {
        // A listener already waiting is not added again, so it still gets only one callback for
        // the next fix.
        if (onceListenerList == null) {
            onceListenerList = new ArrayList<>();
        }
        if (!onceListenerList.contains(locationListener)) {
            onceListenerList.add(locationListener);
        }
        // Passes this object as the client callback so the result reaches onceListenerList through
        // notifyAllListener.
        getOnceLocation(this);
    }

    /**
     * 获取默认的上一次定位结果，不发起定位请求。
     */
    public AMapLocation getLastLocation() {
        // Does not start a request; it may create the client as a side effect and may return null.
        return getLocationClient().getLastKnownLocation();
    }

    public void startLocation() {
        // Restarts an existing client only; it never creates one.
        if (locationClient != null) {
            locationClient.startLocation();
        }
    }

    public void stopLocation() {
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.stopLocation();
        }
    }

    /**
     * 移除定位对象
     */
    public void removeListener(AMapLocationListener locationListener) {
        // Stops the client before unregistering, so a client left with no callback is not left
        // running.
        if (locationClient == null) {
            return;
        }
        stopLocation();
        locationClient.unRegisterLocationListener(locationListener);
    }

    /**
     * Nulls the client so later calls build a new one; the option object and both listener lists
     * are kept.
     */
    public void onDestroy() {
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
        }
    }

    public void release() {
        stopLocation();
        onDestroy();
    }

    /**
     * 实现接口AMapLocationListener方法
     *
     * @param location
     */
    @Override
    public void onLocationChanged(AMapLocation location) {
        // toStr is built only in debug builds, which avoids the string work otherwise.
        if (LogMgr.isDebug()) {
            LogMgr.i(getClass().getName(), location.toStr());
        }
        notifyAllListener(location);
    }

    private void notifyAllListener(AMapLocation location) {
        if (CollectionUtil.isNotEmpty(listenerList)) {
            // Iterates over a copy so a listener can remove itself from inside its callback
            // without breaking the loop. A non-zero error code counts as failure, and on failure
            // the client is stopped after each listener is told.
            for (QyerLocationListener localListener : new ArrayList<>(listenerList)) {
                if (location.getErrorCode() != 0) {//定位失败
                    localListener.onLocationFailed(location.getErrorCode());
                    stopLocation();
                } else {
                    localListener.onLocationSuccess(location);
                }
            }
        } else {
            //如果回调了监听没有被监听，则停止定位
            removeListener(this);
        }

        if (CollectionUtil.isNotEmpty(onceListenerList)) {
            // Each one-shot listener gets exactly one success or failure call, and the list is
            // then cleared.
            for (QyerLocationListener localListener : onceListenerList) {
                if (location.getErrorCode() != 0) {//定位失败
                    localListener.onLocationFailed(location.getErrorCode());
                } else {
                    localListener.onLocationSuccess(location);
                }
            }
            onceListenerList.clear();
        }
    }

    public void setBatterySavingMode() {
        changeLocationMode(AMapLocationMode.Battery_Saving);
    }

    public void setHightAccuracyMode() {
        changeLocationMode(AMapLocationMode.Hight_Accuracy);
    }

    public void setDeviceSensorsMode() {
        changeLocationMode(AMapLocationMode.Device_Sensors);
    }

    /**
     * Needs both the option and the client to exist already. A running client is stopped, changed
     * and restarted so the new mode takes effect; an idle client just keeps the mode for its next
     * start.
     */
    private void changeLocationMode(AMapLocationMode newMode) {
        if (newMode != locationOption.getLocationMode()) {
            if (locationClient.isStarted()) {
                stopLocation();
                locationOption.setLocationMode(newMode);
                startLocation();
            } else {
                locationOption.setLocationMode(newMode);
            }
        }
    }

    public void setQyerLocationListener(QyerLocationListener locationListener, long interval) {
        if (listenerList == null) {
            listenerList = new ArrayList<>();
        }
        // No duplicate check, unlike the one-shot list. An idle client starts battery-saving
        // updates with the interval as given.
        listenerList.add(locationListener);
        if (!getLocationClient().isStarted()) {
            getBatterySavingLocation(this, interval);
        } else {
            // 定位间隔不低于2s
            if (interval < 2000) {
                interval = 2000;
            }
            //定位已启动，且设置的定位间隔时间小于当前定位间隔时间，重新发起定位。
            if (locationOption.getInterval() > interval) {
                stopLocation();
                locationOption.setInterval(interval);
                getLocationClient().setLocationOption(locationOption);
                startLocation();
            }
        }
    }

    /**
     * Removes one occurrence from each list; once both lists are empty or null, the client is
     * stopped and this callback is unregistered.
     */
    public void removeQyerLocationListener(QyerLocationListener locationListener) {
        if (CollectionUtil.isNotEmpty(listenerList)) {
            listenerList.remove(locationListener);
        }
        if (CollectionUtil.isNotEmpty(onceListenerList)) {
            onceListenerList.remove(locationListener);
        }

        if (CollectionUtil.isEmpty(listenerList) && CollectionUtil.isEmpty(onceListenerList)) {
            removeListener(this);
        }
    }

    public void getLocationWithPermission(FragmentActivity activity, final QyerLocationListener locationListener) {
        RxPermissions rxPermissions = new RxPermissions(activity);
        // RxPermissions emits a single true only when both permissions are granted. When either is
        // refused, no listener method is called at all.
        rxPermissions.request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION).subscribe(new Observer<Boolean>() {
            @Override public void onSubscribe(Disposable d) {

            }

            @Override public void onNext(Boolean granted) {
                if (granted) {
                    // The listener is told a request is starting before the one-shot fix is asked
                    // for.
                    locationListener.onLocationStart();
                    getOnceLocation(locationListener);
                }
            }

            /**
             * 所有事件都被分发完
             */
            @Override public void onComplete() {

            }

            /**
             * 处理分发过程中的错误
             * @param e
             */
            @Override public void onError(Throwable e) {

            }
        });
    }

    /**
     * onLocationStart comes only from getLocationWithPermission; the other two methods come from
     * notifyAllListener.
     */
    public interface QyerLocationListener {
        void onLocationFailed(int errorCode);

        void onLocationStart();

        void onLocationSuccess(AMapLocation location);
    }

    /**
     * Plain holder of latitude, longitude and a timestamp in milliseconds. mLocation stays null
     * unless it was built from, or given, an AMapLocation.
     */
    public static class QaLocation {
        public double lat;//lat
        public double lon;//lon
        long time;
        AMapLocation mLocation;

        public QaLocation(double lat, double lon) {
            this.lat = lat;
            this.lon = lon;
            // The timestamp is the creation time, unlike the three-argument constructor, which
            // takes it from the caller.
            this.time = System.currentTimeMillis();
        }

        /**
         * The argument must not be null, because setmLocation reads its coordinates straight away.
         */
        public QaLocation(AMapLocation aMapLocation) {
            setmLocation(aMapLocation);
        }

        public QaLocation(double lat1, double lon1, long time) {
            this.time = time;
            this.lat = lat1;
            this.lon = lon1;
        }

        public long getTime() {
            return time;
        }

        public AMapLocation getAMapLocation() {
            return mLocation;
        }

        /**
         * Returns the stored AMapLocation as a plain Location, or null when it was built from bare
         * coordinates.
         */
        public Location getLocation() {
            return mLocation;
        }

        /**
         * Copies latitude and longitude from the given location and resets the timestamp to now,
         * so later calls to getLat or getLon agree with it.
         */
        public void setmLocation(AMapLocation mLocation) {
            this.mLocation = mLocation;
            this.setLat(mLocation.getLatitude());
            this.setLon(mLocation.getLongitude());
            this.time = System.currentTimeMillis();
        }

        public void setLocation(double lat, double lon) {
            this.setLon(lon);
            this.setLat(lat);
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
}
