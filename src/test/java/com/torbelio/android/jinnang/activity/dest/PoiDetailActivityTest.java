/*
 * Opens a place's page from MainActivity, as a search hit does, and checks it against the stub
 * backend. The tests cover the comments tab, the correction report, the favourite button, the
 * photos tab, the ticket sheet, the questions' "more" link and the map shortcut. Each screen is
 * built through open(), which records its controller, so tearDown can close them all newest first
 * before it drains the main looper, signs out and stops the server. Text on screen is found by a
 * depth-first search, and views inside dialogs and RecyclerViews are measured and laid out by hand
 * so their item views exist before they are clicked.
 */
package com.torbelio.android.jinnang.activity.dest;

import static com.torbelio.android.MainLooperWait.waitFor;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.torbelio.android.ButterKnifeClicks;
import com.torbelio.android.auth.bean.User;
import com.torbelio.android.auth.manager.QyerUserManager;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.dest.poi.PoiPhotoListFragment;
import com.torbelio.android.jinnang.activity.main.MainActivity;
import com.torbelio.android.jinnang.activity.search.QyerSearchActivity;
import com.torbelio.android.jinnang.activity.webview.ContractWebActivity;
import com.torbelio.android.jinnang.adapter.dest.PoiTicketAdapter;
import com.torbelio.android.jinnang.bean.dest.PoiDetailTicket;
import com.torbelio.android.lib.view.tablayout.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubs.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A place's page (opened as a search hit opens it): its comments tab and its correction report. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class)
public class PoiDetailActivityTest {

