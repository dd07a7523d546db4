/*
 * Tests the city place list, the kept-places page and their maps under Robolectric, each against a
 * fresh stub backend with the user signed out before and after. Pages are built from the intents
 * their static starters record on a bare caller, or on the page before them. The tests then pump
 * the main looper until the expected rows or views appear. Helpers unwrap the list's header
 * adapter and walk the view tree for shown text or a tip view. Every controller is closed by
 * pause, stop and destroy.
 */
package com.torbelio.android.jinnang.activity.dest;

import static com.torbelio.android.MainLooperWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.torbelio.android.jinnang.QaApplication;
import com.alibaba.fastjson.JSONObject;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.mapbox.mapboxsdk.maps.MapView;
import com.torbelio.android.auth.bean.User;
import com.torbelio.android.auth.manager.QyerUserManager;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.dest.map.CityPoiMapNewActivity;
import com.torbelio.android.jinnang.activity.dest.map.UserPlanToMapActivity;
import com.torbelio.android.jinnang.utils.QaIntentUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.backend.BackendServer;

/**
 * A city's place list: the places of the category it opens at, the city's categories as tags; a category tab lists its
 * places. The signed-in user's kept places of a city, and their marks on the map.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class)
public class NewPoiListActivityTest {

    private BackendServer server;

    @Before
    public void setUp() {
        server = BackendServer.start();
        QyerUserManager.getInstance(QaApplication.getContext()).logout();
    }

    @After
    public void tearDown() {
        // The kept-places test signs a user in, so signing out again stops a later test from
        // inheriting that user.
        QyerUserManager.getInstance(QaApplication.getContext()).logout();
        server.stop();
    }

    private static ListAdapter rows(NewPoiListActivity page) {
        ListAdapter adapter = page.getListView().getAdapter();
        // Once header views are added, the ListView wraps its adapter in HeaderViewListAdapter.
        // Unwrapping it makes getCount and getItem cover places only, not the header rows.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** Opens Tokyo's place list, as a caller opens it, at the given category and waits for its places. */
    private static ActivityController<NewPoiListActivity> openTokyosList(String categoryId, int placeCount) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Under Robolectric this only records the intent on the caller; the next line builds the
        // list page from it.
        NewPoiListActivity.startActivityForCity(caller, "101", categoryId, "东京");
        ActivityController<NewPoiListActivity> controller = Robolectric.buildActivity(NewPoiListActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup();
        NewPoiListActivity page = controller.get();
        // placeCount must match what the stub server returns for that category. waitFor gives up
        // silently, so a mismatch surfaces in the later assertions.
        waitFor(() -> rows(page).getCount() == placeCount);
        return controller;
    }

    @Test
    public void listsTheCategorysPlacesAndATabSwitchesCategory() {
        ActivityController<NewPoiListActivity> controller = openTokyosList(PoiCategory.VIEW.id, 2);
        NewPoiListActivity page = controller.get();
        assertEquals("浅草寺", ((NewPoiList.EntryEntity) rows(page).getItem(0)).getChinesename());
        // The search row and the city's three categories as tags head the list.
        assertEquals(2, page.getListView().getHeaderViewsCount());

        // findViewWithTag searches the whole window for the tab tagged with the category id.
        // Clicking it reloads the list with that category's single place.
        page.getWindow().getDecorView().findViewWithTag(PoiCategory.FOOD.id).performClick();
        waitFor(() -> rows(page).getCount() == 1);
        assertEquals("筑地场外市场", ((NewPoiList.EntryEntity) rows(page).getItem(0)).getChinesename());

        // "more" asks for the city's categories and offers them in a drop-down.
        page.getWindow().getDecorView().findViewWithTag("more").performClick();
        waitFor(() -> {
            // Every value is null-checked because the popup and its list may not exist yet while
            // waitFor is polling. The wait ends only when the first list is showing three entries.
            android.widget.PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            android.widget.ListView first = pop == null ? null : pop.getContentView().findViewById(R.id.lv_frist_selection);
            return pop != null && pop.isShowing() && first != null && first.getAdapter() != null && first.getAdapter().getCount() == 3;
        });
        controller.pause().stop().destroy();
    }

    private static boolean shows(View view, String text) {
        // Matches only a TextView with exactly this text that isShown, meaning it and all its
        // ancestors are visible. Otherwise it recurses depth-first into the children.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** "离我最近" waits for a location; with no fix to be had the page leaves its loading state for the failed tip. */
    @Test
    public void distanceSortWithoutALocationShowsTheFailedTip() {
        ActivityController<NewPoiListActivity> controller = openTokyosList(PoiCategory.VIEW.id, 2);
        NewPoiListActivity page = controller.get();
        // The title bar's second-to-last child opens the sort choices and the last opens the map,
        // so changing their order breaks both tests.
        page.getTitleRightView().getChildAt(page.getTitleRightView().getChildCount() - 2).performClick();
        android.widget.ListView sorts = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lv_selection);
        // Position and id are both 3, the distance sort. getView builds the row that the click is
        // reported for.
        sorts.performItemClick(sorts.getAdapter().getView(3, null, sorts), 3, 3);
        // The page waits for a location fix, and the test setup has none to give, so the only
        // expected end is the failed tip.
        waitFor(() -> shownTip(page.getWindow().getDecorView()));
        controller.pause().stop().destroy();
    }

    private static boolean shownTip(View view) {
        // A QaTipView decides only for itself; a hidden one returns false and the search continues
        // in its siblings. The result is true if any tip in the tree is shown.
        if (view instanceof com.torbelio.android.jinnang.view.QaTipView) {
            return view.isShown();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shownTip(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void mapButtonOpensTheCitysMapOnTheListsCategory() {
        ActivityController<NewPoiListActivity> controller = openTokyosList(PoiCategory.FOOD.id, 1);
        NewPoiListActivity page = controller.get();
        page.getTitleRightView().getChildAt(page.getTitleRightView().getChildCount() - 1).performClick();

        // The map is built from the intent the map button recorded, which carries the list's city
        // and category.
        ActivityController<CityPoiMapNewActivity> mapController = Robolectric.buildActivity(CityPoiMapNewActivity.class,
                shadowOf(page).getNextStartedActivity()).setup();
        View map = mapController.get().getWindow().getDecorView();
        waitFor(() -> shows(map, "筑地场外市场"));
        // The map opened on the food category shows that category's place and not the sights
        // category's place.
        assertFalse(shows(map, "浅草寺"));
        mapController.pause().stop().destroy();
        controller.pause().stop().destroy();
    }

    @Test
    public void placeKeptOnAnotherPageIsMarkedInTheList() {
        ActivityController<NewPoiListActivity> controller = openTokyosList(PoiCategory.VIEW.id, 2);
        NewPoiListActivity page = controller.get();
        NewPoiList.EntryEntity place = (NewPoiList.EntryEntity) rows(page).getItem(0);
        // The place search and the favourites send this when a place is kept or dropped there.
        QaIntentUtil.sendPoiPlantoUpdateBroadcast(page, String.valueOf(place.getId()), !place.isPlanto());
        waitFor(() -> place.isPlanto());
        controller.pause().stop().destroy();
    }

    @Test
    public void keptPlacesListTheUsersPlacesOfTheCityAndTheirMapMarksThem() {
        Map<String, String> account = QyerReqFactory.getDefaultParams();
        account.put("username", "86-13800000001");
        account.put("password", "wang2024");
        List<User> users = new ArrayList<>();
        // Signs in through the app's own HTTP stack, which the stub server answers. If the request
        // errors, the list stays empty, waitFor times out, and users.get(0) throws.
        JoyHttp.getLauncher().launchRefreshOnly(QyerReqFactory.<User>newPost("https://open.api.example/app/user/login",
                User.class, account)).subscribe(users::add, Throwable::printStackTrace);
        waitFor(() -> !users.isEmpty());
        QyerUserManager.getInstance(QaApplication.getContext()).setUser(users.get(0));
        // Seeds one kept place in the stub store's "collects", linking uid 1001 to poi 9102. The
        // favourites page then lists it as its single row.
        JSONObject kept = new JSONObject();
        kept.put("uid", "1001");
        kept.put("type", "poi");
        kept.put("id", "9102");
        server.store().add("collects", kept);

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CityDetailFavActivity.startActivity(caller, "101");
        ActivityController<CityDetailFavActivity> controller = Robolectric.buildActivity(CityDetailFavActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup();
        CityDetailFavActivity page = controller.get();
        waitFor(() -> rows(page).getCount() == 1);
        assertEquals("东京塔", ((NewPoiList.EntryEntity) rows(page).getItem(0)).getChinesename());

        UserPlanToMapActivity.startActivity(page, "东京", null, "101");
        ActivityController<UserPlanToMapActivity> mapController = Robolectric.buildActivity(UserPlanToMapActivity.class,
                shadowOf(page).getNextStartedActivity()).setup();
        MapView mapView = mapController.get().findViewById(R.id.mapView);
        // A one-element array so the map callback, a lambda, can write the latitude back.
        double[] target = new double[1];
        waitFor(() -> {
            // getMapAsync may answer on a later loop turn, so each poll asks again. The wait ends
            // once the camera target's latitude is within 0.001 of the expected value.
            mapView.getMapAsync(map -> target[0] = map.getCameraPosition().target.getLatitude());
            return Math.abs(target[0] - 35.6586) < 0.001;
        });
        mapController.pause().stop().destroy();
        controller.pause().stop().destroy();
    }
}
