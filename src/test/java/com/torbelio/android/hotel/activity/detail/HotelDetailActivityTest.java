/*
 * Opens hotel detail pages the way the hotel channel does, against a stub backend, and checks the
 * rows built from the detail replies: basic info, supplier prices, map, selection, policies and
 * guests' posts. The openDetail helper taps a hotel on a channel tab and returns its detail once
 * three suppliers are shown. The openPlans helper taps a supplier row and returns its plan list
 * once four rows are shown. Tests then follow taps to plan filters, room info, booking, the
 * lowest-price bar, the map, the selection, the hotel info and the share picture. Some tests first
 * change the stub's routes or stored data so the detail loads without a selection or a rating.
 * Signed-in state is cleared before and after each test.
 */
package com.torbelio.android.hotel.activity.detail;

import com.torbelio.android.ButterKnifeClicks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.torbelio.android.auth.bean.User;
import com.torbelio.android.auth.manager.QyerUserManager;
import com.torbelio.android.hotel.R;
import com.torbelio.android.hotel.activity.channel.MainHotelActivity;
import com.torbelio.android.hotel.activity.channel.MainHotelRvFragment;
import com.torbelio.android.hotel.bean.HotelDetailBasicInfo;
import com.torbelio.android.hotel.bean.HotelDetailFetch;
import com.torbelio.android.hotel.bean.HotelDetailSelectionInfo;
import com.torbelio.android.hotel.bean.common.CommonTitleEntity;
import com.torbelio.android.hotel.bean.HotelSubItem;
import com.torbelio.android.hotel.bean.hotel.HotelDetailRatePlan;
import com.torbelio.android.hotel.bean.hotel.HotelDetailRoomBean;
import com.torbelio.android.hotel.bean.hotel.Supplier;
import com.torbelio.android.hotel.bean.hotel.HotelDetailMapInfo;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.activity.dest.map.MapPoiNearbyActivity;
import com.torbelio.android.jinnang.activity.hotel.detail.HotelSelectionActivity;
import com.torbelio.android.jinnang.activity.post.tag.TagDetailActivity;
import com.torbelio.android.jinnang.activity.webview.ContractWebActivity;
import com.torbelio.android.jinnang.manager.user.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;

