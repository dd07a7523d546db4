/*
 * Checks the deal searches by reading the intent that a search screen starts. Each test asserts
 * that the intent targets DealListActivity and takes the DealFilterManager from its params_helper
 * extra. The first test drives the app from launch, through the runner, to the home search bar.
 * The other two build their search screens directly: one presses the IME search action, and one
 * filters the visa country list after adding a deal to the server store.
 */
package com.torbelio.android.lastminute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.torbelio.android.lastminute.activity.search.DealList.DealListActivity;
import com.torbelio.android.lastminute.activity.search.DealSearchActivity;
import com.torbelio.android.lastminute.activity.search.SearchActivity;
import com.torbelio.android.lastminute.activity.splash.SplashGuideActivity;
import com.torbelio.android.lastminute.request.DealFilterManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;

/** The deal searches: the home screen's search bar and the visa channel's country search. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QyerApplication.class)
public class LastminuteSearchTest {

    private final BackendServer server = BackendServer.start();

    private final LastminuteRunner runner = new LastminuteRunner();

    @After
    public void tearDown() {
        runner.close();
        server.stop();
    }

    /**
     * Runs the main looper in 50 ms steps for at most 10 s, then asserts the condition, so a
     * timeout fails the test instead of returning false. The condition is checked before the first
     * step, so one that already holds runs no looper time.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The deal list's filters that the activity started last hands on. */
    private static DealFilterManager dealListFilters(Activity activity) throws InterruptedException {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // getNextStartedActivity consumes the intent, so a second call would wait for a new start.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DealListActivity.class.getName(), intent.getComponent().getClassName());
        return (DealFilterManager) intent.getSerializableExtra("params_helper");
    }

    @Test
    public void aKeywordFromTheHomeSearchBarOpensTheDealListOfTheKeywordAndIsRemembered() throws InterruptedException {
        runner.launch(true);
        Activity main = runner.follow(10000);
        // The guide shows only on a first run; the test jumps to page index 3 and then clicks
        // mBtnStart.
        if (main instanceof SplashGuideActivity) {
            ((androidx.viewpager.widget.ViewPager) main.findViewById(R.id.vpContent)).setCurrentItem(3, false);
            main.findViewById(R.id.mBtnStart).performClick();
            main = runner.follow(5000);
        }
        // A final copy of main, which is reassigned above, is needed so the lambda can use it.
        Activity home = main;
        waitFor(() -> home.findViewById(R.id.ll_search) != null && home.findViewById(R.id.ll_search).isShown());
        home.findViewById(R.id.ll_search).performClick();
        DealSearchActivity search = (DealSearchActivity) runner.follow(5000);
        EditText edit = search.findViewById(R.id.et_search);
        edit.setText("环球影城");
        // Only an ACTION_DOWN Enter event is sent to the field, and that alone must start the deal
        // list.
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("环球影城", dealListFilters(search).getKeyword());
        assertTrue(search.isFinishing());
        // The keyword must be saved as the newest history entry, even though the screen is already
        // finishing.
        assertEquals("环球影城", search.getHistoryList().get(0));
    }

    @Test
    public void aKeywordSentWithTheKeyboardsSearchKeyOpensTheDealListOfTheKeyword() throws InterruptedException {
        // the home page opens the search with a plain intent
        DealSearchActivity search = Robolectric.buildActivity(DealSearchActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), DealSearchActivity.class)).setup().get();
        EditText edit = search.findViewById(R.id.et_search);
        edit.setText("环球影城");
        // the soft keyboard's search key reaches the listener without a key event
        edit.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        // Here the search is triggered by the editor action alone, with no key event.
        assertEquals("环球影城", dealListFilters(search).getKeyword());
    }

    @Test
    public void aVisaCountryFoundByNameOpensItsVisaDeals() throws InterruptedException {
        // The true argument gives a JSONObject that keeps insertion order.
        com.alibaba.fastjson.JSONObject visa = new com.alibaba.fastjson.JSONObject(true);
        // Copying deal 5003 and then overriding id and category_id yields deal 5009 in category
        // 1785, the category passed to launchCountrySearch below.
        visa.putAll(server.store().byId("deals", "5003"));
        visa.put("id", 5009);
        visa.put("category_id", "1785");
        server.store().add("deals", visa);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SearchActivity.launchCountrySearch(host, "搜索签证国家或者地区", "149,149", host.getString(R.string.home_visa_label), "1785", false);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ListView countries = search.findViewById(R.id.lvCountryList);
        // The name is typed only after the server's countries have filled the country list.
        waitFor(() -> countries.getAdapter().getCount() > 0);
        ((EditText) search.findViewById(R.id.et_search)).setText("泰");
        ListView found = search.findViewById(R.id.lvSearchResult);
        // No wait follows setText, so the search results must be updated within the text change
        // itself.
        assertEquals(1, found.getAdapter().getCount());
        // getView builds the first row, and clicking it must start the deal list for that country.
        found.getAdapter().getView(0, null, found).performClick();
        assertEquals("12", dealListFilters(search).getCountryId());
    }
}
