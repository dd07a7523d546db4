package com.torbelio.android.jinnang.activity.dest;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.ixletro.http.JoyHttp;
import com.rentalor.http.ApiBaseUrl;
import com.sun.net.httpserver.HttpServer;
import com.torbelio.android.ButterKnifeClicks;
import com.torbelio.android.auth.manager.QyerUserManager;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.deal.filter.DealListActivity;
import com.torbelio.android.jinnang.activity.dest.map.MapCityPoiActivity;
import com.torbelio.android.jinnang.activity.dest.model.DestViewModel;
import com.torbelio.android.jinnang.activity.main.MainActivity;
import com.torbelio.android.jinnang.adapter.dest.CityDetailGuideAdapter;
import com.torbelio.android.jinnang.adapter.search.result.CityBiuGroupItemAdapter;
import com.torbelio.android.jinnang.bean.dest.Dest;
import com.torbelio.android.jinnang.bean.dest.city.CityHomeBean;
import com.torbelio.android.jinnang.bean.post.PostItem;
import com.torbelio.android.jinnang.utils.LatestVisitDesUtil;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.function.BiConsumer;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The destinations tab of the main screen and the city, country and place pages it opens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class)
public class DestPagesTest {

    /** The request tag of every city guide's first page (CityDetailGuideFragment's HTTP_TAG). */
    private static final String GUIDE_TAG = "CityDetailGuideFragment_V9.30";

