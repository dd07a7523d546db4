package com.torbelio.android.hotel;

/**
 * Map settings of the hotel module.
 */
public class Consts {

    public static final String MAPBOX_KEY_DEBUG = "YOUR_MAPBOX_ACCESS_TOKEN";
    public static final String MAPBOX_LIGHT_STYLE = "mapbox://styles/mapbox/light-v10";
}
