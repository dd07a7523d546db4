// Stand-in for AMap (Gaode) location SDK's AMapLocation: an android.location.Location with an error code.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    public static final int LOCATION_SUCCESS = 0;
    /** No fix is available (no location was given to AMapLocationClient). */
    public static final int ERROR_CODE_FAILURE_LOCATION = 12;

    private int errorCode;

    public AMapLocation(String provider) {
        super(provider);
    }

    public AMapLocation(Location location) {
        super(location);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String toStr() {
        return "latitude=" + getLatitude() + "#longitude=" + getLongitude() + "#errorCode=" + errorCode;
    }
}
