/*
 * Shows the activity's POI list as markers on a Google map, and handles POI selection, the user's
 * location and a visited-places route. init must return true before loadMap: it binds the
 * fragment's GoogleMap, creates the marker lists and registers this object as the map's location
 * source and as its marker-click and map-click listener. loadMap adds one marker per POI whose
 * coordinates parse, then waits for the map view's first layout before framing the camera, because
 * bounds-based camera updates need a laid-out map. Markers are mapped back to their PoiDetail by
 * title, and selectMarker uses that mapping to fill the info bar. For location, doGetLocation
 * turns on the map's location layer, which makes the map call activate; each fix then goes through
 * onLocationSucceed.
 */
package com.torbelio.android.jinnang.activity.dest.map;

import android.annotation.SuppressLint;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RadioGroup;

import com.rentalor.util.CollectionUtil;
import com.rentalor.util.LogMgr;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.LocationSource;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.dest.PoiDetail;

import java.util.ArrayList;
import java.util.HashMap;

public class GoogleMapView extends QyerMapView implements GoogleMap.OnMarkerClickListener, LocationSource,
		GoogleMap.OnMapClickListener {

	private GoogleMap map;
	/**
	 * Padding in pixels kept around the bounds whenever the camera is fitted to a set of points.
	 */
	private final int MAP_PADDING = 180;
	/**
	 * mMarkers and mLatLngs are filled together in addMarkersToMap, so index i in both refers to
	 * the same POI; POIs whose coordinates fail to parse are skipped, so indices count only the
	 * placed markers.
	 */
	private ArrayList<Marker> mMarkers = null;
	private ArrayList<LatLng> mLatLngs = null;
	/**
	 * Keyed by the marker's display title; if two POIs share a title, the later put wins and both
	 * markers resolve to that POI.
	 */
	private HashMap<String, PoiDetail> mPoiTitleMap;
	private ArrayList<LatLng> mRouteLatLngs = null;

	private LocationSource.OnLocationChangedListener listener;
	/**
	 * Title of the selected marker, which onMarkerClick compares against to ignore repeat clicks;
	 * empty until the first selection.
	 */
	private String mCurrTitle = "";
	private Handler mHandler = new Handler();
	/**
	 * Set when doGetLocation first enables the location layer, so that only the next fix recentres
	 * the camera.
	 */
	boolean isfirst = false;
	/**
	 * showCityRoute does nothing while this is null.
	 */
	private LatLng mLocationLatLng;
	private SupportMapFragment fragment;

	/**
	 * If the fragment is not found yet, map stays null and init retries the lookup.
	 */
	public GoogleMapView(MapActivity act, MapUtil maputil) {
		super(act, maputil);
		fragment = (SupportMapFragment) mAct.getSupportFragmentManager().findFragmentById(R.id.poi_map_fragment_google);
		if (fragment != null) {
			map = fragment.getMap();
		}
	}

	/**
	 * Returns false, without creating the lists, when the fragment or its map is unavailable;
	 * callers must not load markers in that case.
	 */
	public boolean init() {

		if (map == null) {
			if (fragment == null) {
				fragment = ((SupportMapFragment) mAct.getSupportFragmentManager().findFragmentById(
						R.id.poi_map_fragment_google));
				if (fragment == null) {
					return false;
				}
			}

			map = fragment.getMap();
			if (map == null) {
				return false;
			}
		}
		mLatLngs = new ArrayList<LatLng>();
		mMarkers = new ArrayList<Marker>();
		mPoiTitleMap = new HashMap<String, PoiDetail>();
		map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
		map.getUiSettings().setCompassEnabled(true);
		map.getUiSettings().setZoomControlsEnabled(false);
		map.getUiSettings().setMyLocationButtonEnabled(false);
		map.setLocationSource(this);
		map.setOnMarkerClickListener(this);
		map.setOnMapClickListener(this);
		return true;
	}

	/**
	 * The listener removes itself after its first run, so the camera is framed once per loadMap
	 * rather than on every layout pass.
	 */
	private void setLoadListener() {
		final View mapView = fragment.getView();
		if (mapView.getViewTreeObserver().isAlive()) {
			mapView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@SuppressLint("NewApi")
				@Override
				public void onGlobalLayout() {
					showMap();
					// Before API 16 only the older, deprecated name of the remove method exists.
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
						mapView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					} else {
						mapView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					}

					// In single-POI state the only item is preselected, and its title is stored so
					// that a tap on its marker is treated as a repeat click.
					if (mAct.isSinglePoiState()) {
						mCurrItem = mAct.content.get(0);
						mCurrTitle = getTitleDisplayString(mCurrItem);
						showInfoBar();
						updatePoiInfoView(mCurrItem);
					}
				}
			});
		}
	}

	/**
	 * Country state animates to the first POI at zoom 8, and city state fits the recommended POIs.
	 * Otherwise the camera fits every placed marker.
	 */
	private void showMap() {
		if (mAct.isCountryState()) {
			moveToPosition(getPositionFromDetail(mAct.content.get(0)));
		} else if (mAct.isCityState()) {
			showFirstLevelIcon();

		} else {
			// With one point, for example a single marker, a bounds update would have no extent,
			// so the camera instead centres on that point at zoom 15.
			if (mLatLngs.size() == 1) {
				moveCamera(mLatLngs.get(0));
			} else {

				LatLngBounds.Builder builder = LatLngBounds.builder();
				for (int i = 0; i < mLatLngs.size(); i++) {
					builder.include(mLatLngs.get(i));
				}

				LatLngBounds bounds = builder.build();
				map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, MAP_PADDING));
			}
		}

	}

	@Override
	protected void selectPosition(int position) {
		if (position >= 0 && position < mMarkers.size()) {
			Marker marker = mMarkers.get(position);
			selectMarker(marker);
		}
	}

	/**
	 * Unlike addMarkersToMap, this does not catch parse errors; a non-numeric latitude or
	 * longitude throws NumberFormatException to the caller.
	 */
	private LatLng getPositionFromDetail(PoiDetail item) {
		double lat = Double.parseDouble(item.getLat());
		double lng = Double.parseDouble(item.getLng());
		return new LatLng(lat, lng);
	}

	private void moveToPosition(LatLng position) {

		map.animateCamera(CameraUpdateFactory.newLatLngZoom(position, 8.0f));
	}

	private void moveCamera(LatLng latLng) {
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15.0f));
	}

	/**
	 * Fits the camera around POIs marked as recommended only. defultpoi ends up as the last
	 * recommended POI in content order.
	 */
	private void showFirstLevelIcon() {
		boolean isEmpty = true;
		LatLngBounds.Builder builder = LatLngBounds.builder();
		PoiDetail defultpoi = null;
		for (final PoiDetail detail : mAct.content) {
			if (detail.isRecommend()) {
				defultpoi = detail;
				LatLng position = getPositionFromDetail(detail);
				builder.include(position);
				isEmpty = false;
			}
		}

		// No recommended POI at all is treated as an error that closes the activity.
		if (isEmpty) {
			mAct.onErroAndExit("数据为空");
		} else {
			LatLngBounds bounds = builder.build();
			try {
				map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, MAP_PADDING));
			} catch (Exception e) {

				if (defultpoi != null) {
					moveCamera(getPositionFromDetail(defultpoi));
				}
			}
		}

	}

	/**
	 * Clears the map and the lists first, so calling loadMap again does not duplicate markers.
	 */
	private void addMarkersToMap() {

		clearMap();

		for (int i = 0; i < mAct.content.size(); i++) {
			PoiDetail poiItem = mAct.content.get(i);
			MarkerOptions options = new MarkerOptions();
			double lat;
			double lng;
			try {
				lat = Double.parseDouble(poiItem.getLat());
				lng = Double.parseDouble(poiItem.getLng());
			} catch (Exception e) {
				continue;
			}

			LatLng latLng = new LatLng(lat, lng);
			options.position(latLng);

			String title = getTitleDisplayString(poiItem);
			options.title(title);
			mPoiTitleMap.put(title, poiItem);

			// maputil chooses the marker icon from the POI's category id.
			options.icon(BitmapDescriptorFactory.fromResource(maputil.getMarkerIcon(poiItem.getCateid())));
			options.draggable(false);
			Marker marker = map.addMarker(options);
			mMarkers.add(marker);
			mLatLngs.add(latLng);
		}

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

	}

	@Override
	public void onSensorChanged(SensorEvent event) {

	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	/**
	 * If the layer is already on and a fix exists, the progress indicator stops after a 500 ms
	 * delay and the camera centres on the fix. If the layer is on but no fix exists yet, the
	 * indicator keeps showing. Otherwise the layer is enabled, and the first fix recentres via
	 * isfirst.
	 */
	@Override
	protected void doGetLocation() {
		showLocationBtnProgress();
		if (map.isMyLocationEnabled()) {
			if (mcurrentlocation != null) {
				mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						showLocationBtnFinish();
						GoogleMapView.this.moveCamera(new LatLng(mcurrentlocation.getLatitude(), mcurrentlocation
								.getLongitude()));
					}
				}, 500);

			}
		} else {
			isfirst = true;
			map.setMyLocationEnabled(true);
		}

	}

	/**
	 * Passes the fix to the map's listener so the map's location dot moves. Then, only on the
	 * first fix after enabling the layer, the camera moves there.
	 */
	@Override
	protected void onLocationSucceed() {
		listener.onLocationChanged(mcurrentlocation);
		if (isfirst) {
			isfirst = false;
			moveToLocation();
		}
	}

	@Override
	protected void onLocationfailed() {

	}

	@Override
	protected void handleLocationChanged() {

	}

	/**
	 * Draws a polyline that starts at mLocationLatLng and then runs through the visited POIs in
	 * content order. The camera fits only the visited POIs, not the start point, and any camera
	 * failure is ignored.
	 */
	@Override
	protected void showCityRoute() {
		if (mLocationLatLng != null) {
			PolylineOptions options = new PolylineOptions();
			getRouteData();
			if (!CollectionUtil.isEmpty(mRouteLatLngs)) {
				options.add(mLocationLatLng);
				options.add((LatLng[]) mRouteLatLngs.toArray());
				map.addPolyline(options).setVisible(true);
				LatLngBounds.Builder builder = LatLngBounds.builder();
				for (LatLng latLng : mRouteLatLngs) {
					builder.include(latLng);
				}
				LatLngBounds bounds = builder.build();
				try {
					map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, MAP_PADDING));
				} catch (Exception e) {

				}
			}
		}
	}

	@Override
	protected void moveToLocation() {
		moveCamera(new LatLng(mcurrentlocation.getLatitude(), mcurrentlocation.getLongitude()));
	}

	/**
	 * Unlike showMap, this animates, and it always uses bounds, even for a single marker.
	 */
	@Override
	protected void moveToCurrPois() {
		LatLngBounds.Builder builder = LatLngBounds.builder();
		for (int i = 0; i < mLatLngs.size(); i++) {
			builder.include(mLatLngs.get(i));
		}
		LatLngBounds bounds = builder.build();
		map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, MAP_PADDING));
	}

	/**
	 * Reuses the route list, clearing it, and collects the POIs whose id is in the activity's
	 * BeentoList; POIs with unparseable coordinates are skipped.
	 */
	private void getRouteData() {
		if (mRouteLatLngs == null) {
			mRouteLatLngs = new ArrayList<LatLng>();
		} else {
			mRouteLatLngs.clear();
		}
		for (PoiDetail detail : mAct.content) {
			if (mAct.BeentoList.contains(detail.getId())) {
				double lat;
				double lng;
				try {
					lat = Double.parseDouble(detail.getLat());
					lng = Double.parseDouble(detail.getLng());
				} catch (Exception e) {
					continue;
				}

				LatLng latLng = new LatLng(lat, lng);
				mRouteLatLngs.add(latLng);
			}
		}
	}

	/**
	 * Does nothing for null or empty content, so no layout listener is registered in that case.
	 */
	@Override
	protected void loadMap() {
		if (mAct.content != null && mAct.content.size() > 0) {
			addMarkersToMap();
			setLoadListener();
		}
	}

	/**
	 * If the lists were never created by init, the resulting exception is swallowed. mPoiTitleMap
	 * is not cleared here; entries with equal titles are overwritten on the next load.
	 */
	private void clearMap() {
		try {
			map.clear();
			mLatLngs.clear();
			mMarkers.clear();
		} catch (Exception e) {

		}

	}

	/**
	 * The map calls this once the location layer is enabled. The map's listener is kept for
	 * onLocationSucceed, and the shared location utility is told to deliver fixes to callback.
	 */
	@Override
	public void activate(LocationSource.OnLocationChangedListener locationListener) {
		listener = locationListener;
		QaApplication.getLocationUtil().setQyerLocationListener(callback, 5000);
	}

	@Override
	public void deactivate() {
		listener = null;
	}

	/**
	 * Returning true consumes the click, so the map's default centring and info window are skipped
	 * for the already-selected marker. Returning false lets the default behaviour run after
	 * selection.
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		// 选择当前选中的的不响应点击
		String markerTitle = marker.getTitle();
		if (mCurrTitle.equals(markerTitle)) {
			return true;
		} else {
			selectMarker(marker);
		}

		return false;
	}

	/**
	 * Sets the current title and item from the marker, refreshes the info bar, then opens the
	 * marker's info window.
	 */
	public void selectMarker(Marker marker) {
		mCurrTitle = marker.getTitle();
		mCurrItem = mPoiTitleMap.get(mCurrTitle);
		updatePoiInfoView(mCurrItem);
		showInfoBar();
		marker.showInfoWindow();
	}

	/**
	 * Drops the map's location listener when the host stops.
	 */
	@Override
	public void onStop() {
		super.onStop();
		deactivate();
	}

	@Override
	public void onMapClick(LatLng latLng) {
		LogMgr.i(TAG, "onMapClick:");
		hideInfoBar();
	}
}
