package com.torbelio.android.jinnang;

/**
 * Device and install values that the launcher fills in once at start and the requests and maps read.
 */
public class DeviceCons {

    public static String DEVICE_IMEI = "";
    public static String APP_CHANNEL_NAME = "";

    public static final String MAPBOX_STYLE = "mapbox://styles/mapbox/streets-v11";
    public static final String MAPBOX_STYLE2 = "mapbox://styles/mapbox/light-v10";
}
