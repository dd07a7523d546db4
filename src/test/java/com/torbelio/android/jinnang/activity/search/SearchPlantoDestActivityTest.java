/*
 * Tests the want-to-go destination picker under Robolectric, backed by a stub server and signed
 * out before and after each test. The test signs in through the real HTTP launcher and opens the
 * picker with the start method that the been and want-to-go pages use. It taps the hot country 日本
 * and waits for the single result row, then clicks that row's mark and waits for the confirming
 * toast. A second, separately built picker then shows the row as marked, so the two pickers share
 * the mark only through the backend and the signed-in user.
 */
package com.torbelio.android.jinnang.activity.search;

import static com.torbelio.android.MainLooperWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.rentalor.adapter.ExAdapter;
import com.torbelio.android.ButterKnifeClicks;
import com.torbelio.android.auth.manager.QyerUserManager;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.search.DestItem;
import com.torbelio.android.auth.bean.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.backend.BackendServer;

/** The want-to-go place picker: a hot country tapped lists it, its mark tapped reaches the server and shows on the next search. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class)
public class SearchPlantoDestActivityTest {

    private BackendServer server;

    @Before
    public void setUp() {
        ButterKnifeClicks.enable();
        server = BackendServer.start();
        // Each test starts with no user, whatever an earlier test left behind.
        QyerUserManager.getInstance(QaApplication.getContext()).logout();
    }

    @After
    public void tearDown() {
        QyerUserManager.getInstance(QaApplication.getContext()).logout();
        server.stop();
    }

    private static void signIn() {
        // The login request is built from the factory's default parameters plus the account
        // fields. The subscriber collects the parsed User, so waitFor can block until it arrives;
        // errors are only printed.
        Map<String, String> account = QyerReqFactory.getDefaultParams();
        account.put("username", "86-13800000001");
        account.put("password", "wang2024");
        List<User> users = new ArrayList<>();
        JoyHttp.getLauncher().launchRefreshOnly(QyerReqFactory.<User>newPost("https://open.api.example/app/user/login",
                User.class, account)).subscribe(users::add, Throwable::printStackTrace);
        waitFor(() -> !users.isEmpty());
        // The returned user is installed as the signed-in user before any picker opens.
        QyerUserManager.getInstance(QaApplication.getContext()).setUser(users.get(0));
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string, or null when
     * none does.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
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

    /**
     * The list of the first PlantoDestListFragment, or null before one is added.
     */
    private static ListView results(SearchPlantoDestActivity picker) {
        for (Fragment page : picker.getSupportFragmentManager().getFragments()) {
            if (page instanceof PlantoDestListFragment) {
                return ((PlantoDestListFragment) page).getListView();
            }
        }
        return null;
    }

    /**
     * Null list, adapter or data all give an empty list, and header rows are unwrapped away, so
     * size() counts only result rows.
     */
    private static List<?> rows(ListView list) {
        if (list == null) {
            return new ArrayList<>();
        }
        ListAdapter adapter = list.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        List<?> rows = adapter == null ? null : ((ExAdapter<?>) adapter).getData();
        return rows == null ? new ArrayList<>() : rows;
    }

    /** Opened as the been/want-to-go pages open it; the hot country 日本 tapped. */
    private static SearchPlantoDestActivity searchJapan() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SearchPlantoDestActivity.startActivityFromPlanto(caller);
        SearchPlantoDestActivity picker = Robolectric.buildActivity(SearchPlantoDestActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        ListView hot = picker.findViewById(R.id.lv_hot_history);
        // The hot sections load asynchronously. The first adapter row must be the hot-country
        // section.
        waitFor(() -> hot.getAdapter() != null && hot.getAdapter().getCount() > 0);
        // The row is built from the adapter rather than read from the list's children, so no
        // layout pass is needed.
        View row = hot.getAdapter().getView(0, null, hot);
        assertEquals("热门国家", ((TextView) row.findViewById(R.id.tvSection)).getText().toString());
        find(row, "日本").performClick();
        // Tapping the country runs a search whose single result is that country.
        waitFor(() -> rows(results(picker)).size() == 1);
        return picker;
    }

    @Test
    public void hotCountryTappedListsItAndItsWantToGoMarkIsKept() {
        signIn();
        SearchPlantoDestActivity picker = searchJapan();
        DestItem japan = (DestItem) rows(results(picker)).get(0);
        assertEquals("日本", japan.getCnname());
        // The country is unmarked before the tap.
        assertTrue(!japan.isPlanto());

        ListView list = results(picker);
        // The row at the header count is the first result row.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        TextView mark = row.findViewById(R.id.tvFootPrint);
        assertEquals("想去", mark.getText().toString());
        mark.performClick();
        // String.valueOf turns a missing toast into "null", so the condition stays false until the
        // confirming toast appears.
        waitFor(() -> "已经标记想去".equals(String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));

        // A second picker is built from scratch, so the mark it shows comes from a new search, not
        // from the first picker's rows.
        SearchPlantoDestActivity again = searchJapan();
        assertTrue(((DestItem) rows(results(again)).get(0)).isPlanto());
    }
}
