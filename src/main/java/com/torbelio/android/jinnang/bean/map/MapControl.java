package com.torbelio.android.jinnang.bean.map;

import com.torbelio.android.lib.map.QyerLocationOverlay;

import org.osmdroid.api.IGeoPoint;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;

import java.util.List;

/**
 * Moves a map's camera: centred on a set of markers and zoomed so that they all show.
 */
public class MapControl {
	private static final int MIN_ZOOM = 3, MAX_ZOOM = 17;

	private final MapView mapView;

	public MapControl(MapView mapView) {
		this.mapView = mapView;
	}

	/** Centres the map on the markers' bounds, at the closest zoom at which their spread still fits. */
	public void setMoveCameraAndZoomByOverlay(List<QaMapOverlayItem> moveCameraAndZoomByOverlay) {
		if (moveCameraAndZoomByOverlay == null || moveCameraAndZoomByOverlay.isEmpty()) {
			return;
		}
		double north = -90, south = 90, east = -180, west = 180;
		for (QaMapOverlayItem item : moveCameraAndZoomByOverlay) {
			IGeoPoint point = item.getPoint();
			north = Math.max(north, point.getLatitude());
			south = Math.min(south, point.getLatitude());
			east = Math.max(east, point.getLongitude());
			west = Math.min(west, point.getLongitude());
		}
		double span = Math.max(north - south, east - west);
		int zoom = span <= 0 ? MAX_ZOOM : (int) Math.floor(Math.log(360 / span) / Math.log(2));
		mapView.getController().setZoom(Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom)));
		mapView.getController().setCenter(new GeoPoint((north + south) / 2, (east + west) / 2));
	}

	/** Centres the map on the user's location icon, zoomed in to the street level when asked; nothing before a fix. */
	public void moveCameraToPosition(QyerLocationOverlay overlay, boolean zoom) {
		if (overlay == null || overlay.getLocation() == null) {
			return;
		}
		if (zoom) {
			mapView.getController().setZoom(15);
		}
		mapView.getController().animateTo(overlay.getLocation());
	}
}