    private BackendServer server;
    /**
     * Static and shared by every test, but cleared in each tearDown after the screens it holds are
     * closed.
     */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        ButterKnifeClicks.enable();
        server = BackendServer.start();
        QyerUserManager.getInstance(QaApplication.getContext()).logout();
    }

    @After
    public void tearDown() {
        // the screens close, newest first, as a user leaves them: their requests still in flight are dropped
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
        opened.clear();
        // Runs whatever main-thread work the closing screens left queued before the user is signed
        // out and the server stops.
        shadowOf(Looper.getMainLooper()).idle();
        QyerUserManager.getInstance(QaApplication.getContext()).logout();
        server.stop();
    }

    /**
     * Depth-first search over the view tree for a TextView whose text equals the given string
     * exactly. It returns the first match in child order, or null if none matches.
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
     * Logs in against the stub server and makes the returned user current; the list is read only
     * once the answer has arrived.
     */
    private static void signIn() {
        Map<String, String> account = QyerReqFactory.getDefaultParams();
        account.put("username", "86-13800000001");
        account.put("password", "wang2024");
        List<User> users = new ArrayList<>();
        JoyHttp.getLauncher().launchRefreshOnly(QyerReqFactory.<User>newPost("https://open.api.example/app/user/login",
                User.class, account)).subscribe(users::add, Throwable::printStackTrace);
        waitFor(() -> !users.isEmpty());
        QyerUserManager.getInstance(QaApplication.getContext()).setUser(users.get(0));
    }

    /**
     * Records the controller before setup, so tearDown also closes screens opened inside a failing
     * test.
     */
    private static <T extends android.app.Activity> T open(ActivityController<T> controller) {
        opened.add(controller);
        return controller.setup().get();
    }

    private static PoiDetailActivity openPoi(String id) {
        // Only place 9501 is opened without a name here, and its page shows 大皇宫.
        return openPoi(id, "大皇宫");
    }

    private static PoiDetailActivity openPoi(String id, String name) {
        MainActivity main = open(Robolectric.buildActivity(MainActivity.class));
        PoiDetailActivity.startActivity(main, id);
        PoiDetailActivity poi = open(Robolectric.buildActivity(PoiDetailActivity.class,
                shadowOf(main).getNextStartedActivity()));
        // The page counts as loaded once the place's name appears anywhere in its window.
        waitFor(() -> find(poi.getWindow().getDecorView(), name) != null);
        return poi;
    }

    /** A place with comments gets a comments tab that lists the server's comments of the place. */
    @Test
    public void commentsTabListsThePlacesComments() {
        PoiDetailActivity poi = openPoi("9501");
        View page = poi.getWindow().getDecorView();
        waitFor(() -> find(page, "要穿长裤，门口可以借衣服。") != null);
        // The "点评" tab title appears only because the place has comments.
        assertTrue(find(page, "点评") != null);
        assertTrue(find(page, "金碧辉煌，早上开门就去人少。") != null);
    }

    /** More -> correction -> "closed", confirmed: the signed-in user's report reaches the server and is thanked for. */
    @Test
    public void closedPlaceReportReachesTheServer() {
        signIn();
        PoiDetailActivity poi = openPoi("9501");
        Toolbar toolbar = poi.findViewById(R.id.toolbar);
        // nav_2 opens the "more" panel as a dialog.
        toolbar.getMenu().performIdentifierAction(R.id.nav_2, 0);

        Dialog share = ShadowDialog.getLatestDialog();
        View grid = share.findViewById(android.R.id.content);
        // The dialog's RecyclerView creates item views only when laid out, so it is measured at
        // 1080 px wide with an unspecified height (spec 0) and then laid out.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        grid.layout(0, 0, 1080, 1920);
        View correction = find(grid, poi.getString(R.string.correction));
        // Climbs from the label up to the direct child of the RecyclerView, the item view that
        // receives the click.
        while (!(correction.getParent() instanceof RecyclerView)) {
            correction = (View) correction.getParent();
        }
        correction.performClick();

        // The correction dialog opens next: the test picks "closed" in it and then confirms in the
        // dialog that follows.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvErrDestClose).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        // The thank-you text is looked for in the window of the latest dialog.
        waitFor(() -> find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                poi.getString(R.string.toast_dest_contrib_success)) != null);

        List<JSONObject> reports = server.store().list("poi_suggests");
        assertEquals(1, reports.size());
        assertEquals("9501", reports.get(0).getString("poi_id"));
        // A "closed" report is stored with type "1", along with the place id and the signed-in
        // user's id.
        assertEquals("1", reports.get(0).getString("type"));
        assertEquals("1001", reports.get(0).getString("user_id"));
    }

    /** The favourite button keeps the place among the signed-in user's favourites; the page opened again shows it kept. */
    @Test
    public void favouriteButtonKeepsThePlace() {
        signIn();
        PoiDetailActivity poi = openPoi("9501");
        Toolbar toolbar = poi.findViewById(R.id.toolbar);
        // The favourite button is the action view of the nav_1 menu item.
        toolbar.getMenu().findItem(R.id.nav_1).getActionView().performClick();
        waitFor(() -> find(poi.getWindow().getDecorView(), poi.getString(R.string.toast_collect_success)) != null);
        // The newest collects record must be of type "poi".
        assertEquals("poi", server.store().list("collects").get(server.store().list("collects").size() - 1).getString("type"));

        // Opened again, the page's more panel offers the place as kept.
        PoiDetailActivity again = openPoi("9501");
        ((Toolbar) again.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.nav_2, 0);
        // The panel needs the same manual measure and layout as above before its "already kept"
        // label can be found.
        View panel = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        panel.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        panel.layout(0, 0, 1080, 1920);
        assertTrue(find(panel, again.getString(R.string.collect_already)) != null);
    }

    /** A place with photos gets a photos tab; a tapped photo opens the browser on the place's photos. */
    @Test
    public void photoTabOpensTheBrowserOnThePlacesPhotos() {
        PoiDetailActivity poi = openPoi("9101", "浅草寺");
        waitFor(() -> find(poi.getWindow().getDecorView(), "相册") != null);
        // The photos tab's fragment is picked out by type from all of the activity's fragments.
        RecyclerView photos = ((PoiPhotoListFragment) poi.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PoiPhotoListFragment).findFirst().get()).getRecyclerView();
        waitFor(() -> photos.getAdapter() != null && photos.getAdapter().getItemCount() > 0);
        // Laid out so that the view holder at position 0 exists and can be clicked.
        photos.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        photos.layout(0, 0, 1080, 1920);
        photos.findViewHolderForAdapterPosition(0).itemView.performClick();

        DestPhotoBrowserActivity browser = open(Robolectric.buildActivity(DestPhotoBrowserActivity.class,
                shadowOf(poi).getNextStartedActivity()));
        ViewPager pager = browser.findViewById(R.id.photoPager);
        // The browser is given the place's single photo, so its title reads "1/1".
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 1);
        assertEquals("1/1", browser.getTitleBarMidTextView().getText().toString());
    }

    /** A place with tickets shows their lowest price; its ticket sheet lists them by kind, and a tapped ticket opens its order page. */
    @Test
    public void ticketSheetListsThePlacesTicketsByKind() {
        PoiDetailActivity poi = openPoi("9501");
        TextView lowest = poi.findViewById(R.id.tvLowestTicket);
        // The lowest ticket price, 60元, is shown as "60元起".
        waitFor(() -> "60元起".equals(lowest.getText().toString()));
        poi.findViewById(R.id.llGotoTicket).performClick();
        PoiTicketDialogFragment[] sheet = new PoiTicketDialogFragment[1];
        // A one-element array lets the lambda keep the fragment it finds. The wait also needs the
        // fragment's view, because the tabs and the list are read from it.
        waitFor(() -> (sheet[0] = (PoiTicketDialogFragment) poi.getSupportFragmentManager().findFragmentByTag("ticket")) != null
                && sheet[0].getView() != null);
        TabLayout kinds = sheet[0].getView().findViewById(R.id.tab_layout);
        assertEquals(2, kinds.getTabCount());
        assertEquals("成人票", kinds.getTabAt(0).getText().toString());
        // The first kind, adult tickets, lists two tickets; selecting the second tab shows the
        // single child ticket.
        assertEquals(Arrays.asList("大皇宫门票 成人", "大皇宫+玉佛寺 中文讲解"), tickets(sheet[0]));
        kinds.getTabAt(1).select();
        assertEquals(Arrays.asList("大皇宫门票 儿童"), tickets(sheet[0]));

        RecyclerView list = sheet[0].getView().findViewById(R.id.list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 1080, 1920);
        // Tapping the first ticket of the selected kind opens ContractWebActivity on that ticket's
        // order URL under the stub server's base URL.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        android.content.Intent order = shadowOf(poi).getNextStartedActivity();
        assertEquals(ContractWebActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/ticket/order/950103", order.getStringExtra("url"));
    }

    /** The names of the tickets that the sheet lists. */
    private static List<String> tickets(PoiTicketDialogFragment sheet) {
        List<String> names = new ArrayList<>();
        RecyclerView list = sheet.getView().findViewById(R.id.list);
        for (Object row : ((PoiTicketAdapter) list.getAdapter()).getData()) {
            if (row instanceof PoiDetailTicket.TicketModel) {
                names.add(((PoiDetailTicket.TicketModel) row).getName());
            }
        }
        return names;
    }

    /** The place's questions' "more" searches the questions of its name; its address's map shortcut routes to where it lies. */
    @Test
    public void questionsMoreSearchesThePlaceAndTheMapShortcutRoutesToIt() {
        PoiDetailActivity poi = openPoi("9501");
        View page = poi.getWindow().getDecorView();
        waitFor(() -> find(page, "曼谷雨季还适合去吗？") != null);
        View questions = find(page, "曼谷雨季还适合去吗？");
        // Climbs from the question's text to the first ancestor that holds the section's tvMore
        // link.
        while (questions.findViewById(R.id.tvMore) == null) {
            questions = (View) questions.getParent();
        }
        questions.findViewById(R.id.tvMore).performClick();
        android.content.Intent search = shadowOf(poi).getNextStartedActivity();
        assertEquals(QyerSearchActivity.class.getName(), search.getComponent().getClassName());
        // The search is started with the place's name as its keywords.
        assertEquals("大皇宫", search.getStringExtra("keywords"));

        poi.findViewById(R.id.tvPoiGotoMap).performClick();
        // The map shortcut asks for confirmation first. The geo URI then carries the place's
        // latitude and longitude twice, with its URL-encoded name as the label.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        assertEquals("geo:13.75,100.4913?q=13.75,100.4913(%E5%A4%A7%E7%9A%87%E5%AE%AB)",
                shadowOf(poi).getNextStartedActivity().getDataString());
    }
}
