// Stand-in for osmdroid's ZoomEvent.
package org.osmdroid.events;

import org.osmdroid.views.MapView;

public class ZoomEvent {

    private final MapView source;
    private final int zoomLevel;

    public ZoomEvent(MapView source, int zoomLevel) {
        this.source = source;
        this.zoomLevel = zoomLevel;
    }

    public MapView getSource() {
        return source;
    }

    public int getZoomLevel() {
        return zoomLevel;
    }
}
