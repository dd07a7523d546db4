/*
 * Adds nothing to osmdroid's OverlayItem; the constructor passes title, snippet and point straight
 * through.
 */
package com.torbelio.android.lib.map;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.OverlayItem;

/**
 * A marker of a map screen.
 */
public class QyerMapOverlayItem extends OverlayItem {

    public QyerMapOverlayItem(String title, String snippet, GeoPoint point) {
        super(title, snippet, point);
    }
}
