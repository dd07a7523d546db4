/*
 * Draws the activity's places as osmdroid markers and keeps the marker list, the focused item and
 * the location overlay in step. loadMap rebuilds mItems from mAct.content and replaces every
 * overlay on the map; a tap, or selectPosition, focuses one item, animates the map to it and fills
 * the info bar from the base class's mCurrItem. The location overlay is created on the first
 * successful fix; later fixes move it, and the orientation sensor turns it.
 */
package com.torbelio.android.jinnang.activity.dest.map;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.widget.RadioGroup;

import androidx.core.content.ContextCompat;

import com.rentalor.util.NumberUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.dest.PoiDetail;
import com.torbelio.android.jinnang.bean.map.MapControl;
import com.torbelio.android.jinnang.bean.map.QaMapOverlayItem;
import com.torbelio.android.lib.map.QyerLocationOverlay;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.ItemizedIconOverlay;

import java.util.ArrayList;
import java.util.List;

/**
 * OpenStreetMap version of QyerMapView: the page's places as markers on the layout's map view (poi_map_osm); a tap on
 * one shows it in the info bar, the user's fix is drawn as a turning location icon.
 */
public class OSMapView extends QyerMapView implements ItemizedIconOverlay.OnItemGestureListener<QaMapOverlayItem<PoiDetail>> {

    private final MapView mMapView;
    private final MapControl mMapControl;
    /**
     * Markers in map order; each item's position is its index in this list, which selectPosition
     * relies on.
     */
    private final ArrayList<QaMapOverlayItem<PoiDetail>> mItems = new ArrayList<>();
    private OsmIconOverlay<QaMapOverlayItem<PoiDetail>> mOverlay;
    private QyerLocationOverlay mLocationOverlay;

    public OSMapView(MapActivity act, MapUtil maputil) {
        super(act, maputil);
        // The activity's layout must hold a MapView under this id; without one mMapView is null
        // and the next line throws.
        mMapView = (MapView) mAct.findViewById(R.id.poi_map_osm);
        mMapView.setMinZoomLevel(3);
        mMapView.setMultiTouchControls(true);
        mMapControl = new MapControl(mMapView);
    }

    public MapView getMapView() {
        return mMapView;
    }

    /** Places without a position are left off the map. */
    @Override
    protected void loadMap() {
        mItems.clear();
        for (PoiDetail poi : mAct.content) {
            // NaN is the fallback value, so a place whose coordinate NumberUtil cannot read gets
            // no marker.
            double lat = NumberUtil.parseDouble(poi.getLat(), Double.NaN);
            double lng = NumberUtil.parseDouble(poi.getLng(), Double.NaN);
            if (Double.isNaN(lat) || Double.isNaN(lng)) {
                continue;
            }
            QaMapOverlayItem<PoiDetail> item = new QaMapOverlayItem<>(getTitleDisplayString(poi), poi.getEnglishname(), new GeoPoint(lat, lng));
            item.setDataObject(poi);
            // The position counts within mItems, not within mAct.content: with content [A without
            // position, B], B gets position 0.
            item.setPosition(mItems.size());
            item.setMarker(ContextCompat.getDrawable(mAct, maputil.getMarkerIcon(poi.getCateid())));
            mItems.add(item);
        }
        mOverlay = new OsmIconOverlay<>(mItems, this, mAct);
        // Clearing removes every overlay, the location one included, so it is added back right
        // after, above the markers.
        mMapView.getOverlays().clear();
        mMapView.getOverlays().add(mOverlay);
        if (mLocationOverlay != null) {
            mMapView.getOverlays().add(mLocationOverlay);
        }
        // A single marker gives no box to fit, so the map centres on it at zoom 15; otherwise the
        // camera fits all the markers.
        if (mItems.size() == 1) {
            mMapView.getController().setZoom(15);
            mMapView.getController().setCenter(mItems.get(0).getPoint());
        } else {
            moveToCurrPois();
        }
        mMapView.invalidate();
    }

    @Override
    protected void selectPosition(int position) {
        // Positions out of range are ignored, and so is any position when no marker was loaded.
        if (position >= 0 && position < mItems.size()) {
            onItemSingleTapUp(position, mItems.get(position));
        }
    }

    @Override
    public boolean onItemSingleTapUp(int index, QaMapOverlayItem<PoiDetail> item) {
        // mCurrItem is set before updatePoiInfoView, so the info bar and later actions refer to
        // the tapped place; returning true marks the tap as handled.
        mOverlay.setFocusedItem(index);
        mCurrItem = item.getDataObject();
        mMapView.getController().animateTo(item.getPoint());
        updatePoiInfoView(mCurrItem);
        showInfoBar();
        return true;
    }

    @Override
    public boolean onItemLongPress(int index, QaMapOverlayItem<PoiDetail> item) {
        // Long presses are not handled here and pass on to the map.
        return false;
    }

    /** Fits the map to the places of the route. */
    @Override
    protected void showCityRoute() {
        List<QaMapOverlayItem> route = new ArrayList<>();
        for (QaMapOverlayItem<PoiDetail> item : mItems) {
            // Only markers whose id, as a string, appears in BeentoList join the route; a null
            // BeentoList gives an empty route.
            if (mAct.BeentoList != null && mAct.BeentoList.contains(String.valueOf(item.getDataObject().getId()))) {
                route.add(item);
            }
        }
        mMapControl.setMoveCameraAndZoomByOverlay(route);
    }

    @Override
    protected void moveToCurrPois() {
        mMapControl.setMoveCameraAndZoomByOverlay(new ArrayList<QaMapOverlayItem>(mItems));
    }

    @Override
    protected void onLocationSucceed() {
        // The overlay is made and added once; later fixes only move it.
        if (mLocationOverlay == null) {
            mLocationOverlay = new QyerLocationOverlay(mAct, new OsmResourceImpl(mAct));
            mLocationOverlay.setIcon(R.drawable.ic_map_location1);
            mMapView.getOverlays().add(mLocationOverlay);
        }
        // handleLocationChanged uses mLocationOverlay directly, so it must not run before the
        // first successful fix has created it.
        handleLocationChanged();
        moveToLocation();
    }

    @Override
    protected void handleLocationChanged() {
        mLocationOverlay.setLocation(new GeoPoint(mcurrentlocation.getLatitude(), mcurrentlocation.getLongitude()));
        mMapView.invalidate();
    }

    @Override
    protected void onLocationfailed() {
        showLocationBtnErro();
    }

    @Override
    protected void moveToLocation() {
        mMapView.getController().animateTo(new GeoPoint(mcurrentlocation.getLatitude(), mcurrentlocation.getLongitude()));
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Readings that come before the first fix are dropped; values[0] of the orientation sensor
        // is the azimuth in degrees, used as the icon's bearing.
        if (event.sensor.getType() == Sensor.TYPE_ORIENTATION && mLocationOverlay != null) {
            mLocationOverlay.setBearing(event.values[0]);
            mMapView.invalidate();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
    }
}
