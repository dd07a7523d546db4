package com.torbelio.android.lastminute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.torbelio.android.lastminute.activity.des.DesinationCountryActivity;
import com.torbelio.android.lastminute.activity.des.DestinationCityActivity;
import com.torbelio.android.lastminute.activity.main.HomeFragment;
import com.torbelio.android.lastminute.activity.search.DealList.DealListActivity;
import com.torbelio.android.lastminute.activity.splash.SplashGuideActivity;
import com.torbelio.android.lastminute.activity.webview.WebBrowserCenterActivity;
import com.torbelio.android.lastminute.adapter.main.HomeListAdapter;
import com.torbelio.android.lastminute.bean.deal.DealItem;
import com.torbelio.android.lastminute.bean.main.LocationInfo;
import com.torbelio.android.lastminute.bean.main.QyerProduct;
import com.torbelio.android.lastminute.database.DestinationDatabaseUtil;
import com.torbelio.android.lastminute.utils.WebViewUrlUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import stubs.backend.BackendServer;

/** The home and destination tabs as a new user uses them from the app's start: categories, products, places, list links. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QyerApplication.class)
public class LastminuteMainTabsTest {

    private final BackendServer server = BackendServer.start();
    private final LastminuteRunner runner = new LastminuteRunner();

    @After
    public void tearDown() throws Exception {
        runner.close();
        dropLocationManager();
        EventBus.getDefault().removeStickyEvent(LocationInfo.class);
        server.stop();
    }

    /** The app keeps one location manager for its process, made with the first app of the JVM: each test's app makes its own. */
    private static void dropLocationManager() throws Exception {
        java.lang.reflect.Field manager = QyerApplication.class.getDeclaredField("locationManager");
        manager.setAccessible(true);
        manager.set(null, null);
    }

    private Activity startToMain() {
        runner.launch(true);
        Activity screen = runner.follow(10000);
        if (screen instanceof SplashGuideActivity) {
            ((androidx.viewpager.widget.ViewPager) screen.findViewById(R.id.vpContent)).setCurrentItem(3, false);
            LastminuteRunner.waitFor(() -> false, 200);
            screen.findViewById(R.id.mBtnStart).performClick();
            screen = runner.follow(5000);
        }
        return screen;
    }

    /** The shown text view of that id with that text, or null. */
    private static TextView shownText(View view, int id, String text) {
        return textIn(view, id, text, true);
    }

    private static TextView textIn(View view, int id, String text, boolean shown) {
        if (view.getId() == id && (!shown || view.isShown()) && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = textIn(((ViewGroup) view).getChildAt(i), id, text, shown);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The name view of the list's row that shows that place's name, or null. */
    private static TextView rowOf(ListView list, String name) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            TextView found = textIn(list.getAdapter().getView(i, null, list), R.id.tvNameCn, name, false);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void clickRowOf(View view) {
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static Intent started(Activity caller) {
        assertTrue(LastminuteRunner.waitFor(() -> shadowOf(caller).peekNextStartedActivity() != null, 10000));
        return shadowOf(caller).getNextStartedActivity();
    }

    /** The ids of the deals that the list shows. */
    private static List<String> dealIds(ListView list) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof DealItem) {
                ids.add(((DealItem) list.getAdapter().getItem(i)).getId());
            }
        }
        return ids;
    }

    /**
     * The destination of that name that the start stored, or null; read once the app has opened its destination database
     * (DestinationDatabaseUtil keeps it in dstDao), as a read that opened it too would race the app's own opening.
     */
    private static Object storedDestination(String name) {
        try {
            java.lang.reflect.Field dao = DestinationDatabaseUtil.class.getDeclaredField("dstDao");
            dao.setAccessible(true);
            return dao.get(null) == null ? null : DestinationDatabaseUtil.getInstance().getDestinationByDstName(name).toBlocking().first();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The titles of the products that the home's list holds. */
    private static List<String> productTitles(ListView list) {
        List<String> titles = new ArrayList<>();
        if (list.getAdapter() != null) {
            for (QyerProduct product : ((HomeListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).getmHomeProduct()) {
                titles.add(product.getTitle());
            }
        }
        return titles;
    }

    /** Scrolls the home's list to its end, as a user does, until a load-more has brought products; their titles. */
    private static List<String> loadMore(ListView list) {
        assertTrue(LastminuteRunner.waitFor(() -> {
            if (!productTitles(list).isEmpty()) {
                return true;
            }
            if (list.getAdapter() != null) {
                list.scrollListBy(list.getHeight());
            }
            return false;
        }, 10000));
        return productTitles(list);
    }

    /**
     * A pull-to-refresh of the home, until it has come back. A pull's end calls the swipe layout's refresh listener, the
     * home fragment, once the spinner has settled; Robolectric runs that settling without the view's end callback,
     * so the listener is called here as the layout calls it.
     */
    private static void pullToRefresh(FragmentActivity main) {
        HomeFragment home = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            home = fragment instanceof HomeFragment ? (HomeFragment) fragment : home;
        }
        View swipe = main.findViewById(Consts.xlvId);
        while (!(swipe instanceof SwipeRefreshLayout)) {
            swipe = (View) swipe.getParent();
        }
        SwipeRefreshLayout layout = (SwipeRefreshLayout) swipe;
        home.onRefresh();
        assertTrue(layout.isRefreshing());
        assertTrue(LastminuteRunner.waitFor(() -> !layout.isRefreshing(), 10000));
    }

    @Test
    public void aHomeCategoryIconListsTheCategorysDeals() {
        Activity main = startToMain();
        JSONObject local = server.store().find("categories", "name", "当地游");
        View root = main.getWindow().getDecorView();
        assertTrue(LastminuteRunner.waitFor(() -> shownText(root, R.id.category_name, local.getString("name")) != null, 10000));
        clickRowOf(shownText(root, R.id.category_name, local.getString("name")));
        Activity list = runner.follow(10000);
        assertEquals(DealListActivity.class, list.getClass());
        List<String> expected = new ArrayList<>();
        server.store().withIds("deals", "category_id", java.util.Collections.singletonList(local.getString("id"))).forEach(d -> expected.add(d.getString("id")));
        assertTrue(LastminuteRunner.waitFor(() -> expected.equals(dealIds(list.findViewById(Consts.xlvId))), 10000));
        // Its type filter offers 全部 and the category alone: the list holds no deals of the others.
        list.findViewById(R.id.rlType).performClick();
        ListView types = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(2, types.getCount());
        assertEquals(local.getString("name"), types.getItemAtPosition(1));
    }

    @Test
    public void theHomeListsTheSelectedProductsBelowItsContent() {
        Activity main = startToMain();
        ListView list = main.findViewById(Consts.xlvId);
        List<String> shown = new ArrayList<>();
        // The products come with the list's first load-more, as the user scrolls to its end.
        assertTrue(LastminuteRunner.waitFor(() -> {
            if (list.getAdapter() == null) {
                return false;
            }
            list.scrollListBy(list.getHeight());
            shown.clear();
            for (QyerProduct product : ((HomeListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).getmHomeProduct()) {
                shown.add(product.getTitle());
            }
            return !shown.isEmpty();
        }, 10000));
        List<String> selected = new ArrayList<>();
        for (JSONObject deal : server.store().list("deals")) {
            if (deal.getBooleanValue("selected")) {
                selected.add(deal.getString("title"));
            }
        }
        assertEquals(selected, shown);
    }

    @Test
    public void aPullRefreshAfterTheHomesSecondPageLoadsTheSecondPageAgain() {
        // Twelve selected deals: the home's page 2 (its first load-more) brings the first ten, its page 3 the last two.
        for (int i = 1; i <= 8; i++) {
            JSONObject deal = new JSONObject(true);
            deal.putAll(server.store().byId("deals", "5001"));
            deal.put("id", server.store().nextId("deals"));
            deal.put("title", "精选特价 " + i);
            server.store().add("deals", deal);
        }
        List<String> pageTwo = new ArrayList<>();
        for (JSONObject deal : server.store().list("deals")) {
            if (deal.getBooleanValue("selected") && pageTwo.size() < 10) {
                pageTwo.add(deal.getString("title"));
            }
        }
        Activity main = startToMain();
        ListView list = main.findViewById(Consts.xlvId);
        assertEquals(pageTwo, loadMore(list));

        // The server renames its first product meanwhile, so the products shown after the refresh are loaded anew.
        server.store().byId("deals", "5001").put("title", "东京5日自由行 新年特价");
        pageTwo.set(0, "东京5日自由行 新年特价");
        pullToRefresh((FragmentActivity) main);
        // The refreshed home drops its products; the next load-more asks page 2 again, not page 3.
        assertEquals(pageTwo, loadMore(list));
    }

    @Test
    public void theDestinationTabShowsWhereTheUserIsAndACityOpensItsPage() throws Exception {
        dropLocationManager();
        JSONObject osaka = server.store().byId("cities", "102");
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(osaka.getDoubleValue("lat"));
        here.setLongitude(osaka.getDoubleValue("lng"));
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        Activity main = startToMain();
        main.findViewById(R.id.llCateLayout).performClick();
        List<String> cities = new ArrayList<>();
        server.store().list("cities").forEach(city -> cities.add(city.getString("name")));
        assertTrue(LastminuteRunner.waitFor(() -> {
            TextView location = main.findViewById(R.id.tvLocationName);
            return location != null && location.isShown() && cities.contains(location.getText().toString());
        }, 10000));

        ListView places = main.findViewById(R.id.lvSecondLevel);
        // The place pages are found in the destinations that the start stored.
        assertTrue(LastminuteRunner.waitFor(() -> rowOf(places, osaka.getString("name")) != null
                && storedDestination(osaka.getString("name")) != null, 10000));
        clickRowOf(rowOf(places, osaka.getString("name")));
        Intent opened = started(main);
        assertEquals(DestinationCityActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("102", opened.getStringExtra("cityId"));
    }

    @Test
    public void aDealPagesLinkToACountrysListOpensTheCountrysPage() {
        Activity main = startToMain();
        JSONObject bangkok = server.store().byId("cities", "55");
        assertTrue(LastminuteRunner.waitFor(() -> storedDestination(bangkok.getString("name")) != null, 10000));
        WebViewUrlUtil.getUrlDistribute(main, WebViewUrlUtil.URL_LASTMINUTE_DEAL_BASE_1 + "/all_0_0_"
                + bangkok.getString("country_id") + "_0_0_0", false, "", null, false);
        Intent opened = started(main);
        assertEquals(DesinationCountryActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(bangkok.getString("country_id"), opened.getStringExtra("countryId"));
    }

    @Test
    public void aListLinkOfACategoryOpensTheDealList() {
        Activity main = startToMain();
        WebViewUrlUtil.getUrlDistribute(main, WebViewUrlUtil.URL_LASTMINUTE_DEAL_BASE_1 + "/all_1983_0_0_0_0_0", false, "", null, false);
        assertEquals(DealListActivity.class.getName(), started(main).getComponent().getClassName());
    }

    @Test
    public void aLinkWithAPercentSignInItsTextOpensItsPage() {
        Activity main = startToMain();
        WebViewUrlUtil.getUrlDistribute(main, WebViewUrlUtil.URL_ZT_1 + "sale.html?title=50%off", false, "", null, false);
        assertEquals(WebBrowserCenterActivity.class.getName(), started(main).getComponent().getClassName());
    }
}
