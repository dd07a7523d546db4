package com.torbelio.android.jinnang.activity.dest.map;

import android.content.Context;

import org.osmdroid.DefaultResourceProxyImpl;

/**
 * The resources that the map's overlays draw with, from the app's context.
 */
public class OsmResourceImpl extends DefaultResourceProxyImpl {

    public OsmResourceImpl(Context context) {
        super(context);
    }
}
