// Stand-in for the Mapbox annotation plugin's Symbol: one marker the SymbolManager keeps.
package com.mapbox.mapboxsdk.plugins.annotation;

import android.graphics.PointF;

import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.geometry.LatLng;

public class Symbol {

    private final long id;
    private final Point geometry;
    private String iconImage;
    private int zIndex;
    private final String textTransform;
    private PointF iconOffset = new PointF();

    /**
     * Icon size and the draggable flag from the options are not kept, though the plugin's Symbol
     * exposes both.
     */
    Symbol(long id, SymbolOptions options) {
        this.id = id;
        geometry = options.geometry;
        iconImage = options.iconImage;
        zIndex = options.zIndex;
        textTransform = options.textTransform;
    }

    public long getId() {
        return id;
    }

    public LatLng getLatLng() {
        return new LatLng(geometry.latitude(), geometry.longitude());
    }

    public String getTextTransform() {
        return textTransform;
    }

    public int getZIndex() {
        return zIndex;
    }

    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
    }

    public void setIconImage(String iconImage) {
        this.iconImage = iconImage;
    }

    public void setIconOffset(PointF iconOffset) {
        this.iconOffset = iconOffset;
    }
}
