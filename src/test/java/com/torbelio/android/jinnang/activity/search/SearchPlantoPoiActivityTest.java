/*
 * Tests the been-to place picker under Robolectric against a stub backend. Every activity it
 * builds is torn down after the test, and the user is logged out around each test. The first test
 * signs in and opens a city's been-to list as the user's own page. It clicks the image in the
 * floating button to launch the picker, checks the offered places are that city's, picks one and
 * taps its mark, then polls the backend's stored footprints until the expected record appears. The
 * second starts the picker from the want-to-go flow and checks that typed text fills the offered
 * list with autocomplete items.
 */
package com.torbelio.android.jinnang.activity.search;

import static com.torbelio.android.MainLooperWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.rentalor.adapter.ExAdapter;
import com.torbelio.android.auth.bean.User;
import com.torbelio.android.auth.manager.QyerUserManager;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.user.UserBeenPoiListActivity;
import com.torbelio.android.jinnang.bean.search.HotelAutoCompleteItem;
import com.torbelio.android.jinnang.view.QaFloatHorView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.backend.BackendServer;

/** The been-to place picker that the user's own been-to page of a city opens: the city's places, one picked and marked been there. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class)
public class SearchPlantoPoiActivityTest {

    private BackendServer server;
    /**
     * Every controller built through open(), so tearDown can destroy each even when an assertion
     * fails partway.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        server = BackendServer.start();
        QyerUserManager.getInstance(QaApplication.getContext()).logout();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> page : opened) {
            // Destroys the pages in the order they were opened.
            page.pause().stop().destroy();
        }
        QyerUserManager.getInstance(QaApplication.getContext()).logout();
        server.stop();
    }

    /**
     * Builds the activity from a recorded intent and records its controller for teardown.
     */
    private <A extends Activity> A open(Class<A> type, Intent intent) {
        ActivityController<A> page = Robolectric.buildActivity(type, intent).setup();
        opened.add(page);
        return page.get();
    }

    /** The first view of that type (a text view showing that text, when given) under view. */
    private static <V extends View> V find(View view, Class<V> type, String text) {
        // With text null only the type is checked. With text given, the view is also cast to
        // TextView, so a text is only meaningful with a TextView type.
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static List<?> rows(SearchPlantoPoiActivity picker) {
        for (Fragment page : picker.getSupportFragmentManager().getFragments()) {
            // A fragment is skipped until its adapter is set. An empty list replaces null data so
            // the wait can call size().
            if (page instanceof PlantoDestListFragment && ((PlantoDestListFragment) page).getListView().getAdapter() != null) {
                ListAdapter adapter = ((PlantoDestListFragment) page).getListView().getAdapter();
                if (adapter instanceof HeaderViewListAdapter) {
                    adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
                }
                List<?> data = ((ExAdapter<?>) adapter).getData();
                return data == null ? new ArrayList<>() : data;
            }
        }
        return new ArrayList<>();
    }

    @Test
    public void ownCitysAddButtonOffersItsPlacesAndAPickedOneIsMarkedBeenThere() {
        // Same sign-in as the want-to-go test: login through the real launcher, a wait for the
        // parsed user, then the user installed in the manager.
        Map<String, String> account = QyerReqFactory.getDefaultParams();
        account.put("username", "86-13800000001");
        account.put("password", "wang2024");
        List<User> users = new ArrayList<>();
        JoyHttp.getLauncher().launchRefreshOnly(QyerReqFactory.<User>newPost("https://open.api.example/app/user/login",
                User.class, account)).subscribe(users::add, Throwable::printStackTrace);
        waitFor(() -> !users.isEmpty());
        QyerUserManager.getInstance(QaApplication.getContext()).setUser(users.get(0));

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The page opens with the FROM_SELF flag. Its third argument, 1001, is also the uid
        // matched in the footprint store at the end.
        UserBeenPoiListActivity.startActivity(host, "55", "曼谷", "1001", "FROM_SELF");
        UserBeenPoiListActivity city = open(UserBeenPoiListActivity.class, shadowOf(host).getNextStartedActivity());
        // The floating view appears only after the page loads, so the wait searches the whole
        // window for it.
        waitFor(() -> find(city.getWindow().getDecorView(), QaFloatHorView.class, null) != null);
        // Clicking the first ImageView inside that view starts the picker, whose recorded intent
        // builds the picker on the next line.
        find(find(city.getWindow().getDecorView(), QaFloatHorView.class, null), ImageView.class, null).performClick();
        SearchPlantoPoiActivity picker = open(SearchPlantoPoiActivity.class, shadowOf(city).getNextStartedActivity());

        // The city's places are offered (Bangkok's two, not Tokyo's).
        ListView offered = picker.findViewById(R.id.lv_hot_history);
        waitFor(() -> offered.getAdapter() != null && offered.getAdapter().getCount() > 0);
        // The first adapter row holds the offered places, built here without a layout pass.
        View group = offered.getAdapter().getView(0, null, offered);
        assertNotNull(find(group, TextView.class, "大皇宫"));
        assertEquals(null, find(group, TextView.class, "浅草寺"));

        // Tapping a place name searches it, and a single result row is expected.
        find(group, TextView.class, "唐人街").performClick();
        waitFor(() -> rows(picker).size() == 1);
        ListView results = null;
        // The loop keeps the last PlantoDestListFragment's list, since it does not break on a
        // match.
        for (Fragment page : picker.getSupportFragmentManager().getFragments()) {
            if (page instanceof PlantoDestListFragment) {
                results = ((PlantoDestListFragment) page).getListView();
            }
        }
        View row = results.getAdapter().getView(results.getHeaderViewsCount(), null, results);
        row.findViewById(R.id.tvFootPrint).performClick();
        waitFor(() -> {
            // Polls the stub's stored footprints. The wait ends only when a record with uid 1001,
            // place id 9502 and operation beento is stored.
            for (com.alibaba.fastjson.JSONObject mark : server.store().list("footprints")) {
                if ("1001".equals(mark.getString("uid")) && "9502".equals(mark.getString("id"))
                        && "beento".equals(mark.getString("oper"))) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void aTypedKeywordIsOfferedItsPlaces() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SearchPlantoPoiActivity.startActivityFromPlanto(host);
        SearchPlantoPoiActivity picker = open(SearchPlantoPoiActivity.class, shadowOf(host).getNextStartedActivity());
        ((EditText) picker.findViewById(R.id.et_search)).setText("东京");
        ListView offered = picker.findViewById(R.id.lv_hot_history);
        // The instanceof check keeps the wait going while the list's first item is not an
        // autocomplete item.
        waitFor(() -> offered.getAdapter() != null && offered.getAdapter().getCount() > 0
                && offered.getAdapter().getItem(0) instanceof HotelAutoCompleteItem);
        assertEquals("东京", ((HotelAutoCompleteItem) offered.getAdapter().getItem(0)).getCnname());
    }
}
