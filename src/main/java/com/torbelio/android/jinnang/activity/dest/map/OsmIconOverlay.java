package com.torbelio.android.jinnang.activity.dest.map;

import android.content.Context;

import org.osmdroid.views.overlay.ItemizedIconOverlay;
import org.osmdroid.views.overlay.OverlayItem;

import java.util.List;

/**
 * The markers of a list on the map, each drawn with its own marker; taps on them go to the listener.
 */
public class OsmIconOverlay<Item extends OverlayItem> extends ItemizedIconOverlay<Item> {

    public OsmIconOverlay(List<Item> list, OnItemGestureListener<Item> listener, Context context) {
        super(context, list, listener);
    }
}