/** A hotel tapped on the hotel channel opens its detail: the hotel, the suppliers' prices, a supplier's rooms and plans, booking a plan. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class)
public class HotelDetailActivityTest {

    private BackendServer server;

    @Before
    public void setUp() {
        ButterKnifeClicks.enable();
        QyerUserManager.getInstance(QaApplication.getContext()).logout();
        QyerUserManager.releaseInstance();
        UserManager.releaseInstance();
        server = BackendServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
        QyerUserManager.getInstance(QaApplication.getContext()).logout();
        QyerUserManager.releaseInstance();
        UserManager.releaseInstance();
    }

    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // idleFor advances the looper's clock by 20 ms on every pass, so messages posted with
            // a short delay also run, which a plain idle() leaves queued.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.yield();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Lays the list out 10000 pixels tall so every row has a view holder, then clicks the row at
     * an adapter position, which counts header rows.
     */
    private static void tap(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 10000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The hotel channel's abroad tab, then a tap on the Tokyo hotel 9001: its detail, as the channel opens it. */
    private static HotelDetailActivity openDetail() {
        return openDetail(R.id.tvInternationalTab, 4, "9001");
    }

    /** A tap on a hotel of the hotel channel's tab (showing rows rows): its detail, as the channel opens it. */
    private static HotelDetailActivity openDetail(int tab, int rows, String hotelId) {
        MainHotelActivity channel = Robolectric.buildActivity(MainHotelActivity.class).setup().get();
        MainHotelRvFragment fragment = (MainHotelRvFragment) channel.getSupportFragmentManager().findFragmentById(R.id.fragment);
        BaseRvAdapter<?, ?> hotels = (BaseRvAdapter<?, ?>) fragment.getRecyclerView().getAdapter();
        fragment.getView().findViewById(tab).performClick();
        waitFor(() -> hotels.getData().size() == rows);
        int hotel = -1;
        // The last row with the id wins; the index counts only data rows, and the header offset is
        // added at the tap.
        for (int i = 0; i < hotels.getData().size(); i++) {
            if (hotels.getData().get(i) instanceof HotelSubItem && hotelId.equals(((HotelSubItem) hotels.getData().get(i)).getId())) {
                hotel = i;
            }
        }
        tap(fragment.getRecyclerView(), hotel + hotels.getHeaderLayoutCount());
        Intent intent = shadowOf(channel).getNextStartedActivity();
        assertEquals(HotelDetailActivity.class.getName(), intent.getComponent().getClassName());
        HotelDetailActivity detail = Robolectric.buildActivity(HotelDetailActivity.class, intent).setup().get();
        waitFor(() -> suppliers(detail.getAdapter()).size() == 3);
        return detail;
    }

    /** A tap on the supplier's row: its plan list, once shown. */
    private static HotelPlanListFragment openPlans(HotelDetailActivity detail, String supplier) {
        BaseRvAdapter<?, ?> rows = detail.getAdapter();
        // The supplier's row is found by name among the data rows, then shifted by the header
        // count into an adapter position.
        tap(detail.getRecyclerView(), rows.getData().indexOf(supplier(rows, supplier)) + rows.getHeaderLayoutCount());
        // One idle lets the plan fragment be added before the fragment manager is searched.
        shadowOf(Looper.getMainLooper()).idle();
        HotelPlanListFragment plans = null;
        // The last HotelPlanListFragment among the page's fragments is kept.
        for (Object shown : detail.getSupportFragmentManager().getFragments()) {
            plans = shown instanceof HotelPlanListFragment ? (HotelPlanListFragment) shown : plans;
        }
        BaseRvAdapter<?, ?> planRows = (BaseRvAdapter<?, ?>) plans.getRecyclerView().getAdapter();
        // Four rows for the supplier used in these tests: two rooms, with the first room opened
        // onto its two plans.
        waitFor(() -> planRows.getData().size() == 4);
        return plans;
    }

    @Test
    public void tappedHotelShowsItsSuppliersAndASuppliersRoomsAndPlans() {
        HotelDetailActivity detail = openDetail();
        BaseRvAdapter<?, ?> rows = detail.getAdapter();
        assertEquals("东京新宿华盛顿酒店", ((HotelDetailBasicInfo) rows.getData().get(0)).getName());
        // Cheapest first; Booking.com's price is its cheapest room's.
        assertEquals(Arrays.asList("Agoda 779", "Booking.com 820", "携程 861"), suppliers(rows));

        BaseRvAdapter<?, ?> planRows = (BaseRvAdapter<?, ?>) openPlans(detail, "Booking.com").getRecyclerView().getAdapter();
        List<String> shown = new ArrayList<>();
        for (Object row : planRows.getData()) {
            // A row is either a room, shown as its name and lowest price, or a plan, shown as its
            // name and price; any other row type fails the cast.
            shown.add(row instanceof HotelDetailRoomBean ? ((HotelDetailRoomBean) row).getName() + " " + ((HotelDetailRoomBean) row).getMin_price()
                    : ((HotelDetailRatePlan) row).getName() + " " + ((HotelDetailRatePlan) row).getPrice());
        }
        // The room of two plans is opened; the room of one plan is booked from its own row.
        assertEquals(Arrays.asList("标准大床房 820", "不含早 免费取消 820", "含早餐 立即确认 984", "高级双床房 1230"), shown);
    }

    @Test
    public void mapRowOpensTheHotelsNeighbourhood() {
        HotelDetailActivity detail = openDetail();
        BaseRvAdapter<?, ?> rows = detail.getAdapter();
        int map = -1;
        // The last map row in the data is kept, and the header offset is added when it is tapped.
        for (int i = 0; i < rows.getData().size(); i++) {
            map = rows.getData().get(i) instanceof HotelDetailMapInfo ? i : map;
        }
        tap(detail.getRecyclerView(), map + rows.getHeaderLayoutCount());
        Intent nearby = shadowOf(detail).getNextStartedActivity();
        assertEquals(MapPoiNearbyActivity.class.getName(), nearby.getComponent().getClassName());
        MapPoiNearbyActivity page = Robolectric.buildActivity(MapPoiNearbyActivity.class, nearby).setup().get();
        assertEquals("东京新宿华盛顿酒店", ((TextView) page.findViewById(R.id.tvName)).getText().toString());
    }

    @Test
    public void planChipKeepsOnlyTheRoomsPlansThatHaveIt() {
        HotelDetailActivity detail = openDetail();
        HotelPlanListFragment plans = openPlans(detail, "Booking.com");
        BaseRvAdapter<?, ?> planRows = (BaseRvAdapter<?, ?>) plans.getRecyclerView().getAdapter();
        LinearLayout chips = detail.findViewById(R.id.llFilters);
        View freeCancel = null;
        for (int i = 0; i < chips.getChildCount(); i++) {
            // The chip is found by its text, and the last match is kept; its position among the
            // filters does not matter.
            freeCancel = "免费取消".contentEquals(((TextView) chips.getChildAt(i)).getText()) ? chips.getChildAt(i) : freeCancel;
        }
        freeCancel.performClick();
        // The double room's plan with breakfast goes; the twin room, booked from its own row, has no plans to pick.
        waitFor(() -> rowNames(planRows).equals(Arrays.asList("标准大床房", "不含早 免费取消")));
        // After the click the chip is marked selected as well as filtering the rows.
        assertTrue(freeCancel.isSelected());
    }

    @Test
    public void bookingAPlanConfirmsItWithTheServerThenOpensItsBookingPage() {
        signIn("86-13800000001", "wang2024");
        HotelDetailActivity detail = openDetail();
        HotelPlanListFragment plans = openPlans(detail, "Booking.com");
        RecyclerView list = plans.getRecyclerView();
        list.measure(0, 0);
        list.layout(0, 0, 1000, 10000);
        // In the plan list, adapter position 2 is the double room's breakfast plan, the one whose
        // id p9001b must appear in the booking URL; its bottom area is clicked, not the whole row.
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.rlBottom).performClick();
        // The booking page opens once the server confirmed the plan: wait for that page, not for any started screen.
        Intent[] booking = new Intent[1];
        waitFor(() -> {
            // Drains every screen started so far and skips those that are not the booking page;
            // each pass of waitFor drains again until the booking page shows up or five seconds
            // pass.
            for (Intent started; booking[0] == null && (started = shadowOf(detail).getNextStartedActivity()) != null; ) {
                booking[0] = ContractWebActivity.class.getName().equals(started.getComponent().getClassName()) ? started : null;
            }
            return booking[0] != null;
        });
        String url = booking[0].getStringExtra("url");
        // The URL is given as the assertion message, so a failure shows what was opened.
        assertTrue(url, url.contains("rateplanid=p9001b") && url.contains("confirm_id="));
    }

    @Test
    public void bookingBarShowsTheLowestPriceAndBooksAtItsSupplier() {
        HotelDetailActivity detail = openDetail();
        // The booking bar appears only after the prices load, so the wait is on the button being
        // present and shown.
        waitFor(() -> detail.findViewById(R.id.tvBookBtn) != null && detail.findViewById(R.id.tvBookBtn).isShown());
        assertEquals("Agoda 当日价格", ((TextView) detail.findViewById(R.id.tvFromName)).getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.tvPrice)).getText().toString().contains("779"));
        // Agoda's rooms are not fetched into the page: its booking is its own page.
        detail.findViewById(R.id.tvBookBtn).performClick();
        String url = shadowOf(detail).getNextStartedActivity().getStringExtra("url");
        assertTrue(url, url.contains("/z/hotel/9001?supplier=agoda"));
    }

    @Test
    public void guestsPostsShowOnTheDetailAndAllOfThemOpenTheHotelsTag() {
        HotelDetailActivity detail = openDetail(R.id.tvInternalTab, 5, "9101");
        BaseRvAdapter<?, ?> rows = detail.getAdapter();
        // The row after the posts section's title row holds the list of post titles.
        int posts = title(rows, 23);
        assertEquals(Arrays.asList("外滩夜景房实拍", "静安寺附近住哪里"), ((HotelDetailFetch.HotelPostBean) rows.getData().get(posts + 1)).getList());
        tap(detail.getRecyclerView(), posts + rows.getHeaderLayoutCount());
        Intent tag = shadowOf(detail).getNextStartedActivity();
        assertEquals(TagDetailActivity.class.getName(), tag.getComponent().getClassName());
        // The tag opened is the one carried by hotel 9101's detail, not the channel's.
        assertEquals("2101", tag.getStringExtra("id"));
    }

    @Test
    public void allPoliciesOpensTheHotelsInfoWithItsTimesAndPolicies() {
        HotelDetailActivity detail = openDetail();
        BaseRvAdapter<?, ?> rows = detail.getAdapter();
        // Tapping the title row of this section opens the hotel info page.
        tap(detail.getRecyclerView(), title(rows, 8) + rows.getHeaderLayoutCount());
        HotelBaseInfoActivity info = Robolectric.buildActivity(HotelBaseInfoActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        String policy = ((TextView) info.findViewById(R.id.tvPolicy)).getText().toString();
        assertTrue(policy, policy.contains("15:00以后") && policy.contains("11:00以前") && policy.contains("宠物：不可携带宠物"));
    }

    /** A hotel whose detail comes without a selection block shows its page, and all its policies still open. */
    @Test
    public void aHotelWithoutASelectionShowsItsDetailAndItsPolicies() {
        // The route is replaced before the page opens, so the detail loads with the selection
        // reply this route gives.
        server.route(r -> null, "/qyer/hotel/detail_selection");
        HotelDetailActivity detail = openDetail();
        BaseRvAdapter<?, ?> rows = detail.getAdapter();
        tap(detail.getRecyclerView(), title(rows, 8) + rows.getHeaderLayoutCount());
        assertEquals(HotelBaseInfoActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tappedPlanOpensItsRoomsInfoWithThePlan() {
        HotelDetailActivity detail = openDetail();
        HotelPlanListFragment plans = openPlans(detail, "Booking.com");
        // Position 2 is the double room's breakfast plan, so the room page shows that room's name
        // and this plan's policy.
        tap(plans.getRecyclerView(), 2);
        HotelRoomInfoActivity room = Robolectric.buildActivity(HotelRoomInfoActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        assertEquals("标准大床房", ((TextView) room.findViewById(R.id.tvName)).getText().toString());
        assertEquals("含早餐 立即确认", ((TextView) room.findViewById(R.id.tvPolicy)).getText().toString());
    }

    @Test
    public void selectionRowOpensTheMustStayHotelsOfTheHotelsCity() {
        HotelDetailActivity detail = openDetail();
        BaseRvAdapter<?, ?> rows = detail.getAdapter();
        int selection = -1;
        for (int i = 0; i < rows.getData().size(); i++) {
            selection = rows.getData().get(i) instanceof HotelDetailSelectionInfo ? i : selection;
        }
        tap(detail.getRecyclerView(), selection + rows.getHeaderLayoutCount());
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(HotelSelectionActivity.class.getName(), next.getComponent().getClassName());
        // The city id of hotel 9001, the same id the abroad tab passes to its list.
        assertEquals("101", next.getStringExtra("cityId"));
    }

    /** The position of the title row over the section of the type. */
    private static int title(BaseRvAdapter<?, ?> rows, int section) {
        for (int i = 0; i < rows.getData().size(); i++) {
            Object row = rows.getData().get(i);
            if (row instanceof CommonTitleEntity && ((CommonTitleEntity) row).getParentIType() == section) {
                return i;
            }
        }
        throw new AssertionError("no title of section " + section);
    }

    /**
     * Posts the credentials to the stub's login endpoint, waits up to five seconds for the User,
     * stores it as the signed-in user, then releases UserManager.
     */
    private static void signIn(String account, String password) {
        Map<String, String> params = QyerReqFactory.getDefaultParams();
        params.put("username", account);
        params.put("password", password);
        QyerRequest<User> login = QyerReqFactory.newPost("https://open.api.example/app/user/login", User.class, params);
        User[] user = new User[1];
        JoyHttp.getLauncher().launchRefreshOnly(login).subscribe(u -> user[0] = u);
        waitFor(() -> user[0] != null);
        QyerUserManager.getInstance(QaApplication.getContext()).setUser(user[0]);
        UserManager.releaseInstance();
    }

    /**
     * Like the rows built above but names only, which lets the filter test compare rows without
     * prices.
     */
    private static List<String> rowNames(BaseRvAdapter<?, ?> planRows) {
        List<String> shown = new ArrayList<>();
        for (Object row : planRows.getData()) {
            shown.add(row instanceof HotelDetailRoomBean ? ((HotelDetailRoomBean) row).getName() : ((HotelDetailRatePlan) row).getName());
        }
        return shown;
    }

    /**
     * Returns the first supplier row with the name, or null when no supplier of that name is
     * shown.
     */
    private static Supplier supplier(BaseRvAdapter<?, ?> rows, String name) {
        for (Object row : rows.getData()) {
            if (row instanceof Supplier && name.equals(((Supplier) row).getSupplierName())) {
                return (Supplier) row;
            }
        }
        return null;
    }

    /**
     * Rows are listed as name and price in the order the page shows them, so the comparison also
     * checks the sort order.
     */
    private static List<String> suppliers(BaseRvAdapter<?, ?> rows) {
        List<String> suppliers = new ArrayList<>();
        for (Object row : rows.getData()) {
            if (row instanceof Supplier) {
                suppliers.add(((Supplier) row).getSupplierName() + " " + ((Supplier) row).getPrice());
            }
        }
        return suppliers;
    }

    /**
     * Depth-first search that returns the first TextView whose whole text equals the given text,
     * or null.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // The loop condition checks for ViewGroup, so plain views end the search of their branch.
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            View found = withText(((android.view.ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void shareShowsTheHotelsPictureAndSavesItToTheGallery() {
        HotelDetailActivity detail = openDetail();
        android.widget.ImageButton share = null;
        // The share button has no id of its own here; it is found among the toolbar's image
        // buttons by the drawable resource it was created from, and the last match is kept.
        for (int i = 0; i < detail.getToolbar().getChildCount(); i++) {
            View child = detail.getToolbar().getChildAt(i);
            if (child instanceof android.widget.ImageButton && ((android.widget.ImageButton) child).getDrawable() != null
                    && shadowOf(((android.widget.ImageButton) child).getDrawable())
                    .getCreatedFromResId() == R.drawable.qh_ic_share) {
                share = (android.widget.ImageButton) child;
            }
        }
        share.performClick();
        android.app.Dialog picture = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(picture instanceof com.torbelio.android.hotel.share.HotelPicShareDialog && picture.isShowing());
        assertEquals("东京新宿华盛顿酒店", ((TextView) picture.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("8.6", ((TextView) picture.findViewById(R.id.tvScore)).getText().toString());

        // the phone's camera folder, and the user's yes to storage
        java.io.File camera = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "DCIM/Camera");
        camera.mkdirs();
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The dialog's window is measured and laid out at a fixed 1080 by 1920 before the save
        // tap, since nothing else lays it out in this test.
        View shown = picture.getWindow().getDecorView();
        shown.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        shown.layout(0, 0, 1080, 1920);
        withText(shown, detail.getString(R.string.qh_save_picture)).performClick();
        // One idle runs the work the save tap posted before the folder is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, camera.listFiles().length);
        assertTrue(!picture.isShowing());
        // the gallery is given that file, not a second copy of the picture
        List<String> gallery = new ArrayList<>();
        // The shadow content resolver records every insert; the DATA path of each insert is
        // collected to show the gallery was given the saved file.
        for (org.robolectric.shadows.ShadowContentResolver.InsertStatement insert : shadowOf(detail.getContentResolver()).getInsertStatements()) {
            gallery.add(insert.getContentValues().getAsString(android.provider.MediaStore.Images.Media.DATA));
        }
        assertEquals(Arrays.asList(camera.listFiles()[0].getAbsolutePath()), gallery);
    }

    @Test
    public void aHotelWithoutARatingSharesItsPictureWithoutTheScore() {
        // The hotel's grade is removed from the stub's stored data before the page opens, so the
        // detail loads without a rating.
        server.store().byId("hotels", "9001").remove("grade");
        HotelDetailActivity detail = openDetail();
        for (int i = 0; i < detail.getToolbar().getChildCount(); i++) {
            View child = detail.getToolbar().getChildAt(i);
            if (child instanceof android.widget.ImageButton && ((android.widget.ImageButton) child).getDrawable() != null
                    && shadowOf(((android.widget.ImageButton) child).getDrawable()).getCreatedFromResId() == R.drawable.qh_ic_share) {
                child.performClick();
            }
        }
        android.app.Dialog picture = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(picture instanceof com.torbelio.android.hotel.share.HotelPicShareDialog && picture.isShowing());
        assertEquals("东京新宿华盛顿酒店", ((TextView) picture.findViewById(R.id.tvTitle)).getText().toString());
        // Without a rating the dialog hides the whole hotel info block, not only the score text.
        assertEquals(View.GONE, picture.findViewById(R.id.llHotelInfo).getVisibility());
    }
}
