/*
 * Tests two map modes that load their markers from a local BackendServer. Each test starts
 * MapActivity through its static starter and builds it from the captured intent. It then waits
 * until the map view's first overlay is an OsmIconOverlay and checks the count, order and
 * coordinates of that overlay's items. Each activity is destroyed at the end so its map view is
 * released before the next test.
 */
package com.torbelio.android.jinnang.activity.dest.map;

import static com.torbelio.android.MainLooperWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.dest.PoiDetail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.views.MapView;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stubs.backend.BackendServer;

/** The map's server-fed modes: a country's cities, and the places around a place with the place itself. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class)
public class MapActivityTest {

    private BackendServer server;

    @Before
    public void setUp() {
        server = BackendServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Waits until overlay 0 exists and is the icon overlay; the overlay list may be empty or hold
     * another type while loading.
     */
    private static OsmIconOverlay<?> markersOf(ActivityController<MapActivity> controller) {
        MapView mapView = (MapView) controller.get().findViewById(R.id.poi_map_osm);
        waitFor(() -> !mapView.getOverlays().isEmpty() && mapView.getOverlays().get(0) instanceof OsmIconOverlay);
        return (OsmIconOverlay<?>) mapView.getOverlays().get(0);
    }

    @Test
    public void aCountrysMapShowsItsCities() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Country 11 in the server's data has two cities.
        MapActivity.startActivityForCountry(caller, "11", "日本");
        ActivityController<MapActivity> controller = Robolectric.buildActivity(MapActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup();
        OsmIconOverlay<?> markers = markersOf(controller);
        assertEquals(2, markers.size());
        // The 1e-6 tolerance still requires the stored coordinates to match exactly to four
        // decimal places.
        assertEquals(35.68, markers.getItem(0).getPoint().getLatitude(), 1e-6);
        assertEquals(139.69, markers.getItem(0).getPoint().getLongitude(), 1e-6);
        controller.pause().stop().destroy();
    }

    @Test
    public void aPlacesMapShowsTheOtherPlacesOfItsCityNearestFirstAndThePlaceLast() {
        PoiDetail place = new PoiDetail();
        place.setId(9101);
        place.setChinesename("浅草寺");
        place.setLat("35.7148");
        place.setLng("139.7967");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The place's own coordinates are set above; the zero arguments and empty string are
        // passed as the test needs no other position.
        MapActivity.startActivityForNearPoi(caller, 0, 0, 0, place, "", "浅草寺");
        ActivityController<MapActivity> controller = Robolectric.buildActivity(MapActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup();
        OsmIconOverlay<?> markers = markersOf(controller);
        // Three other places from the city plus the place itself.
        assertEquals(4, markers.size());
        // Item 0 is the nearest of the other places.
        assertEquals(35.6717, markers.getItem(0).getPoint().getLatitude(), 1e-6);
        // The last item is the place, at the latitude set on it above.
        assertEquals(35.7148, markers.getItem(3).getPoint().getLatitude(), 1e-6);
        controller.pause().stop().destroy();
    }
}
