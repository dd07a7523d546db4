// Stand-in for the Mapbox Maps SDK's CameraUpdateFactory.
package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapboxMap;

public final class CameraUpdateFactory {

    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return new CameraUpdate() {
            @Override
            public CameraPosition getCameraPosition(MapboxMap mapboxMap) {
                return position;
            }
        };
    }

    public static CameraUpdate newLatLngZoom(final LatLng latLng, final double zoom) {
        return new CameraUpdate() {
            @Override
            public CameraPosition getCameraPosition(MapboxMap mapboxMap) {
                return new CameraPosition.Builder(mapboxMap.getCameraPosition()).target(latLng).zoom(zoom).build();
            }
        };
    }

    /** Centres the bounds and takes the largest zoom at which they fit in the map less the padding. */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate() {
            @Override
            public CameraPosition getCameraPosition(MapboxMap mapboxMap) {
                int width = Math.max(1, mapboxMap.getWidth() - 2 * padding);
                int height = Math.max(1, mapboxMap.getHeight() - 2 * padding);
                double lonSpan = Math.max(1e-9, (bounds.longitudeEast - bounds.longitudeWest) / 360);
                double latSpan = Math.max(1e-9, Math.abs(mercatorY(bounds.latitudeNorth) - mercatorY(bounds.latitudeSouth)));
                double zoom = Math.min(Math.log(width / (512 * lonSpan)), Math.log(height / (512 * latSpan))) / Math.log(2);
                return new CameraPosition.Builder(mapboxMap.getCameraPosition()).target(bounds.getCenter())
                        .zoom(Math.max(0, Math.min(22, zoom))).build();
            }
        };
    }

    static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.05, Math.min(85.05, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
