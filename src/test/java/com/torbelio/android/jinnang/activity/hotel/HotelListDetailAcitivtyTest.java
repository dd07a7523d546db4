/*
 * Checks the older hotel page and the map page it opens, against a stub backend that is started
 * before each test and stopped after it. Both pages are kept as controllers so they can be run to
 * destroy at the end. The test waits for the hotel and then, separately, for its rooms. It opens
 * the map and checks the single marker, then follows the route button through its confirm dialog
 * to a geo intent. Last, it sets a fixed location for the location client and checks that the map
 * shows and centres on it.
 */
package com.torbelio.android.jinnang.activity.hotel;

import static com.torbelio.android.MainLooperWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.dest.map.MapActivity;
import com.torbelio.android.jinnang.activity.dest.map.OsmIconOverlay;
import com.torbelio.android.jinnang.adapter.hotel.HotelDetailAdapter;
import com.torbelio.android.lib.map.QyerLocationOverlay;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.OverlayItem;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendServer;

/**
 * The older hotel page: the hotel and its rooms from the server; its map button shows the hotel on the map, whose
 * route button hands the place to a map app and whose location button shows the user there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class)
public class HotelListDetailAcitivtyTest {

    private BackendServer server;

    @Before
    public void setUp() {
        server = BackendServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsTheHotelAndItsRoomsAndOpensItsMap() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        HotelListDetailAcitivty.startActivityById(caller, "9001", "test");
        // The controller is kept so the page can be paused, stopped and destroyed at the end of
        // the test.
        ActivityController<HotelListDetailAcitivty> controller = Robolectric.buildActivity(HotelListDetailAcitivty.class,
                shadowOf(caller).getNextStartedActivity()).setup();
        HotelListDetailAcitivty page = controller.get();

        // The map button is the last child on the title bar's right side, and it turns visible
        // only once the hotel has loaded, so its visibility is what the test waits on.
        View mapButton = page.getTitleRightView().getChildAt(page.getTitleRightView().getChildCount() - 1);
        waitFor(() -> mapButton.getVisibility() == View.VISIBLE);
        assertEquals("东京新宿华盛顿酒店", ((TextView) page.findViewById(R.id.tvCnName)).getText().toString());
        // The loop walks up from the name view until it reaches a ListView, so the name's depth
        // inside the list header does not matter.
        View list = page.findViewById(R.id.tvCnName);
        while (!(list instanceof ListView)) {
            list = (View) list.getParent();
        }
        HotelDetailAdapter adapter = (HotelDetailAdapter) ((HeaderViewListAdapter) ((ListView) list).getAdapter()).getWrappedAdapter();
        // The rooms come with their own answer, after the hotel's; until then the room list is empty.
        waitFor(() -> {
            try {
                // getHotelRoomInfor throws IndexOutOfBoundsException while the room list is empty,
                // so the exception is read as not loaded yet.
                return adapter.getHotelRoomInfor(0) != null;
            } catch (IndexOutOfBoundsException notYet) {
                return false;
            }
        });

        mapButton.performClick();
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<MapActivity> mapController = Robolectric.buildActivity(MapActivity.class, intent).setup();
        MapActivity map = mapController.get();
        assertEquals("东京新宿华盛顿酒店", map.getTitleBarMidTextView().getText().toString());
        MapView mapView = (MapView) map.findViewById(R.id.poi_map_osm);
        // Overlay 0 holds a single marker at the hotel's coordinates 35.69, 139.69.
        OsmIconOverlay<?> markers = (OsmIconOverlay<?>) mapView.getOverlays().get(0);
        assertEquals(1, markers.size());
        OverlayItem hotel = markers.getItem(0);
        assertEquals(35.69, hotel.getPoint().getLatitude(), 1e-6);
        assertEquals(139.69, hotel.getPoint().getLongitude(), 1e-6);
        assertEquals(View.VISIBLE, map.findViewById(R.id.tv_getpath_btn).getVisibility());

        // The route button first asks in a dialog; confirming starts an ACTION_VIEW intent with a
        // geo URI that begins with the hotel's latitude and longitude.
        map.findViewById(R.id.tv_getpath_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        Intent route = shadowOf(map).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, route.getAction());
        assertTrue(route.getDataString(), route.getDataString().startsWith("geo:35.69,139.69"));

        // This is a fixed location for the location client to return. It is reset to null in
        // finally so later tests do not get it.
        Location here = new Location("test");
        here.setLatitude(35.7);
        here.setLongitude(139.7);
        AMapLocationClient.setTestLocation(here);
        try {
            map.findViewById(R.id.poi_map_location_bar).performClick();
            // The user's location overlay ends up last, after the fix arrives, so the test waits
            // for the top overlay to be it.
            waitFor(() -> mapView.getOverlays().get(mapView.getOverlays().size() - 1) instanceof QyerLocationOverlay);
            QyerLocationOverlay me = (QyerLocationOverlay) mapView.getOverlays().get(mapView.getOverlays().size() - 1);
            assertEquals(35.7, me.getLocation().getLatitude(), 1e-6);
            // The map has moved to the user: the latitude at the middle pixel matches 35.7 within
            // 0.001.
            assertEquals(35.7, mapView.getProjection().fromPixels(mapView.getWidth() / 2, mapView.getHeight() / 2).getLatitude(), 1e-3);
        } finally {
            AMapLocationClient.setTestLocation(null);
        }

        // The map page is destroyed before the hotel page, the reverse of the order they were
        // opened.
        mapController.pause().stop().destroy();
        controller.pause().stop().destroy();
    }
}
