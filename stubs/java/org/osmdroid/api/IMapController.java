// Stand-in for osmdroid's IMapController.
package org.osmdroid.api;

public interface IMapController {
    void animateTo(IGeoPoint point);

    void setCenter(IGeoPoint point);

    int setZoom(int zoomLevel);

    boolean zoomIn();

    boolean zoomOut();
}
