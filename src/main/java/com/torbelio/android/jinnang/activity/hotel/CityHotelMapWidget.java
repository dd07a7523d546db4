/*
 * Shows a small map preview of up to eight hotels, where each marker is a bitmap drawn from an
 * inflated label that shows score, star and price. invalidate clears earlier items and overlays,
 * turns the hotels into overlay items, adds an icon overlay, fits the camera to the items, and
 * then adds an overlay that swallows touches so the map itself does not react. A click on the
 * covering view opens the full recommendation map with the host activity's city and star.
 * onCreateView must run before invalidate, because invalidate uses the map view and the control
 * that it sets up.
 */
package com.torbelio.android.jinnang.activity.hotel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.rentalor.plugin.ExLayoutWidget;
import com.rentalor.util.ViewUtil;
import com.ixletro.utils.CollectionUtil;
import com.torbelio.android.hotel.bean.HotelSubItem;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.dest.map.OsmIconOverlay;
import com.torbelio.android.jinnang.bean.map.MapControl;
import com.torbelio.android.jinnang.bean.map.QaMapOverlayItem;
import com.torbelio.android.jinnang.utils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.ItemizedIconOverlay;
import org.osmdroid.views.overlay.Overlay;

class CityHotelMapWidget extends ExLayoutWidget {

	/**
	 * Created on first use by clearMapData, then emptied and refilled by each invalidate call.
	 */
	private List<QaMapOverlayItem> mOverlayItems;
	private MapView mMapView;
	private MapControl mMapControl;

	CityHotelMapWidget(Activity activity) {
		super(activity);
	}

	@Override
	protected View onCreateView(Activity activity, Object... args) {
		View view = activity.getLayoutInflater().inflate(R.layout.view_hotel_head_map, null);

		initContentView(view);
		return view;
	}

	private void initContentView(View view) {
		mMapView = (MapView) view.findViewById(R.id.map);
		mMapControl = new MapControl(mMapView);
		mMapView.setMultiTouchControls(false);
		view.findViewById(R.id.view).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Casts the host to CityHotelRecommendsActivity, so the widget must be hosted
				// there; its city id and star filter go to the full map.
				CityHotelRecommendMapActivity.startActivity(getActivity(), ((CityHotelRecommendsActivity) getActivity()).getCityId(),
						((CityHotelRecommendsActivity) getActivity()).getStar());
			}
		});
	}

	public void invalidate(List<HotelSubItem> list) {
		// An empty list returns early and leaves the previous markers on the map.
		if (CollectionUtil.isEmpty(list)) {
			return;
		}
		// Keeps only the first eight hotels, so a list of 12 shows indexes 0 to 7.
		if (list.size() >= 8) {
			list = list.subList(0, 8);
		}

		// clearMapData also removes the touch-swallowing overlay added by the last call, which is
		// why a new MyOverlay is added at the end of each call.
		clearMapData();
		invalidateHotel(list);
		addOverlays();
		mMapControl.setMoveCameraAndZoomByOverlay(mOverlayItems);

		MyOverlay overlay = new MyOverlay(getActivity());
		mMapView.getOverlayManager().add(overlay);
	}

	/** map监听避免view事件被地图获取 */
	private class MyOverlay extends Overlay {

		MyOverlay(Context context) {
			super(context);
		}

		@Override
		public boolean onTouchEvent(MotionEvent e, MapView mapView) {
			// Returning true consumes every touch, so the preview cannot be panned and the click
			// goes to the covering view instead.
			return true;
		}

		/**
		 * Draws nothing; the overlay exists only to catch events.
		 */
		@Override
		protected void draw(Canvas c, MapView osmv, boolean shadow) {

		}

		@Override
		public boolean onDoubleTap(MotionEvent e, MapView mapView) {
			// Consuming double taps stops the map's double-tap zoom.
			return true;
		}

	}

	private void addOverlays() {
		// Both gesture callbacks return false, so tapping or long-pressing a marker does nothing
		// here.
		OsmIconOverlay<QaMapOverlayItem> mOsmIconOverlay = new OsmIconOverlay<QaMapOverlayItem>(mOverlayItems,
				new ItemizedIconOverlay.OnItemGestureListener<QaMapOverlayItem>() {

					@Override
					public boolean onItemSingleTapUp(int index, QaMapOverlayItem item) {
						return false;
					}

					@Override
					public boolean onItemLongPress(int index, QaMapOverlayItem item) {
						return false;
					}
				}, getActivity());

		mMapView.getOverlays().add(mOsmIconOverlay);
		mMapView.invalidate();
	}

	private void invalidateHotel(List<HotelSubItem> hotelSubItems) {
		for (int i = 0; i < hotelSubItems.size(); i++) {
			QaMapOverlayItem item = getMapMarker(hotelSubItems.get(i));
			mOverlayItems.add(item);
		}
	}

	private QaMapOverlayItem getMapMarker(HotelSubItem hotelSubItem) {
		// Title and snippet are fixed text; only the point and the marker image differ from one
		// hotel to the next.
		QaMapOverlayItem item = new QaMapOverlayItem<QaMapOverlayItem>("title", "snippet",
				new GeoPoint(hotelSubItem.getLat(), hotelSubItem.getLon()));

		Drawable drawable = null;
		// The label layout is inflated off screen and snapshotted into a bitmap, so the marker is
		// a static image and later text changes will not show.
		View itemView = ViewUtil.inflateLayout(R.layout.view_hotel_head_map_marker);
		TextView tvRank = (TextView) itemView.findViewById(R.id.tvRank);
		TextView tvStar = (TextView) itemView.findViewById(R.id.tvStar);
		TextView tvMoney = (TextView) itemView.findViewById(R.id.tvMoney);

		tvRank.setText(getActivity().getString(R.string.fmt_score, hotelSubItem.getGrade()));
		tvStar.setText(getActivity().getString(R.string.fmt_hotel_star, hotelSubItem.getStar()));
		// The price gets a yuan sign, for example 450 becomes "¥450".
		tvMoney.setText("¥" + hotelSubItem.getPrice());

		drawable = new BitmapDrawable(null, BitmapUtils.convertViewToBitmap(itemView));
		item.setMarker(drawable);
		return item;
	}

	private void clearMapData() {
		if (mOverlayItems == null) {
			mOverlayItems = new ArrayList<QaMapOverlayItem>();
		}
		mOverlayItems.clear();
		// Removes all overlays, including the touch blocker.
		mMapView.getOverlays().clear();
	}
}
