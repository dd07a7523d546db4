// Stand-in for AMap (Gaode) location SDK's AMapLocationClient. There is no location service here: the fix
// comes from setTestLocation(...) or the system property "amap.location" ("lat,lng"); without one, the
// listener gets an AMapLocation with error code ERROR_CODE_FAILURE_LOCATION.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

/**
 * Each startLocation posts one delivery to the main looper, which reads the fix at that moment and
 * reports it once, whether or not the option is once-only; the real AMap client keeps reporting at
 * the option's interval until it is stopped.
 */
public class AMapLocationClient {

    private static Location testLocation;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private AMapLocation lastKnown;
    private boolean started;

    public AMapLocationClient(Context context) {
    }

    /** Sets the fix that every client reports (null: none). */
    public static void setTestLocation(Location location) {
        testLocation = location;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    public void startLocation() {
        started = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                AMapLocation location = currentFix();
                if (location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                    lastKnown = location;
                }
                if (option.isOnceLocation()) {
                    started = false;
                }
                if (listener != null) {
                    listener.onLocationChanged(location);
                }
            }
        });
    }

    public void stopLocation() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    public AMapLocation getLastKnownLocation() {
        return lastKnown;
    }

    public void onDestroy() {
        started = false;
        listener = null;
    }

    private static AMapLocation currentFix() {
        Location given = testLocation;
        String setting = System.getProperty("amap.location");
        if (given == null && setting != null && setting.contains(",")) {
            String[] parts = setting.split(",");
            given = new Location("amap");
            given.setLatitude(Double.parseDouble(parts[0].trim()));
            given.setLongitude(Double.parseDouble(parts[1].trim()));
        }
        if (given == null) {
            AMapLocation none = new AMapLocation("amap");
            none.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION);
            return none;
        }
        AMapLocation fix = new AMapLocation(given);
        fix.setTime(System.currentTimeMillis());
        return fix;
    }
}