    private static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        ButterKnifeClicks.enable(); // the city page's banner is a ButterKnife-bound button
    }

    private static void idleUntil(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.yield();
        }
    }

    /**
     * A city guide that the test's pages still load lands before the next test: launched requests are the JVM's, and
     * the next test's guide would skip its load while this one is on its way (CityDetailGuideFragment.doLoadRefresh).
     */
    @After
    public void letCityGuidesLand() {
        idleUntil(() -> !JoyHttp.isRequestLaunched(GUIDE_TAG));
    }

    private static void collectText(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static List<String> text(View view) {
        List<String> out = new ArrayList<>();
        collectText(view, out);
        return out;
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the list row that shows the text. */
    private static void tapRow(View page, String text) {
        View row = find(page, text);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
    }

    /** Waits until the page, laid out in a tall window so that its lists lay out rows far down, shows the text. */
    private static void idleUntilLaidOut(View page, String text) {
        idleUntil(() -> laidOutFind(page, text) != null);
    }

    /** The view showing the text once the page is laid out in a tall window, null when none does. */
    private static View laidOutFind(View page, String text) {
        page.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(12000, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 1080, 12000);
        return find(page, text);
    }

    /**
     * The destinations tab shows the home city (Bangkok when none was visited) with its name, its tab and its guide's rows,
     * also when the tab, first shown, loads the city again after the main screen loaded it.
     */
    @Test
    public void destTabShowsHomeCityPage() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        Fragment city = main.getSupportFragmentManager().getFragments().get(1).getChildFragmentManager()
                .findFragmentByTag("CityDetailFragment");
        idleUntil(() -> city.getView() != null && text(city.getView()).contains("玩乐攻略") && !JoyHttp.isRequestLaunched("55"));
        DestViewModel dest = ViewModelProviders.of(main).get(DestViewModel.class);
        CityHomeBean first = dest.cityHomeBeanMutableLiveData.getValue();
        assertTrue(first != null);
        main.findViewById(R.id.rlDest).performClick();
        String guideRow = main.getString(R.string.poilist_view);
        idleUntil(() -> dest.cityHomeBeanMutableLiveData.getValue() != first && laidOutFind(city.getView(), guideRow) != null);
        assertTrue(text(city.getView()).toString(), laidOutFind(city.getView(), guideRow) != null);
        List<String> shown = text(city.getView());
        assertTrue(shown.toString(), shown.contains("曼谷") && shown.contains("玩乐攻略"));
        controller.pause().stop().destroy();
    }

    /** The city page, landing after the user left the destinations tab for the user's tab, shows no post button there. */
    @Test
    public void cityPageLandingOnAnotherTabShowsNoPostButton() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        DestViewModel dest = ViewModelProviders.of(main).get(DestViewModel.class);
        idleUntil(() -> dest.cityHomeBeanMutableLiveData.getValue() != null && !JoyHttp.isRequestLaunched("55"));
        CityHomeBean first = dest.cityHomeBeanMutableLiveData.getValue();
        main.findViewById(R.id.rlDest).performClick(); // the tab, first opened, loads its city again
        main.findViewById(R.id.rlMine).performClick();
        idleUntil(() -> dest.cityHomeBeanMutableLiveData.getValue() != first);
        assertFalse(main.findViewById(R.id.normalBiuContainer).isShown());
        controller.pause().stop().destroy();
    }

    /** A country's page (opened as a search hit opens it) shows its name and its cities; its city list opens a city's page. */
    @Test
    public void countryPageShowsHeaderAndOpensItsCities() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CountryDetailActivity.startActivity(main, "11");
        CountryDetailActivity country = Robolectric.buildActivity(CountryDetailActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        View page = country.getWindow().getDecorView();
        idleUntil(() -> text(page).contains("大阪"));
        List<String> shown = text(page);
        assertTrue(shown.toString(), shown.contains("日本") && shown.contains("东京") && shown.contains("大阪"));

        // "全部" opens the country's city list; a city there opens its own page.
        find(page, "全部").performClick();
        CityListActivity list = Robolectric.buildActivity(CityListActivity.class,
                shadowOf(country).getNextStartedActivity()).setup().get();
        idleUntil(() -> find(list.getWindow().getDecorView(), "大阪") != null);
        tapRow(list.getWindow().getDecorView(), "大阪");
        CityDetailActivity city = Robolectric.buildActivity(CityDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        View cityPage = city.getWindow().getDecorView();
        idleUntil(() -> text(cityPage).contains("玩乐攻略"));
        assertTrue(text(cityPage).toString(), text(cityPage).contains("大阪"));
    }

    /** A place's page (opened as a search hit opens it) shows its name, city and details from the server. */
    @Test
    public void poiPageShowsNameAndDetails() {
        // A guest: a user that an earlier test left signed in sends a token this server never gave, and the page fails.
        QyerUserManager.getInstance(QaApplication.getContext()).logout();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PoiDetailActivity.startActivity(main, "9501");
        PoiDetailActivity poi = Robolectric.buildActivity(PoiDetailActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        View page = poi.getWindow().getDecorView();
        idleUntil(() -> text(page).contains("大皇宫"));
        List<String> shown = text(page);
        assertTrue(shown.toString(), shown.contains("大皇宫") && shown.contains("Grand Palace") && shown.contains("曼谷"));
    }

    /** A city's sights card opens the city's map on its sights, whose list shows the places; a place there opens its page. */
    @Test
    public void citySightsCardOpensMapListOfItsPlaces() {
        CityDetailActivity city = openCity("55");
        View cityPage = city.getWindow().getDecorView();
        idleUntilLaidOut(cityPage, city.getString(R.string.poilist_view));
        // The entry icons show their names (酒店 has no deal block), not their pictures' addresses.
        assertTrue(text(cityPage).toString(), text(cityPage).contains("酒店") && !text(cityPage).toString().contains("cate-1.png"));
        tapRow(cityPage, city.getString(R.string.poilist_view));

        MapCityPoiActivity map = Robolectric.buildActivity(MapCityPoiActivity.class,
                shadowOf(city).getNextStartedActivity()).setup().get();
        View mapPage = map.getWindow().getDecorView();
        idleUntil(() -> find(mapPage, "大皇宫") != null);
        assertTrue(text(mapPage).toString(), find(mapPage, "唐人街") == null);
        tapRow(mapPage, "大皇宫");
        assertEquals("9501", shadowOf(map).getNextStartedActivity().getStringExtra("id"));
    }

    /** A city with place tabs shows the chosen tab's places; a place there opens its page through its link. */
    @Test
    public void cityPlaceTileOpensThePlacesPage() {
        CityDetailActivity city = openCity("101");
        View cityPage = city.getWindow().getDecorView();
        idleUntilLaidOut(cityPage, "浅草寺");
        assertTrue(text(cityPage).toString(), text(cityPage).contains("必游景点") && text(cityPage).contains("东京塔"));
        tapRow(cityPage, "浅草寺");
        android.content.Intent opened = shadowOf(city).getNextStartedActivity();
        assertEquals(PoiDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("9101", opened.getStringExtra("id"));
    }

    /** A city that guides cover offers them as its 锦囊 icon; with two guides there, the icon opens the city's guide list. */
    @Test
    public void cityGuideIconOpensTheCityGuides() {
        com.alibaba.fastjson.JSONObject second = server.store().byId("guides", "301").clone();
        second.put("id", 304);
        second.put("cnname", "东京近郊");
        server.store().add("guides", second);
        ActivityController<MainActivity> mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        ActivityController<CityDetailActivity> cityScreen = null;
        try {
            MainActivity main = mainScreen.get();
            idleUntilHomeGuideLoaded(main);
            CityDetailActivity.startActivity(main, "101");
            cityScreen = Robolectric.buildActivity(CityDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup();
            CityDetailActivity city = cityScreen.get();
            View cityPage = city.getWindow().getDecorView();
            idleUntilLaidOut(cityPage, "锦囊");
            View icon = find(cityPage, "锦囊");
            assertTrue("the 锦囊 icon", icon != null);
            while (!icon.hasOnClickListeners()) {
                icon = (View) icon.getParent();
            }
            icon.performClick();
            android.content.Intent guides = shadowOf(city).getNextStartedActivity();
            assertEquals(com.torbelio.android.guide.city.ui.CityGuideRvActivity.class.getName(), guides.getComponent().getClassName());
            assertEquals("101", guides.getStringExtra("city_id"));
            assertEquals("11", guides.getStringExtra("country_id"));
        } finally {
            server.store().remove("guides", second);
            if (cityScreen != null) {
                cityScreen.pause().stop().destroy();
            }
            mainScreen.pause().stop().destroy();
        }
    }

    /** The ids of the notes in a city page's list, in its order. */
    private static List<String> noteIds(View view) {
        List<String> ids = new ArrayList<>();
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof CityDetailGuideAdapter) {
            for (Object item : ((CityDetailGuideAdapter) ((RecyclerView) view).getAdapter()).getData()) {
                if (item instanceof PostItem) {
                    ids.add(((PostItem) item).getId());
                }
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ids.addAll(noteIds(((ViewGroup) view).getChildAt(i)));
        }
        return ids;
    }

    /**
     * A city page's 怎么玩 list shows the notes that name the city, and no other city's, most viewed first; its tabs show
     * their names, and the 最新 tab lists the city's notes newest first.
     */
    @Test
    public void cityPageListsTheCitysNotes() {
        com.alibaba.fastjson.JSONObject newer = server.store().byId("posts", "3004").clone();
        newer.put("id", 3005);
        newer.put("title", "大阪黑门市场早餐");
        newer.put("time", 1797500000);
        newer.put("views", 10);
        server.store().add("posts", newer);
        try {
            CityDetailActivity city = openCity("102");
            View cityPage = city.getWindow().getDecorView();
            idleUntilLaidOut(cityPage, "大阪黑门市场早餐");
            assertTrue(text(cityPage).toString(), laidOutFind(cityPage, "大阪环球影城求同行") != null
                    && laidOutFind(cityPage, "周末东京结伴逛美术馆") == null && laidOutFind(cityPage, "热门") != null);
            assertEquals(Arrays.asList("3004", "3005"), noteIds(cityPage));
            View newest = laidOutFind(cityPage, "最新");
            assertTrue(text(cityPage).toString(), newest != null);
            newest.performClick();
            idleUntil(() -> noteIds(cityPage).equals(Arrays.asList("3005", "3004")));
            assertEquals(Arrays.asList("3005", "3004"), noteIds(cityPage));
        } finally {
            server.store().remove("posts", newer);
        }
    }

    /** A city page's 当地游 icon opens the deal list of that category in the city. */
    @Test
    public void cityDealIconOpensTheCitysDealList() {
        CityDetailActivity city = openCity("55");
        View cityPage = city.getWindow().getDecorView();
        idleUntilLaidOut(cityPage, "当地游");
        View icon = laidOutFind(cityPage, "当地游");
        while (!icon.hasOnClickListeners()) {
            icon = (View) icon.getParent();
        }
        icon.performClick();
        android.content.Intent opened = shadowOf(city).getNextStartedActivity();
        assertEquals(DealListActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<DealListActivity> deals =
                Robolectric.buildActivity(DealListActivity.class, opened).setup();
        View list = deals.get().getWindow().getDecorView();
        idleUntil(() -> find(list, "曼谷水上市场一日游") != null);
        assertTrue(text(list).toString(), find(list, "曼谷水上市场一日游") != null
                && find(list, "大阪环球影城门票") == null && find(list, "曼谷往返机票 特价") == null);
        deals.pause().stop().destroy();
    }

    /**
     * Waits until the main screen's own city guide has loaded: while one city guide loads, another page's guide skips
     * its load (CityDetailGuideFragment.doLoadRefresh), as a page opened in that moment would.
     */
    private static void idleUntilHomeGuideLoaded(MainActivity main) {
        idleUntil(() -> guideRows(main.getWindow().getDecorView()) > 0
                && !JoyHttp.isRequestLaunched(GUIDE_TAG));
    }

    /** The city page of cityId, as the main screen, loaded, opens it. */
    private static CityDetailActivity openCity(String cityId) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntilHomeGuideLoaded(main);
        CityDetailActivity.startActivity(main, cityId);
        return Robolectric.buildActivity(CityDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** The list of the city page's post groups (the topics its posts carry), once laid out. */
    private static RecyclerView postGroups(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof CityBiuGroupItemAdapter) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = postGroups(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A city's post groups show the topics of its posts; a tapped group opens the topic's posts. */
    @Test
    public void cityPostGroupOpensItsPosts() {
        CityDetailActivity city = openCity("101");
        View cityPage = city.getWindow().getDecorView();
        idleUntilLaidOut(cityPage, "浅草寺");
        idleUntil(() -> {
            cityPage.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(12000, View.MeasureSpec.EXACTLY));
            cityPage.layout(0, 0, 1080, 12000);
            return postGroups(cityPage) != null && postGroups(cityPage).getChildCount() == 1;
        });
        RecyclerView groups = postGroups(cityPage);
        assertEquals("结伴", ((CityBiuGroupItemAdapter) groups.getAdapter()).getItem(0).getName());
        groups.getChildAt(0).performClick();

        CityBiuPostGroupActivity posts = Robolectric.buildActivity(CityBiuPostGroupActivity.class,
                shadowOf(city).getNextStartedActivity()).setup().get();
        idleUntil(() -> !posts.getUgcListAdapter().getData().isEmpty());
        assertEquals("3001", posts.getUgcListAdapter().getData().get(0).getId());
    }

    /** The main screen with its destinations tab open on the city visited last; the tab's city page. */
    private static Fragment openDestTab(ActivityController<MainActivity> main, String cityId, String name) {
        LatestVisitDesUtil.saveLatestVisitList(new Dest(cityId, name, "", 0));
        main.setup().get().findViewById(R.id.rlDest).performClick();
        return main.get().getSupportFragmentManager().getFragments().get(1).getChildFragmentManager()
                .findFragmentByTag("CityDetailFragment");
    }

    /** Changes the tab's city as a search hit does (QyerSearchActivity): the visit is kept and the main screen shows again. */
    private static void visitCity(ActivityController<MainActivity> main, String cityId, String name) {
        LatestVisitDesUtil.saveLatestVisitList(new Dest(cityId, name, "", 0));
        main.pause().resume();
    }

    /** The rows of a city page's guide list. */
    private static int guideRows(View view) {
        int rows = view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof CityDetailGuideAdapter
                ? ((CityDetailGuideAdapter) ((RecyclerView) view).getAdapter()).getData().size() : 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            rows += guideRows(((ViewGroup) view).getChildAt(i));
        }
        return rows;
    }

    /**
     * Sends the app's requests on to the replacement as a slow network would: the city page (/qyer/city/home) of a city
     * in held waits until the city leaves held; asked gets the city of each city page asked.
     */
    private static HttpServer slowNetwork(Set<String> held, List<String> asked) throws IOException {
        HttpServer network = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        network.setExecutor(Executors.newCachedThreadPool(run -> {
            Thread thread = new Thread(run, "slow network");
            thread.setDaemon(true);
            return thread;
        }));
        network.createContext("/", exchange -> {
            String uri = exchange.getRequestURI().toString();
            Matcher city = Pattern.compile("^/qyer/city/home\\?(.*&)?city_id=(\\w+)").matcher(uri);
            if (city.find()) {
                asked.add(city.group(2));
                synchronized (held) {
                    for (long end = System.currentTimeMillis() + 20000; held.contains(city.group(2))
                            && System.currentTimeMillis() < end; ) {
                        try {
                            held.wait(100);
                        } catch (InterruptedException e) {
                            throw new IOException(e);
                        }
                    }
                }
            }
            HttpURLConnection to = (HttpURLConnection) new URL(server.baseUrl() + uri).openConnection();
            to.setRequestMethod(exchange.getRequestMethod());
            exchange.getRequestHeaders().forEach((name, values) -> to.setRequestProperty(name, values.get(0)));
            byte[] body = exchange.getRequestBody().readAllBytes();
            if (body.length > 0) {
                to.setDoOutput(true);
                to.getOutputStream().write(body);
            }
            byte[] answer = (to.getResponseCode() < 400 ? to.getInputStream() : to.getErrorStream()).readAllBytes();
            exchange.getResponseHeaders().set("Content-Type", String.valueOf(to.getContentType()));
            exchange.sendResponseHeaders(to.getResponseCode(), answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        network.start();
        return network;
    }

    /** Lets the city pages of the city go on. */
    private static void letGo(Set<String> held, String cityId) {
        synchronized (held) {
            held.remove(cityId);
            held.notifyAll();
        }
    }

    /** Waits until the condition holds (10 s at most), leaving what the main thread has queued unrun. */
    private static void waitWithoutRunningMain(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(5);
        }
    }

    /**
     * The tab's city changed while the last city's list lays out its end (its next page asked once the new city's page
     * is asked), and while the last city's page, asked again as the tab first showed, is still on its way: the new
     * city's page shows whole, with its icons, tabs and notes, and stays when the last city's page comes after it.
     */
    @Test
    public void destTabShowsTheNextCitysWholePageWhenTheLastCitysListLaysOutMeanwhile() throws Exception {
        Set<String> held = Collections.synchronizedSet(new HashSet<>());
        List<String> asked = new CopyOnWriteArrayList<>();
        HttpServer network = slowNetwork(held, asked);
        ApiBaseUrl.set("http://127.0.0.1:" + network.getAddress().getPort());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class);
        try {
            LatestVisitDesUtil.saveLatestVisitList(new Dest("101", "东京", "", 0));
            DestViewModel dest = ViewModelProviders.of(main.setup().get()).get(DestViewModel.class);
            idleUntil(() -> dest.cityHomeBeanMutableLiveData.getValue() != null
                    && !JoyHttp.isRequestLaunched("101"));
            held.add("101");
            main.get().findViewById(R.id.rlDest).performClick(); // the tab, first shown, asks its city's page again
            Fragment city = main.get().getSupportFragmentManager().getFragments().get(1).getChildFragmentManager()
                    .findFragmentByTag("CityDetailFragment");
            idleUntil(() -> city.getView() != null && guideRows(city.getView()) > 0 && asked.size() >= 2);
            held.add("102");
            visitCity(main, "102", "大阪");
            // Osaka's page is answered (not yet taken) when Tokyo's list lays out its end.
            waitWithoutRunningMain(() -> asked.contains("102"));
            letGo(held, "102");
            waitWithoutRunningMain(() -> !JoyHttp.isRequestLaunched("102"));
            laidOutFind(city.getView(), "");
            idleUntil(() -> laidOutFind(city.getView(), "当地游") != null && noteIds(city.getView()).contains("3004"));
            // Tokyo's page, asked again, comes last.
            letGo(held, "101");
            waitWithoutRunningMain(() -> !JoyHttp.isRequestLaunched("101"));
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(text(city.getView()).toString(), laidOutFind(city.getView(), "当地游") != null
                    && laidOutFind(city.getView(), "热门") != null
                    && laidOutFind(city.getView(), "大阪难波温泉酒店套餐") != null);
            assertEquals(Arrays.asList("3004"), noteIds(city.getView()));
        } finally {
            letGo(held, "101");
            letGo(held, "102");
            ApiBaseUrl.set(server.baseUrl());
            network.stop(0);
            main.pause().stop().destroy();
        }
    }

    /**
     * Each city's note 3005 (大阪) and 3006 (东京) kept newest and least viewed, 最新 chosen in 大阪, then 东京 visited:
     * the steps run on the main screen and the city page, once it lists 东京's notes hot; the notes removed after.
     */
    private void onTokyoAfterNewestInOsaka(BiConsumer<ActivityController<MainActivity>, Fragment> steps) {
        com.alibaba.fastjson.JSONObject osaka = server.store().byId("posts", "3004").clone();
        server.store().add("posts", osaka.fluentPut("id", 3005).fluentPut("time", 1797500000).fluentPut("views", 10));
        com.alibaba.fastjson.JSONObject tokyo = server.store().byId("posts", "3001").clone();
        server.store().add("posts", tokyo.fluentPut("id", 3006).fluentPut("time", 1797500000).fluentPut("views", 10));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class);
        try {
            steps.accept(main, newestInOsakaThenTokyo(main));
        } finally {
            server.store().remove("posts", osaka);
            server.store().remove("posts", tokyo);
            main.pause().stop().destroy();
        }
    }

    /** 最新 chosen in 大阪, then 东京 visited: the city page, once it lists 东京's notes hot. */
    private Fragment newestInOsakaThenTokyo(ActivityController<MainActivity> main) {
        Fragment city = openDestTab(main, "102", "大阪");
        idleUntil(() -> city.getView() != null && laidOutFind(city.getView(), "最新") != null
                && noteIds(city.getView()).size() == 2);
        laidOutFind(city.getView(), "最新").performClick();
        idleUntil(() -> noteIds(city.getView()).equals(Arrays.asList("3005", "3004")));
        visitCity(main, "101", "东京");
        idleUntil(() -> laidOutFind(city.getView(), "最新") != null
                && noteIds(city.getView()).equals(Arrays.asList("3001", "3006")));
        return city;
    }

    /** After 最新 in one city the next city's notes list hot with 热门 chosen, and its 最新 lists them newest first. */
    @Test
    public void nextCityListsHotWithItsFirstTabChosenAndItsNewestTabListsNewestFirst() {
        onTokyoAfterNewestInOsaka((main, city) -> {
            assertTrue(((CompoundButton) laidOutFind(city.getView(), "热门")).isChecked());
            assertTrue(!((CompoundButton) laidOutFind(city.getView(), "最新")).isChecked());
            laidOutFind(city.getView(), "最新").performClick();
            idleUntil(() -> noteIds(city.getView()).equals(Arrays.asList("3006", "3001")));
            assertEquals(Arrays.asList("3006", "3001"), noteIds(city.getView()));
            assertTrue(((CompoundButton) laidOutFind(city.getView(), "最新")).isChecked());
        });
    }

    /** After 最新 in one city, the next city's 「N人正在这里找旅伴」 banner switches its notes to 最新, as on a city first shown. */
    @Test
    public void nextCitysBannerSwitchesItsNotesToNewest() {
        onTokyoAfterNewestInOsaka((main, city) -> bannerSwitchesTokyoToNewest(city));
    }

    /** After 最新 in a city and a visit to a city without 结伴 notes, the city lists hot under 热门 and its banner switches it to 最新. */
    @Test
    public void cityBackFromOneWithoutTogetherNotesListsHotAndItsBannerSwitchesToNewest() {
        onTokyoAfterNewestInOsaka((main, city) -> {
            laidOutFind(city.getView(), "最新").performClick();
            idleUntil(() -> noteIds(city.getView()).equals(Arrays.asList("3006", "3001")));
            visitCity(main, "55", "曼谷");
            idleUntil(() -> guideRows(city.getView()) > 0 && noteIds(city.getView()).isEmpty());
            visitCity(main, "101", "东京");
            idleUntil(() -> laidOutFind(city.getView(), "热门") != null
                    && noteIds(city.getView()).equals(Arrays.asList("3001", "3006")));
            assertTrue(((CompoundButton) laidOutFind(city.getView(), "热门")).isChecked());
            bannerSwitchesTokyoToNewest(city);
        });
    }

    /** 东京's 「N人正在这里找旅伴」 banner tapped: its notes list newest first under a checked 最新. */
    private void bannerSwitchesTokyoToNewest(Fragment city) {
        city.getView().findViewById(R.id.asvpBanner).performClick();
        idleUntil(() -> noteIds(city.getView()).equals(Arrays.asList("3006", "3001")));
        assertTrue(((CompoundButton) laidOutFind(city.getView(), "最新")).isChecked());
        assertEquals(Arrays.asList("3006", "3001"), noteIds(city.getView()));
    }
}
