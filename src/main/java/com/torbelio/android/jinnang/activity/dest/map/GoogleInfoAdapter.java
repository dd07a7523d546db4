package com.torbelio.android.jinnang.activity.dest.map;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

/**
 * Supplies an empty 1x1 view as the marker info window, so no visible window is shown.
 */
public class GoogleInfoAdapter implements GoogleMap.InfoWindowAdapter {

    /**
     * A single view shared by every marker's info window.
     */
    private final View mWindow;

    GoogleInfoAdapter(Activity context) {
        mWindow = new View(context);
        mWindow.setLayoutParams(new ViewGroup.LayoutParams(1, 1));
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Never used, because the map falls back to getInfoContents only when getInfoWindow
        // returns null.
        return null;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return mWindow;
    }
}
