/*
 * Robolectric tests for the deal pages. Each test starts a page the way its caller does: a bare
 * host activity runs the page's start method, the intent it records builds the page, and the test
 * waits until the page's list, texts or pop-ups match what the stubbed backend's data predicts.
 * Expected values come from the same store through server.store(), so the checks follow whatever
 * records it holds. The shown field holds the page under test and must be set before shownDeals,
 * assertListed or popUpOf runs. Every wait goes through LastminuteRunner.waitFor with a timeout,
 * mostly ten seconds.
 */
package com.torbelio.android.lastminute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.torbelio.android.lastminute.activity.category.VisaChannelActivity;
import com.torbelio.android.lastminute.activity.deal.TopicActivity;
import com.torbelio.android.lastminute.activity.discovery.DiscoveryActivity;
import com.torbelio.android.lastminute.activity.main.CategoryActivity;
import com.torbelio.android.lastminute.activity.search.DealList.DealListActivity;
import com.torbelio.android.lastminute.activity.des.DesinationCountryActivity;
import com.torbelio.android.lastminute.activity.des.DestinationCityActivity;
import com.torbelio.android.lastminute.activity.des.DestinationCountryActivity;
import com.torbelio.android.lastminute.activity.supplier.SupplierActiviy;
import com.torbelio.android.lastminute.bean.deal.DealItem;
import com.torbelio.android.lastminute.utils.SchemeUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import stubs.backend.BackendServer;

