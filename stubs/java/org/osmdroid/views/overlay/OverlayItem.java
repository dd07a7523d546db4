// Stand-in for osmdroid's OverlayItem: a titled point with a marker drawable.
package org.osmdroid.views.overlay;

import android.graphics.drawable.Drawable;

import org.osmdroid.util.GeoPoint;

public class OverlayItem {

    protected final String mTitle;
    protected final String mSnippet;
    protected final GeoPoint mGeoPoint;
    protected Drawable mMarker;

    public OverlayItem(String title, String snippet, GeoPoint point) {
        mTitle = title;
        mSnippet = snippet;
        mGeoPoint = point;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSnippet() {
        return mSnippet;
    }

    public GeoPoint getPoint() {
        return mGeoPoint;
    }

    public void setMarker(Drawable marker) {
        mMarker = marker;
    }

    public Drawable getMarker(int stateBitset) {
        // The state bits are ignored here, while osmdroid applies them to the drawable's state.
        return mMarker;
    }
}
