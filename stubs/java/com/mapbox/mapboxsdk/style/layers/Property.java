// Stand-in for the Mapbox Maps SDK's Property constants.
package com.mapbox.mapboxsdk.style.layers;

public final class Property {
    public static final String ICON_ANCHOR_BOTTOM = "bottom";
    public static final String ICON_ANCHOR_CENTER = "center";
}