/**
 * Deal pages reached from the home screen and from links: the visa channel, a country's and a city's destination pages,
 * a supplier's shop, a topic, the discovery page and the categories page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = QyerApplication.class)
public class LastminuteDealPagesTest {

    /**
     * Started when the test instance is built. JUnit 4 builds a new instance for each test method,
     * so each test gets its own server and store, and changes a test makes to the store do not
     * reach other tests.
     */
    private final BackendServer server = BackendServer.start();
    /**
     * The page under test. dealsOn and textsOn set it, and some tests reassign it as they move
     * from one page to the next.
     */
    private Activity shown;

    @After
    public void tearDown() {
        // Runs after every test, including failed ones, so no server outlives its test.
        server.stop();
    }

    /** Opens the page as its caller does and answers the deals that its list shows once loaded. */
    private List<DealItem> dealsOn(Consumer<Activity> start, Class<? extends Activity> page) {
        // The host only serves as the context that the page's start method launches from; its
        // shadow records the intent instead of opening a page.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        start.accept(host);
        // Takes the recorded intent off the host's queue; it is null if the start method launched
        // nothing.
        Intent intent = shadowOf(host).getNextStartedActivity();
        // Building the page from the caller's own intent gives it exactly the extras the start
        // method put in.
        shown = Robolectric.buildActivity(page, intent).setup().get();
        List<DealItem> deals = new ArrayList<>();
        // shownDeals refills this same list on every poll, so the method returns the deals seen on
        // the first poll that found any, not a later, fuller load. The assertion fails if none
        // appear within ten seconds.
        assertTrue(LastminuteRunner.waitFor(() -> !shownDeals(deals).isEmpty(), 10000));
        return deals;
    }

    /** Fills in and answers the deals that the shown page's list holds now. */
    private List<DealItem> shownDeals(List<DealItem> deals) {
        // Cleared first so that each poll replaces the previous result instead of appending to it.
        deals.clear();
        // Takes the first ListView in the page's view tree. If the page has none, listIn answers
        // null and the next line throws.
        ListView list = listIn(shown.getWindow().getDecorView());
        // A list with header or footer views wraps its adapter in a HeaderViewListAdapter, whose
        // positions count the headers too; unwrapping it reads only the page's own items.
        ListAdapter adapter = list.getAdapter() instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
        // A list that has no adapter yet yields an empty result, so waiting callers simply poll
        // again.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Items of any other type are skipped, so only DealItem rows count as deals.
            if (adapter.getItem(i) instanceof DealItem) {
                deals.add((DealItem) adapter.getItem(i));
            }
        }
        return deals;
    }

    /**
     * Depth-first search that checks the view itself before its children, in child order, and
     * answers the first ListView met or null. A list nested inside another list is never reached,
     * because the outer list is answered first.
     */
    private static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        // The instanceof check in the loop condition ends the loop at once for a leaf view, so
        // leaves need no separate case.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = listIn(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    /** The ids of the data's deals that meet the test, sorted. */
    private List<String> idsOf(java.util.function.Predicate<JSONObject> test) {
        List<String> ids = new ArrayList<>();
        // Reads each matching record's id as a string; the order is the store's until the sort
        // below.
        server.store().list("deals").stream().filter(test).forEach(d -> ids.add(d.getString("id")));
        // A null comparator sorts strings in natural, character-by-character order, for example
        // "5010" before "502". The list of shown ids is sorted the same way, so the two lists
        // compare equal regardless of the order the page uses.
        ids.sort(null);
        return ids;
    }

    /** Waits until the shown page lists just these deals (ids sorted). */
    private void assertListed(List<String> ids) {
        List<String> listed = new ArrayList<>();
        // Re-reads the page on each poll, because a filter change reloads the list and it may
        // briefly hold the old deals.
        boolean done = LastminuteRunner.waitFor(() -> {
            listed.clear();
            shownDeals(new ArrayList<>()).forEach(d -> listed.add(d.getId()));
            listed.sort(null);
            // The two lists are compared as sorted lists, so order does not matter but duplicates
            // do: a deal shown twice, or missing once, does not match.
            return ids.equals(listed);
        }, 10000);
        // The message shows the last poll's ids next to the expected ones.
        assertTrue(listed + " listed, not " + ids, done);
    }

    @Test
    public void visaChannelShowsTheVisaDealsCountriesAndBestSellers() {
        List<DealItem> deals = dealsOn(VisaChannelActivity::start, VisaChannelActivity.class);
        List<String> best = new ArrayList<>();
        // Expected order: every visa deal (category 1785), highest sale_count first. Stream.sorted
        // is stable, so deals with equal counts keep their store order. For example, counts of 30,
        // 50 and 10 give the ids of the 50, 30 and 10 deals.
        server.store().list("deals").stream().filter(d -> "1785".equals(d.getString("category_id")))
                .sorted((a, b) -> b.getIntValue("sale_count") - a.getIntValue("sale_count")).forEach(d -> best.add(d.getString("id")));
        List<String> listed = new ArrayList<>();
        deals.forEach(d -> listed.add(d.getId()));
        // Exact list equality: the page must show only visa deals, in best-seller order.
        assertEquals(best, listed);
        List<String> countries = new ArrayList<>();
        // Expected names keep the store's country order and hold one entry per country, however
        // many visa deals that country has.
        server.store().list("countries").stream().filter(c -> visaCountryIds().contains(c.getString("id"))).forEach(c -> countries.add(c.getString("name")));
        ViewGroup hotArea = shown.findViewById(R.id.vgHotArea);
        List<String> names = new ArrayList<>();
        // Each child of the hot area is one country cell, and its category_name text holds the
        // country's name.
        for (int i = 0; i < hotArea.getChildCount(); i++) {
            names.add(((android.widget.TextView) hotArea.getChildAt(i).findViewById(R.id.category_name)).getText().toString());
        }
        assertEquals(countries, names);
    }

    /** Four visa countries fill one row of the channel's four columns, and their area is as tall as that row. */
    @Test
    public void visaChannelsCountriesAreaIsAsTallAsItsRows() {
        // The first visa deal in the store serves as a template; get() throws
        // NoSuchElementException if the store holds none.
        JSONObject visaDeal = server.store().list("deals").stream().filter(d -> "1785".equals(d.getString("category_id"))).findFirst().get();
        JSONObject aCountry = server.store().list("countries").get(0);
        // Adds copies of a country, with ids 91 to 94, each with a copied visa deal, until the
        // visa deals span four distinct countries. For example, a store with two visa countries
        // gets 91 and 92 added and then stops; at most four are added.
        for (int id = 91; id < 95 && new java.util.HashSet<>(visaCountryIds()).size() < 4; id++) {
            server.store().add("countries", ((JSONObject) aCountry.clone()).fluentPut("id", String.valueOf(id)));
            server.store().add("deals", ((JSONObject) visaDeal.clone()).fluentPut("id", 9800 + id).fluentPut("country_id", String.valueOf(id)));
        }
        dealsOn(VisaChannelActivity::start, VisaChannelActivity.class);
        ViewGroup hotArea = shown.findViewById(R.id.vgHotArea);
        // Waits until all four cells exist and the last one has been laid out with a height, so
        // that its bottom edge can be read.
        assertTrue(LastminuteRunner.waitFor(() -> hotArea.getChildCount() == 4 && hotArea.getChildAt(3).getHeight() > 0, 10000));
        // The height the area needs to wrap exactly one row: the fourth cell's bottom edge, in the
        // area's own coordinates, plus the area's bottom padding. A bottom of 120 and a padding of
        // 8 give 128.
        int rowBottom = hotArea.getChildAt(3).getBottom() + hotArea.getPaddingBottom();
        // The wait's result is ignored on purpose; the assertion below then reports the actual
        // height if it never matched.
        LastminuteRunner.waitFor(() -> hotArea.getHeight() == rowBottom, 2000);
        assertEquals(rowBottom, hotArea.getHeight());
    }

    @Test
    public void cruiseChannelShowsTheCategoriesSuppliersAndBestSellers() {
        List<DealItem> deals = dealsOn(com.torbelio.android.lastminute.activity.category.CruisePageActivity::start,
                com.torbelio.android.lastminute.activity.category.CruisePageActivity.class);
        // The best seller across all deals in the store, not only cruise deals, must head the
        // list.
        JSONObject best = server.store().list("deals").stream().max((a, b) -> a.getIntValue("sale_count") - b.getIntValue("sale_count")).get();
        assertEquals(best.getString("id"), deals.get(0).getId());
        // Texts visible anywhere on the page; the first category's name and the first country's
        // name must both be among them.
        List<String> texts = LastminuteRunner.visibleTexts(shown.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains(server.store().list("categories").get(0).getString("name")));
        assertTrue(texts.toString(), texts.contains(server.store().list("countries").get(0).getString("name")));
    }

    /** Opens the page as its caller does and waits until it shows the text. */
    private List<String> textsOn(Consumer<Activity> start, Class<? extends Activity> page, String text) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        start.accept(host);
        // Same start-up path as dealsOn, but it waits for a visible text instead of list items.
        shown = Robolectric.buildActivity(page, shadowOf(host).getNextStartedActivity()).setup().get();
        // The awaited text is the failure message, so a timeout names what never appeared.
        assertTrue(text, LastminuteRunner.waitFor(() -> LastminuteRunner.visibleTexts(shown.getWindow().getDecorView()).contains(text), 10000));
        // Collected again after the wait, so the result reflects the page at that later moment.
        return LastminuteRunner.visibleTexts(shown.getWindow().getDecorView());
    }

    /** The countries of the data's visa deals (category 1785). */
    private List<String> visaCountryIds() {
        // Holds one entry per visa deal, in store order, so a country with several visa deals
        // repeats; callers wrap the list in a HashSet when they need a distinct count.
        List<String> ids = new ArrayList<>();
        server.store().list("deals").stream().filter(d -> "1785".equals(d.getString("category_id")))
                .forEach(d -> ids.add(d.getString("country_id")));
        return ids;
    }

    /** The visa countries page lists the countries that have visa deals; a country opens the deal list of its visas. */
    @Test
    public void visaCountriesOpenTheDealListOfTheCountrysVisas() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        com.torbelio.android.lastminute.activity.category.VisaCountrySearchActivity.startActivity(host, false);
        shown = Robolectric.buildActivity(com.torbelio.android.lastminute.activity.category.VisaCountrySearchActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        ListView countries = shown.findViewById(R.id.lvCountryList);
        // Waits for the countries to load before their count is compared.
        assertTrue(LastminuteRunner.waitFor(() -> countries.getAdapter().getCount() > 0, 10000));
        // One row per distinct country that has at least one visa deal.
        assertEquals(new java.util.HashSet<>(visaCountryIds()).size(), countries.getAdapter().getCount());
        // Builds a fresh row for position 0 through the adapter, with no recycled view, so the
        // click below relies on the listener that getView attaches.
        android.widget.TextView first = countries.getAdapter().getView(0, null, countries).findViewById(R.id.tv_cnname);
        // Maps the shown name back to its store record, so the test can check the id that the
        // click passes on.
        JSONObject country = server.store().find("countries", "name", first.getText().toString());
        assertTrue(visaCountryIds().contains(country.getString("id")));
        first.performClick();
        com.torbelio.android.lastminute.request.DealFilterManager filters = (com.torbelio.android.lastminute.request.DealFilterManager)
                shadowOf(shown).getNextStartedActivity().getSerializableExtra("params_helper");
        assertEquals(country.getString("id"), filters.getCountryId());
        shown.finish();
    }

    /** The visa channel's search lists the visa countries; a country typed and tapped opens the deal list of its visas. */
    @Test
    public void aVisaCountrySearchedFromTheVisaChannelOpensItsVisas() {
        com.torbelio.android.ButterKnifeClicks.enable();
        // Waits for this text so that the channel's views are in place before its search layout is
        // tapped.
        textsOn(VisaChannelActivity::start, VisaChannelActivity.class, "签证");
        shown.findViewById(R.id.rlSearchLayout).performClick();
        // The channel is kept so that its started intent can be read after shown moves on to the
        // search page.
        Activity channel = shown;
        shown = Robolectric.buildActivity(com.torbelio.android.lastminute.activity.search.SearchActivity.class,
                shadowOf(channel).getNextStartedActivity()).setup().get();
        channel.finish();
        ListView countries = shown.findViewById(R.id.lvCountryList);
        assertTrue(LastminuteRunner.waitFor(() -> countries.getAdapter().getCount() > 0, 10000));
        // The first visa deal's country; its name is typed into the search field below.
        JSONObject country = server.store().byId("countries", visaCountryIds().get(0));
        ((android.widget.EditText) shown.findViewById(R.id.et_search)).setText(country.getString("name"));
        ListView found = shown.findViewById(R.id.lvSearchResult);
        // Checked without waiting: typing alone must filter the results down to this single
        // country.
        assertEquals(1, found.getAdapter().getCount());
        found.getAdapter().getView(0, null, found).performClick();
        Activity search = shown;
        // The search page opens the deal list asynchronously. peekNextStartedActivity leaves the
        // intent in the queue, so getNextStartedActivity below still finds it.
        assertTrue(LastminuteRunner.waitFor(() -> shadowOf(search).peekNextStartedActivity() != null, 10000));
        shown = Robolectric.buildActivity(DealListActivity.class, shadowOf(search).getNextStartedActivity()).setup().get();
        // Expected deals: only the visa deals of the chosen country.
        assertListed(idsOf(d -> "1785".equals(d.getString("category_id")) && country.getString("id").equals(d.getString("country_id"))));
        search.finish();
    }

    /** The item counts of the grids with choices under the view. */
    private static List<Integer> choices(View view, List<Integer> counts) {
        // Counts only grids that have an adapter, and keeps searching inside grids as well, so
        // nested grids are counted too. The counts list is both the accumulator and the result.
        if (view instanceof android.widget.GridView && ((android.widget.GridView) view).getAdapter() != null) {
            counts.add(((android.widget.GridView) view).getAdapter().getCount());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            choices(((ViewGroup) view).getChildAt(i), counts);
        }
        return counts;
    }

    /** The first grid with choices under the view, or null. */
    private static android.widget.GridView gridIn(View view) {
        // Same search as listIn, but for the first GridView that has an adapter; a grid without
        // one is skipped and its children are searched.
        if (view instanceof android.widget.GridView && ((android.widget.GridView) view).getAdapter() != null) {
            return (android.widget.GridView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            android.widget.GridView grid = gridIn(((ViewGroup) view).getChildAt(i));
            if (grid != null) {
                return grid;
            }
        }
        return null;
    }

    /** Taps the filter until its pop-up with that content shows (a tap while the bar loads its options is dropped). */
    private PopupWindow popUpOf(int filter, int content) {
        assertTrue(LastminuteRunner.waitFor(() -> {
            // Reads the application's most recent pop-up, whichever view showed it.
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            // The content id tells this filter's pop-up apart from another filter's pop-up that
            // may still be the most recent one.
            if (popup != null && popup.isShowing() && popup.getContentView().findViewById(content) != null) {
                return true;
            }
            // Taps again on every poll that does not yet see the pop-up, so the filter may be
            // tapped several times before one tap takes effect.
            shown.findViewById(filter).performClick();
            return false;
        }, 10000));
        // The pop-up that passed the check on the last poll.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void aCountrysListFiltersOfferTheCategoriesAndTheDepartureCities() {
        // Country 11's list page, with its first deals loaded before any filter is opened.
        dealsOn(host -> DesinationCountryActivity.startActivity(host, "11"), DesinationCountryActivity.class);
        PopupWindow types = popUpOf(R.id.rlType, R.id.llContent);
        // Exactly one grid must hold choices, and its count must equal the number of categories in
        // the store.
        assertEquals(java.util.Collections.singletonList(server.store().list("categories").size()), choices(types.getContentView(), new ArrayList<>()));
        // Closed so that it is no longer showing when the departure filter is opened.
        types.dismiss();

        ListView departures = popUpOf(R.id.rlDepature, R.id.lv_selection).getContentView().findViewById(R.id.lv_selection);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < departures.getAdapter().getCount(); i++) {
            names.add(((com.torbelio.android.lastminute.bean.deal.filter.DealFilterTypicalItem) departures.getAdapter().getItem(i)).getName());
        }
        // The first choice is "全部", which pickDeparture uses further down to clear the city
        // filter; the store's departure cities follow in store order.
        List<String> cities = new ArrayList<>(java.util.Collections.singletonList("全部"));
        server.store().list("departure_cities").forEach(c -> cities.add(c.getString("city")));
        assertEquals(cities, names);
    }

    /** A departure day's cell of the date pop-up, reused for another day as a grid reuses its cells, shows that day. */
    @Test
    public void aDateCellReusedForAnotherDayShowsThatDay() {
        dealsOn(host -> DesinationCountryActivity.startActivity(host, "11"), DesinationCountryActivity.class);
        com.torbelio.android.lastminute.activity.des.DesFilterDatePop dates =
                (com.torbelio.android.lastminute.activity.des.DesFilterDatePop) popUpOf(R.id.rlDateFilter, R.id.rlFooter);
        ArrayList<com.torbelio.android.lastminute.bean.deal.filter.DealFilterTypicalItem> days = new ArrayList<>();
        for (String day : new String[] {"一月", "二月", "三月"}) {
            com.torbelio.android.lastminute.bean.deal.filter.DealFilterTypicalItem item = new com.torbelio.android.lastminute.bean.deal.filter.DealFilterTypicalItem();
            item.setId(day);
            item.setName(day);
            days.add(item);
        }
        com.torbelio.android.lastminute.bean.deal.filter.DealFilterNameList group = new com.torbelio.android.lastminute.bean.deal.filter.DealFilterNameList();
        group.setName("出发时间");
        group.setList(days);
        // A single group, with three days, replaces whatever the pop-up loaded from the server.
        dates.setData(new ArrayList<>(java.util.Collections.singletonList(group)));
        android.widget.GridView grid = gridIn(dates.getContentView());
        // Cell for position 0, built fresh; position 1 is built and discarded; then position 2
        // reuses the first cell, as a scrolling grid would.
        View first = grid.getAdapter().getView(0, null, grid);
        grid.getAdapter().getView(1, null, grid);
        grid.getAdapter().getView(2, first, grid);
        // The reused cell must show the third day, so the adapter has to rebind its text rather
        // than keep the first day's.
        assertEquals("三月", ((android.widget.TextView) first.findViewById(R.id.tvCategory)).getText().toString());
    }

    /** Taps the view under root that shows the text. */
    private static void tap(View root, String text) {
        // getTouchables yields only views that take touches. The first one showing exactly the
        // text is clicked, and get() throws NoSuchElementException if there is none.
        root.getTouchables().stream().filter(v -> v instanceof android.widget.TextView
                && text.equals(((android.widget.TextView) v).getText().toString())).findFirst().get().performClick();
    }

    /** Opens the departure pop-up and picks the choice of that name. */
    private void pickDeparture(String name) {
        ListView departures = popUpOf(R.id.rlDepature, R.id.lv_selection).getContentView().findViewById(R.id.lv_selection);
        for (int i = 0; i < departures.getAdapter().getCount(); i++) {
            if (name.equals(((com.torbelio.android.lastminute.bean.deal.filter.DealFilterTypicalItem) departures.getAdapter().getItem(i)).getName())) {
                // A fresh row for the matching choice is clicked, relying on the listener that
                // getView attaches.
                departures.getAdapter().getView(i, null, departures).performClick();
                return;
            }
        }
        // Fails the test and names the choice that the pop-up did not offer.
        throw new AssertionError(name + " is not offered");
    }

    @Test
    public void aCountrysListShowsTheDealsOfTheDepartureCityAndDaysPicked() {
        dealsOn(host -> DesinationCountryActivity.startActivity(host, "11"), DesinationCountryActivity.class);
        pickDeparture("上海");
        // After picking a city, only country 11's deals departing from that city may be listed.
        assertListed(idsOf(d -> "11".equals(d.getString("country_id")) && "上海".equals(d.getString("departure"))));
        pickDeparture("全部");
        // Picking "全部" must bring back all of country 11's deals.
        assertListed(idsOf(d -> "11".equals(d.getString("country_id"))));
        // Custom days: the day picker answers the first and last day picked.
        tap(popUpOf(R.id.rlDateFilter, R.id.rlFooter).getContentView(), "自定义出发日期");
        // Answers the day picker the page started with RESULT_OK, passing both days as
        // milliseconds. GregorianCalendar counts months from 0, so month 0 here is the first month
        // of the year.
        shadowOf(shown).receiveResult(shadowOf(shown).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putExtra("beginDate", new java.util.GregorianCalendar(2027, 0, 1).getTimeInMillis())
                .putExtra("endDate", new java.util.GregorianCalendar(2027, 0, 6).getTimeInMillis()));
        // departure_time is compared as a string, and zero-padded year-month-day text sorts in
        // date order; both ends of the range are included.
        assertListed(idsOf(d -> "11".equals(d.getString("country_id")) && d.getString("departure_time").compareTo("2027-01-01") >= 0
                && d.getString("departure_time").compareTo("2027-01-06") <= 0));
    }

    @Test
    public void wifiChannelShowsEachCitysDealsUnderItsTab() {
        List<String> texts = textsOn(com.torbelio.android.lastminute.activity.category.WifiCardActivity::start,
                com.torbelio.android.lastminute.activity.category.WifiCardActivity.class, "东京5日自由行 含往返机票");
        // The page shows the awaited deal title, and each city's tab name must also be visible.
        assertTrue(texts.toString(), texts.contains("东京") && texts.contains("曼谷"));
    }

    @Test
    public void hotelChannelShowsTheHotelDealsOfEachCountry() {
        JSONObject hotel = server.store().byId("deals", "5004");
        List<String> texts = textsOn(com.torbelio.android.lastminute.activity.category.HotelPageActivity::start,
                com.torbelio.android.lastminute.activity.category.HotelPageActivity.class, hotel.getString("title"));
        // The hotel deal's title and its country tab must show, while the wifi channel's deal
        // title must not, so deals of another category stay off this page.
        assertTrue(texts.toString(), texts.contains("法国") && !texts.contains("东京5日自由行 含往返机票"));
    }

    @Test
    public void cityFunChannelShowsItsBlocksAndAPlaceOpensItsDealList() {
        List<String> texts = textsOn(com.torbelio.android.lastminute.activity.category.CityFunActivity::start,
                com.torbelio.android.lastminute.activity.category.CityFunActivity.class, "日本");
        // The cast expects the page's list to carry a header, so its adapter arrives wrapped.
        ListAdapter blocks = ((HeaderViewListAdapter) listIn(shown.getWindow().getDecorView()).getAdapter()).getWrappedAdapter();
        assertTrue(LastminuteRunner.waitFor(() -> blocks.getCount() > 0, 10000));
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < blocks.getCount(); i++) {
            titles.add(((com.torbelio.android.lastminute.bean.category.CityFunBlock) blocks.getItem(i)).getTitle());
        }
        // The blocks, in exactly this order.
        assertEquals(java.util.Arrays.asList("机票", "酒店", "自由行", "当地游"), titles);
        View tokyo = null;
        // Without a break, the last matching view in touchable order is the one kept; if none
        // matches, tokyo stays null and the click throws.
        for (View v : shown.getWindow().getDecorView().getTouchables()) {
            if (v instanceof android.widget.TextView && "东京".equals(((android.widget.TextView) v).getText().toString())) {
                tokyo = v;
            }
        }
        tokyo.performClick();
        Intent list = shadowOf(shown).getNextStartedActivity();
        assertEquals(com.torbelio.android.lastminute.activity.search.DealList.DealListActivity.class.getName(), list.getComponent().getClassName());
        // The tapped place must open the deal list filtered by city id 101.
        assertEquals("101", ((com.torbelio.android.lastminute.request.DealFilterManager) list.getSerializableExtra("params_helper")).getCityId());
    }

    /** A city fun block that comes without a colour is shown with the others. */
    @Test
    public void cityFunChannelShowsABlockThatHasNoColour() {
        // The record is changed before the page opens, so the page's first request already serves
        // the block without its colour field.
        server.store().find("categories", "name", "机票").remove("bgc");
        textsOn(com.torbelio.android.lastminute.activity.category.CityFunActivity::start,
                com.torbelio.android.lastminute.activity.category.CityFunActivity.class, "日本");
        ListView blocks = listIn(shown.getWindow().getDecorView());
        // Scrolled down to the blocks, below the page's header.
        blocks.setSelection(blocks.getHeaderViewsCount());
        List<String> titles = new ArrayList<>();
        assertTrue(LastminuteRunner.waitFor(() -> {
            titles.clear();
            // Only rows laid out on screen are children here; the title text view is looked up in
            // each of them.
            for (int i = 0; i < blocks.getChildCount(); i++) {
                android.widget.TextView title = blocks.getChildAt(i).findViewById(R.id.tvBlockTitle);
                if (title != null) {
                    titles.add(title.getText().toString());
                }
            }
            return titles.contains("机票");
        }, 10000));
    }

    @Test
    public void flightAndHotelChannelShowsASalesBlockPerCategoryWithDeals() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        com.torbelio.android.lastminute.activity.category.FlightHotelChannelActivity.start(host);
        shown = Robolectric.buildActivity(com.torbelio.android.lastminute.activity.category.FlightHotelChannelActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        ViewGroup sales = shown.findViewById(R.id.llSales);
        assertTrue(LastminuteRunner.waitFor(() -> sales.getChildCount() > 0, 10000));
        // One sales block per category in the store.
        assertEquals(server.store().list("categories").size(), sales.getChildCount());
        assertEquals("机票", ((android.widget.TextView) sales.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void flightAndHotelChannelListsTheDealsOfItsCategory() {
        List<DealItem> deals = dealsOn(com.torbelio.android.lastminute.activity.category.FlightHotelChannelActivity::start,
                com.torbelio.android.lastminute.activity.category.FlightHotelChannelActivity.class);
        // Only the deals of category 178 are listed; the count is compared, not the ids.
        assertEquals(server.store().list("deals").stream().filter(d -> "178".equals(d.getString("category_id"))).count(), deals.size());
    }

    @Test
    public void countryPageListsOnlyThatCountrysDeals() {
        // The store's first country, passed with both its id and its name.
        JSONObject japan = server.store().list("countries").get(0);
        List<DealItem> deals = dealsOn(host -> DestinationCountryActivity.start(host, japan.getString("id"), japan.getString("name")),
                DestinationCountryActivity.class);
        // Only the number of listed deals is compared with the number of that country's deals.
        long expected = server.store().list("deals").stream().filter(d -> japan.getString("id").equals(d.getString("country_id"))).count();
        assertEquals(expected, deals.size());
    }

    @Test
    public void theCountryListPageListsOnlyThatCountrysDeals() {
        List<DealItem> deals = dealsOn(host -> DesinationCountryActivity.startActivity(host, "12"), DesinationCountryActivity.class);
        // The same check for country 12, on the other country list page.
        long expected = server.store().list("deals").stream().filter(d -> "12".equals(d.getString("country_id"))).count();
        assertEquals(expected, deals.size());
    }

    @Test
    public void sortingACountrysListByPriceShowsTheCheapestFirst() {
        dealsOn(host -> DesinationCountryActivity.startActivity(host, "11"), DesinationCountryActivity.class);
        // A tap while the bar still loads its options is dropped (one request at a time): the user taps again.
        assertTrue(LastminuteRunner.waitFor(() -> {
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            if (popup != null && popup.isShowing() && popup.getContentView().findViewById(R.id.lv_selection) != null) {
                return true;
            }
            shown.findViewById(R.id.rlSort).performClick();
            return false;
        }, 10000));
        ListView sorts = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_selection);
        int priceAsc = 0;
        // Walks the sort choices until it reaches the one with this name.
        while (!"价格从低到高".equals(((com.torbelio.android.lastminute.bean.deal.filter.DealFilterTypicalItem) sorts.getAdapter().getItem(priceAsc)).getName())) {
            priceAsc++;
        }
        // Passes the position as the item id as well.
        sorts.performItemClick(sorts.getAdapter().getView(priceAsc, null, sorts), priceAsc, priceAsc);
        // The cheapest of country 11's deals, compared by the numeric price.
        String cheapest = server.store().list("deals").stream().filter(d -> "11".equals(d.getString("country_id")))
                .min((a, b) -> Double.compare(a.getDoubleValue("price"), b.getDoubleValue("price"))).get().getString("id");
        List<DealItem> deals = new ArrayList<>();
        // The list reloads after the sort, so the wait lasts until its first deal is the cheapest
        // one.
        assertTrue(LastminuteRunner.waitFor(() -> !shownDeals(deals).isEmpty() && cheapest.equals(deals.get(0).getId()), 10000));
    }

    @Test
    public void cityPageListsOnlyThatCitysDeals() {
        // The city's record supplies its country id and name for the start call.
        JSONObject bangkok = server.store().byId("cities", "55");
        List<DealItem> deals = dealsOn(host -> DestinationCityActivity.start(host, bangkok.getString("country_id"), "55",
                bangkok.getString("name")), DestinationCityActivity.class);
        long expected = server.store().list("deals").stream().filter(d -> "55".equals(d.getString("city_id"))).count();
        assertEquals(expected, deals.size());
        for (DealItem deal : deals) {
            // Besides the count, each listed deal must belong to city 55 according to its own
            // store record.
            assertEquals("55", server.store().byId("deals", deal.getId()).getString("city_id"));
        }
    }

    @Test
    public void aSupplierLinkOpensItsShopWithItsNameDealsAndHotlines() {
        JSONObject supplier = server.store().byId("suppliers", "301");
        // Routes a view intent for the app's scheme through SchemeUtil, which must open the
        // supplier's shop.
        List<DealItem> deals = dealsOn(host -> SchemeUtil.checkScheme(host,
                new Intent(Intent.ACTION_VIEW, Uri.parse("lastminute://sup?id=301&sku=hot"))), SupplierActiviy.class);
        List<String> ids = new ArrayList<>();
        deals.forEach(d -> ids.add(d.getId()));
        ids.sort(null);
        // The shown ids are sorted, so this matches only if the store keeps deal_ids in the same
        // sorted order.
        assertEquals(supplier.getJSONArray("deal_ids").toJavaList(String.class), ids);
        assertTrue(LastminuteRunner.waitFor(() -> LastminuteRunner.visibleTexts(shown.getWindow().getDecorView())
                .contains(supplier.getString("name")), 10000));
        // Its contact area lists the supplier's hotlines; a tapped one is dialled.
        shown.findViewById(R.id.flContactSupllier).performClick();
        // The contact dialog that the tap above opened.
        android.app.Dialog contacts = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        String tel = supplier.getJSONArray("contacts").getJSONObject(0).getString("tel");
        // The first row of the dialog must show the first contact's phone number.
        View row = ((ViewGroup) contacts.findViewById(R.id.llRows)).getChildAt(0);
        assertTrue(((android.widget.TextView) row).getText().toString().contains(tel));
        row.performClick();
        // The dial intent is read from the application's shadow rather than the page's.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The number is dialled as a tel: URI and is not called directly.
        assertEquals("tel:" + tel, dial.getDataString());
    }

    @Test
    public void aTopicListsItsDeals() {
        // The topic's deal ids are passed as a comma-separated list.
        List<DealItem> deals = dealsOn(host -> TopicActivity.start(host, 0, "关西特惠", "", "5002,5003", ""), TopicActivity.class);
        assertEquals(2, deals.size());
        // The first listed deal is the first id given.
        assertEquals("5002", deals.get(0).getId());
    }

    @Test
    public void theDiscoveryPageListsTheServersTopicsFirst() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DiscoveryActivity.start(host);
        Activity discovery = Robolectric.buildActivity(DiscoveryActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ListView list = discovery.findViewById(Consts.xlvId);
        long end = System.currentTimeMillis() + 10000;
        // Runs the main looper's queued tasks on every pass until the adapter has items or ten
        // seconds pass; nothing is asserted about the wait itself.
        while (list.getAdapter().getCount() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        Object first = list.getAdapter().getItem(0);
        // The first item must be a pager bean whose title matches the store's first banner; the
        // cast fails if another type comes first.
        assertEquals(server.store().list("banners").get(0).getString("title"),
                ((com.torbelio.android.lastminute.bean.main.HomeViewPagerBean) first).getTitle());
    }

    @Test
    public void theCategoriesPageShowsTheServersCategoriesAndOneListsItsDeals() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CategoryActivity.start(host);
        Activity categories = Robolectric.buildActivity(CategoryActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        JSONObject first = server.store().list("categories").get(0);
        // Waits until the first category's name is visible, so that the tap below can find it.
        assertTrue(LastminuteRunner.waitFor(() -> LastminuteRunner.visibleTexts(categories.getWindow().getDecorView()).contains(first.getString("name")), 10000));
        tap(categories.getWindow().getDecorView(), first.getString("name"));
        // The deal list opened by the tap is built from the intent that the categories page
        // recorded.
        shown = Robolectric.buildActivity(DealListActivity.class, shadowOf(categories).getNextStartedActivity()).setup().get();
        // Only the deals of the tapped category may be listed.
        assertListed(idsOf(d -> first.getString("id").equals(d.getString("category_id"))));
    }
}
