/*
 * Robolectric tests that sign in the first user of the backend stub's store through the real login
 * screen. Each test then opens a list or form screen by calling the same start method its launcher
 * uses, so the screen sees the launcher's intent. The test drives the screen with clicks and typed
 * text, then checks what it shows against the store, or what it wrote into the store. JUnit builds
 * a new instance per test, so each test gets its own started server; signIn runs first, and
 * tearDown logs out and stops the server. Screens that answer asynchronously are waited on with
 * waitFor, which keeps pumping the main looper until a condition holds.
 */
package com.torbelio.android.lastminute.activity.user;

import com.torbelio.android.ButterKnifeClicks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.torbelio.android.lastminute.Consts;
import com.torbelio.android.lastminute.QyerApplication;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.message.MessageListActivity;
import com.torbelio.android.lastminute.activity.message.UserMessageActivity;
import com.torbelio.android.lastminute.activity.order.OrderCollectionsActivity;
import com.torbelio.android.lastminute.activity.user.contact.ContactActivity;
import com.torbelio.android.lastminute.activity.user.travel.TravelListSwipActivity;
import com.torbelio.android.lastminute.activity.user.travel.TravellerAddAndModefy;
import com.torbelio.android.lastminute.activity.user.consultation.ConsultationDetailActivity;
import com.torbelio.android.lastminute.activity.user.consultation.ConsultationListActivity;
import com.torbelio.android.lastminute.activity.user.consultation.ConsultationPublishActivity;
import com.torbelio.android.lastminute.activity.user.coupon.CouponAddActivity;
import com.torbelio.android.lastminute.activity.user.coupon.CouponListActivity;
import com.torbelio.android.lastminute.activity.user.notify.AddNotifyActivity;
import com.torbelio.android.lastminute.activity.user.notify.NotifiSelectActivity;
import com.torbelio.android.lastminute.activity.user.notify.NotifyListActivity;
import com.torbelio.android.lastminute.activity.user.notify.NotifySelectPlaceActivity;
import com.torbelio.android.lastminute.bean.coupon.CouponInfo;
import com.torbelio.android.lastminute.bean.deal.DealItem;
import com.torbelio.android.lastminute.bean.message.UserMessage;
import com.torbelio.android.lastminute.bean.user.ConsultationInfo;
import com.torbelio.android.lastminute.bean.user.TravellerBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;
import java.util.Collections;
import java.util.function.Consumer;

import stubs.backend.BackendServer;

/**
 * The signed-in user's lists that the "my" page opens: orders, favourite deals, coupons, subscriptions, consultations,
 * and from the personal info page the travellers and the order contact; and the messages that the home screen's message
 * button opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = QyerApplication.class)
public class MyPageListsTest {

    /**
     * Started when the instance is built and stopped in tearDown, so each test method works on its
     * own store and its writes never reach another test.
     */
    private final BackendServer server = BackendServer.start();
    /**
     * Set by signIn to the store's first user; its uid ties the rows the tests add, and the rows
     * mine counts, to the signed-in account.
     */
    private JSONObject user;

    @Before
    public void signIn() {
        ButterKnifeClicks.enable();
        // Without this, a session left over from an earlier test would make isLogin true at once,
        // and the wait below would pass before this user's login had run.
        QyerApplication.loginOut();
        user = server.store().list("users").get(0);
        // setup() takes the activity through create, start and resume, so the views exist and can
        // be found and filled.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etAccount)).setText(user.getString("username"));
        ((EditText) login.findViewById(R.id.etAccountPassword)).setText(user.getString("password"));
        // The login answer arrives asynchronously, so the next line pumps the main looper until
        // the user manager reports a session rather than asserting straight away.
        login.findViewById(R.id.tvLoginButton).performClick();
        waitFor(() -> QyerApplication.getUserManager().isLogin());
    }

    @After
    public void tearDown() {
        // The session is cleared before the server goes, so no later test starts out signed in as
        // this user.
        QyerApplication.loginOut();
        server.stop();
    }

    /**
     * Polls for at most 10,000 ms of wall time. Each pass idles the main looper so posted
     * callbacks run, such as results delivered from background requests, and yields so those
     * background threads can progress. A timeout fails the test with an assertion instead of
     * letting it go on.
     */
    private static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        // Re-evaluated after the loop, so a condition that became true during the last idle still
        // passes; a condition still false after 10 seconds fails here.
        assertTrue(done.getAsBoolean());
    }

    /** Opens the screen as the "my" page does and answers its list's adapter once it shows rows. */
    private ListAdapter rowsOf(Consumer<Activity> start, Class<? extends Activity> screen) {
        // A bare Activity hosts the start call; Robolectric records the intent instead of
        // launching it, and getNextStartedActivity hands that intent back.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        start.accept(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        // Built from the recorded intent, so whatever extras the start method put in are what the
        // screen reads.
        Activity opened = Robolectric.buildActivity(screen, intent).setup().get();
        ListView list = opened.findViewById(Consts.xlvId);
        // The adapter is read again on every poll, because the screen may set or replace it only
        // once its data arrives. rows unwraps any header wrapper, so header and footer views are
        // not counted as data.
        BooleanSupplier shown = () -> rows(list.getAdapter()).getCount() > 0;
        waitFor(shown);
        return rows(list.getAdapter());
    }

    /**
     * A ListView with header or footer views wraps its adapter in a HeaderViewListAdapter. For
     * example, one header view and three data rows give a wrapper count of 4, but the wrapped
     * adapter reports 3. Any other adapter is returned as it is.
     */
    private static ListAdapter rows(ListAdapter adapter) {
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    private long mine(String table) {
        // Rows with no uid compare unequal, because equals(null) is false, so they are not
        // counted.
        return server.store().list(table).stream().filter(o -> user.getString("uid").equals(o.getString("uid"))).count();
    }

    @Test
    public void listsTheUsersOrders() {
        // The expected value comes from the store, so equality means the screen shows every order
        // of this user and no order of another user.
        assertEquals(mine("orders"), rowsOf(OrderCollectionsActivity::startAllOrders, OrderCollectionsActivity.class).getCount());
    }

    @Test
    public void listsTheFavouriteDealsFirst() {
        ListAdapter rows = rowsOf(FavoriteListActivity::start, FavoriteListActivity.class);
        // The user's first favourite in the store is the deal expected in row 0.
        JSONObject favourite = server.store().withIds("favorites", "uid", Collections.singletonList(user.getString("uid"))).get(0);
        assertEquals(favourite.getString("deal_id"), ((DealItem) rows.getItem(0)).getId());
    }

    @Test
    public void aFavouriteRowOpensItsOwnDealAndALongPressRemovesThatOne() {
        // A second favourite, for deal 5003, is added for this user. The wait below expects
        // exactly two rows, so the store must hold one favourite for this user beforehand.
        JSONObject second = new JSONObject();
        second.put("uid", user.getString("uid"));
        second.put("deal_id", 5003);
        server.store().add("favorites", second);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FavoriteListActivity.start(host);
        FavoriteListActivity page = Robolectric.buildActivity(FavoriteListActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ListView list = page.findViewById(Consts.xlvId);
        // The wait is on the adapter's own data list rather than on getCount. getData is null
        // until the first load, hence the null check before size.
        waitFor(() -> ((com.torbelio.android.lastminute.adapter.user.FavoriteAdapter) rows(list.getAdapter())).getData() != null
                && ((com.torbelio.android.lastminute.adapter.user.FavoriteAdapter) rows(list.getAdapter())).getData().size() == 2);
        java.util.List<DealItem> favourites = ((com.torbelio.android.lastminute.adapter.user.FavoriteAdapter) rows(list.getAdapter())).getData();
        String first = favourites.get(0).getId();
        String other = favourites.get(1).getId();

        // Positions passed to performItemClick include header views. With one header, position 2
        // is data index 1, the second favourite.
        list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
        // The started intent must carry the second deal's id, so a click maps to its own row and
        // not to a neighbour shifted by the header.
        assertEquals(other, shadowOf(page).getNextStartedActivity().getStringExtra("EXTRA_STRING_DEAL_ID"));

        // The listener is called directly with the first data row's position, which opens the
        // removal confirmation dialog.
        list.getOnItemLongClickListener().onItemLongClick(list, null, list.getHeaderViewsCount(), 0);
        // btnRight is the confirming button of that dialog.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btnRight).performClick();
        waitFor(() -> favourites.size() == 1);
        assertEquals(other, favourites.get(0).getId());
        // The removed deal must be gone from the user's favourites on the server as well, not just
        // from the screen.
        assertTrue(server.store().list("favorites").stream().noneMatch(f -> user.getString("uid").equals(f.getString("uid"))
                && first.equals(f.getString("deal_id"))));
        page.finish();
    }

    @Test
    public void listsTheUnusedCoupons() {
        ListAdapter rows = rowsOf(CouponListActivity::start, CouponListActivity.class);
        // Both the count of one and the coupon code are fixed values expected from the stub's
        // seeded data, not read from the store here.
        assertEquals(1, rows.getCount());
        assertEquals("WELCOME20", ((CouponInfo) rows.getItem(0)).getCode());
    }

    @Test
    public void listsTheSubscriptions() {
        // Every subscription of this user in the store must have a row.
        assertEquals(mine("subscriptions"), rowsOf(NotifyListActivity::start, NotifyListActivity.class).getCount());
    }

    /** The new-subscription form as the subscription list's add button opens it. */
    private AddNotifyActivity openSubscriptionForm() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NotifyListActivity.start(host);
        // The list screen is built from the recorded intent so its title bar and add button exist.
        NotifyListActivity list = Robolectric.buildActivity(NotifyListActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        android.widget.LinearLayout titleRight = list.getTitleRightView();
        // The add button is the last child of the title bar's right-hand area.
        titleRight.getChildAt(titleRight.getChildCount() - 1).performClick();
        // The form is opened for a result, so it is taken from the for-result record and not with
        // getNextStartedActivity.
        org.robolectric.shadows.ShadowActivity.IntentForResult toAdd = shadowOf(list).getNextStartedActivityForResult();
        // setup() starts the form's request for its options, and callers either wait for that to
        // finish or let it fail.
        return Robolectric.buildActivity(AddNotifyActivity.class, toAdd.intent).setup().get();
    }

    /** The new-subscription form, once its options are in. */
    private AddNotifyActivity subscriptionForm() {
        AddNotifyActivity add = openSubscriptionForm();
        // Ready means the content area is shown and the latest dialog has closed, so clicks on the
        // option rows reach a loaded form.
        waitFor(() -> add.findViewById(R.id.mRlContent).isShown()
                && !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        return add;
    }

    @Test
    public void aLoadedSubscriptionFormShowsNoRetry() {
        AddNotifyActivity add = subscriptionForm();
        assertTrue(add.findViewById(R.id.mRlCategory).isShown());
        assertFalse(add.findViewById(R.id.mRlRetry).isShown());
        add.finish();
    }

    @Test
    public void aSubscriptionFormThatCannotLoadOffersOnlyTheRetry() {
        // Stopping the server before the form opens makes its option request fail.
        server.stop();
        com.rentalor.http.ApiBaseUrl.set(server.baseUrl()); // the stopped server's port on this machine, which refuses at once
        AddNotifyActivity add = openSubscriptionForm();
        // The retry view appearing marks the failed load; the category row must then stay hidden,
        // leaving the retry as the only action.
        waitFor(() -> add.findViewById(R.id.mRlRetry).isShown());
        assertFalse(add.findViewById(R.id.mRlCategory).isShown());
        add.finish();
    }

    @Test
    public void aSubscriptionShowsTheNameOfItsType() {
        // The subscription refers to the fourth category by id, and the assertion expects its row
        // to show that category's name.
        JSONObject type = server.store().list("categories").get(3);
        JSONObject sub = new JSONObject();
        sub.put("uid", user.getString("uid"));
        // City 102 is the same city the search test later looks up by name.
        sub.put("city_id", "102");
        sub.put("product_type", type.getString("id"));
        server.store().add("subscriptions", sub);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NotifyListActivity.start(host);
        Activity page = Robolectric.buildActivity(NotifyListActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ListView list = page.findViewById(Consts.xlvId);
        // The user may already hold other subscriptions, so every row is checked below and not
        // only row 0.
        waitFor(() -> rows(list.getAdapter()).getCount() > 0);
        java.util.List<String> types = new java.util.ArrayList<>();
        for (int i = 0; i < rows(list.getAdapter()).getCount(); i++) {
            // Each row view is built through getView, so the text read is whatever the adapter
            // binds into tvType.
            types.add(((android.widget.TextView) rows(list.getAdapter()).getView(i, null, list).findViewById(R.id.tvType)).getText().toString());
        }
        // The page is finished before the assertion, so it finishes whether or not the check
        // passes.
        page.finish();
        // The collected names are the failure message, so a failing run prints what the rows
        // showed.
        assertTrue(types.toString(), types.contains(type.getString("name")));
    }

    @Test
    public void aPlacePickedFromTheHotPlacesIsTheSubscriptionsPlace() {
        AddNotifyActivity add = subscriptionForm();
        add.findViewById(R.id.mRlPlace).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult toPlace = shadowOf(add).getNextStartedActivityForResult();
        NotifySelectPlaceActivity place = Robolectric.buildActivity(NotifySelectPlaceActivity.class, toPlace.intent).setup().get();
        ListView hot = place.findViewById(R.id.listView1);
        // The hot places adapter is set only after loading, so it is null-checked before it is
        // unwrapped.
        waitFor(() -> hot.getAdapter() != null && rows(hot.getAdapter()).getCount() > 0);
        com.torbelio.android.lastminute.bean.deal.DealDestination.DealCountry first =
                (com.torbelio.android.lastminute.bean.deal.DealDestination.DealCountry) rows(hot.getAdapter()).getItem(0);
        // The first data row sits at the header count, so this picks the same entry read as first
        // above.
        hot.performItemClick(null, hot.getHeaderViewsCount(), 0);
        // Robolectric passes no result between activities built separately. receiveResult hands
        // the picker's result code and intent to the form, matched by the original request intent.
        shadowOf(add).receiveResult(toPlace.intent, shadowOf(place).getResultCode(), shadowOf(place).getResultIntent());
        // The expected label is the city name, or the country name when the entry's city name is
        // empty; for example, a whole-country entry with an empty city name shows its country.
        String name = first.getCity_name().isEmpty() ? first.getCountry_name() : first.getCity_name();
        // Guards against both sides being empty, which would let the equality pass without a place
        // being chosen.
        assertTrue(!name.isEmpty());
        assertEquals(name, ((android.widget.TextView) add.findViewById(R.id.mTvPlace)).getText().toString());
        add.finish();
    }

    @Test
    public void aSubscriptionForACityFoundByItsNameKeepsTheCity() {
        AddNotifyActivity add = subscriptionForm();
        add.findViewById(R.id.mRlPlace).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult toPlace = shadowOf(add).getNextStartedActivityForResult();
        NotifySelectPlaceActivity place = Robolectric.buildActivity(NotifySelectPlaceActivity.class, toPlace.intent).setup().get();
        JSONObject osaka = server.store().byId("cities", "102");
        ((EditText) place.findViewById(R.id.mEtSearch)).setText(osaka.getString("name"));
        ListView found = place.findViewById(R.id.lvSearchResult);
        // This is asserted with no wait, so the search results must be filled in on the main
        // thread while setText runs.
        assertEquals(1, found.getAdapter().getCount());
        // The search list has no header, so position 0 is the only result.
        found.performItemClick(null, 0, 0);
        shadowOf(add).receiveResult(toPlace.intent, shadowOf(place).getResultCode(), shadowOf(place).getResultIntent());
        assertEquals(osaka.getString("name"), ((android.widget.TextView) add.findViewById(R.id.mTvPlace)).getText().toString());

        // Saving finishes the form once the server has accepted the subscription, so the wait on
        // isFinishing covers the request.
        add.findViewById(R.id.mBtnAdd).performClick();
        waitFor(add::isFinishing);
        // The newest subscription is read as the store's last entry, which relies on add
        // appending.
        JSONObject added = server.store().list("subscriptions").get(server.store().list("subscriptions").size() - 1);
        assertEquals("102", added.getString("city_id"));
        // Choosing a city through search must keep both its city id and the country id that the
        // store records for that city.
        assertEquals(osaka.getString("country_id"), added.getString("country_id"));
    }

    @Test
    public void aSubscriptionAddedFromTheListIsKeptWithItsChosenType() {
        AddNotifyActivity add = subscriptionForm();

        add.findViewById(R.id.mRlCategory).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult toSelect = shadowOf(add).getNextStartedActivityForResult();
        NotifiSelectActivity select = Robolectric.buildActivity(NotifiSelectActivity.class, toSelect.intent).setup().get();
        ListView types = select.findViewById(R.id.listView1);
        // Picking a type finishes the picker at once, so no wait is needed before the result is
        // read.
        types.performItemClick(null, 0, 0);
        assertTrue(select.isFinishing());
        shadowOf(add).receiveResult(toSelect.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        String type = server.store().list("categories").get(0).getString("name");
        assertEquals(type, ((android.widget.TextView) add.findViewById(R.id.mTvCategory)).getText().toString());

        // Counted before saving, so the check afterwards proves exactly one new subscription for
        // this user.
        long before = mine("subscriptions");
        add.findViewById(R.id.mBtnAdd).performClick();
        waitFor(add::isFinishing);
        assertEquals(before + 1, mine("subscriptions"));
        JSONObject added = server.store().list("subscriptions").get(server.store().list("subscriptions").size() - 1);
        assertEquals(server.store().list("categories").get(0).getString("id"), added.getString("product_type"));
        // The form reports RESULT_OK to whatever screen opened it.
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
    }

    @Test
    public void listsTheConsultationsAsked() {
        JSONObject asked = new JSONObject();
        asked.put("uid", user.getString("uid"));
        // Deal 5001 is the lid the consultation belongs to.
        asked.put("lid", "5001");
        asked.put("content", "可以带儿童吗？");
        server.store().add("consultations", asked);
        ListAdapter rows = rowsOf(ConsultationListActivity::start, ConsultationListActivity.class);
        // Exactly one row, which relies on the seed holding no consultations for this user;
        // aQuestionUnderTenCharactersIsNotSent checks that the table is empty.
        assertEquals(1, rows.getCount());
        assertEquals("可以带儿童吗？", ((ConsultationInfo) rows.getItem(0)).getContent());
    }

    @Test
    public void listsTheNewMessagesNewestFirst() {
        JSONObject fresh = new JSONObject();
        // nextId gives an id unused in the messages table, so the new row does not collide with a
        // seeded one.
        fresh.put("id", server.store().nextId("messages"));
        fresh.put("title", "您的订单已确认");
        fresh.put("time", 1800000000L);
        server.store().add("messages", fresh);
        // The test expects this message at row 0, so its time must be later than any seeded
        // message's time.
        ListAdapter rows = rowsOf(UserMessageActivity::start, UserMessageActivity.class);
        assertEquals("您的订单已确认", ((UserMessage) rows.getItem(0)).getTitle());
    }

    @Test
    public void theOrderMessagesOpenFromTheMessagePageAndAreMarkedRead() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UserMessageActivity.start(host);
        Activity messages = Robolectric.buildActivity(UserMessageActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        waitFor(() -> messages.findViewById(R.id.tvOrderMsgs).isShown());
        messages.findViewById(R.id.tvOrderMsgs).performClick();
        // The order messages screen is started after a posted callback, so the test waits for the
        // recorded intent before taking it.
        waitFor(() -> shadowOf(messages).peekNextStartedActivity() != null);
        Intent intent = shadowOf(messages).getNextStartedActivity();
        // Type 2 is the value the message page passes for its order messages entry.
        assertEquals(2, intent.getIntExtra("type", 0));
        MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class, intent).setup().get();
        ListView view = list.findViewById(Consts.xlvId);
        // The result code turns OK only after the list has loaded and marked its messages read, so
        // both conditions are awaited together.
        waitFor(() -> rows(view.getAdapter()).getCount() > 0 && shadowOf(list).getResultCode() == Activity.RESULT_OK);
        assertEquals(list.getString(R.string.order_msgs), list.getTitleBarMidTextView().getText().toString());
        // The result intent names the type that was read, so the message page can tell which group
        // to update.
        assertEquals(2, shadowOf(list).getResultIntent().getIntExtra("type", 0));
    }

    @Test
    public void theNotificationsListOnlyTheNotificationMessages() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UserMessageActivity.start(host);
        Activity messages = Robolectric.buildActivity(UserMessageActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        waitFor(() -> messages.findViewById(R.id.tvNotifyMsgs).isShown());
        messages.findViewById(R.id.tvNotifyMsgs).performClick();
        waitFor(() -> shadowOf(messages).peekNextStartedActivity() != null);
        MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class, shadowOf(messages).getNextStartedActivity()).setup().get();
        ListView view = list.findViewById(Consts.xlvId);
        waitFor(() -> rows(view.getAdapter()).getCount() > 0 && shadowOf(list).getResultCode() == Activity.RESULT_OK);
        java.util.List<String> shown = new java.util.ArrayList<>();
        for (int i = 0; i < rows(view.getAdapter()).getCount(); i++) {
            shown.add(((UserMessage) rows(view.getAdapter()).getItem(i)).getTitle());
        }
        java.util.List<String> notifications = new java.util.ArrayList<>();
        // The type may be stored as a number or as a string; fastjson's getString returns the text
        // either way. The store's order is kept, so the screen must list exactly these messages,
        // in this order, and nothing else.
        server.store().list("messages").stream().filter(m -> "3".equals(m.getString("type"))).forEach(m -> notifications.add(m.getString("title")));
        assertEquals(notifications, shown);
        list.finish();
        messages.finish();
    }

    /** The personal info page, opened as the "my" page opens it, with one of its rows tapped. */
    private Intent fromPersonalInfo(int row) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PersonalInfoManagerActivity.start(host);
        Activity info = Robolectric.buildActivity(PersonalInfoManagerActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        info.findViewById(row).performClick();
        // The intent is returned rather than a screen, so each caller builds the activity class it
        // expects that row to open.
        return shadowOf(info).getNextStartedActivity();
    }

    /** Picks a day in the date dialog that tapping the view opens. */
    private static void pickDate(Activity form, int view, int year, int month, int day) {
        form.findViewById(view).performClick();
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The month is zero-based, as in DatePicker, so (1990, 4, 20) is 20 May 1990, which the
        // traveller test expects saved as 1990-05-20.
        picker.updateDate(year, month, day);
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work the dialog's positive button posts, so the chosen date reaches the
        // form before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity form, int view, String text) {
        ((EditText) form.findViewById(view)).setText(text);
    }

    @Test
    public void aTravellerAddedOnTheTravellersPageIsSavedForTheUser() {
        Activity travellers = Robolectric.buildActivity(TravelListSwipActivity.class, fromPersonalInfo(R.id.tv_passenger_info)).setup().get();
        travellers.findViewById(R.id.add_travel).performClick();
        TravellerAddAndModefy form = Robolectric.buildActivity(TravellerAddAndModefy.class,
                shadowOf(travellers).getNextStartedActivity()).setup().get();
        type(form, R.id.first_name, "王");
        type(form, R.id.second_name, "小明");
        type(form, R.id.first_name_chart, "WANG");
        type(form, R.id.second_name_chart, "XIAOMING");
        // Choosing boy is expected to be saved as sex "1".
        form.findViewById(R.id.boy).performClick();
        pickDate(form, R.id.birthday_date, 1990, 4, 20);
        type(form, R.id.edNationnality, "中国");
        type(form, R.id.birthday_address, "北京");
        form.findViewById(R.id.certificate_type).performClick();
        // The certificate type choices appear as a ListView inside the form's own window, found by
        // walking its view tree.
        ListView types = shownList(form.getWindow().getDecorView());
        types.performItemClick(null, 0, 0);
        type(form, R.id.certificate_num, "E12345678");
        pickDate(form, R.id.certificate_enddate, 2030, 0, 1);
        type(form, R.id.certificate_address, "北京");
        // tv_right is the save action; the form finishes once the traveller is accepted.
        form.findViewById(R.id.tv_right).performClick();
        waitFor(form::isFinishing);
        // Looked up by the certificate number typed above, which identifies the new traveller in
        // the store.
        JSONObject saved = server.store().find("travellers", "identity_num", "E12345678");
        assertEquals(user.getString("uid"), saved.getString("uid"));
        assertEquals("1990-05-20", saved.getString("birthday"));
        assertEquals("1", saved.getString("sex"));
        // The second romanised name field is saved as lastname_en.
        assertEquals("XIAOMING", saved.getString("lastname_en"));
    }

    @Test
    public void aTravellerWithoutAGenderIsNotSent() {
        Activity travellers = Robolectric.buildActivity(TravelListSwipActivity.class, fromPersonalInfo(R.id.tv_passenger_info)).setup().get();
        travellers.findViewById(R.id.add_travel).performClick();
        TravellerAddAndModefy form = Robolectric.buildActivity(TravellerAddAndModefy.class,
                shadowOf(travellers).getNextStartedActivity()).setup().get();
        type(form, R.id.first_name, "王");
        type(form, R.id.second_name, "小明");
        type(form, R.id.first_name_chart, "WANG");
        type(form, R.id.second_name_chart, "XIAOMING");
        // No gender is chosen, so the save must stop at validation.
        form.findViewById(R.id.tv_right).performClick();
        // The toast is read right away, so the gender check runs while the click is handled and
        // sends nothing.
        assertEquals("请选择您的性别", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The form stays open and the travellers table stays empty, so nothing reached the server.
        assertTrue(!form.isFinishing() && server.store().list("travellers").isEmpty());
    }

    /**
     * Depth-first search that returns the first shown ListView in pre-order, or null if there is
     * none. Views that are not groups end the loop at once through the instanceof check in its
     * condition.
     */
    private static ListView shownList(android.view.View view) {
        if (view instanceof ListView && view.isShown()) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            ListView found = shownList(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aTravellerDeletedOnTheTravellersPageIsGone() {
        // The traveller is added before the page opens, so the first load lists it.
        server.store().add("travellers", traveller());
        Activity travellers = Robolectric.buildActivity(TravelListSwipActivity.class, fromPersonalInfo(R.id.tv_passenger_info)).setup().get();
        // The travellers page uses Consts.lvId, not the pull-list id the other screens use.
        ListView list = travellers.findViewById(Consts.lvId);
        // The wait also requires a loaded item at row 0, not just a count.
        waitFor(() -> list.getAdapter().getCount() > 0 && list.getAdapter().getItem(0) != null);
        android.widget.BaseAdapter rows = (android.widget.BaseAdapter) rows(list.getAdapter());
        // The row view is built through getView, and its delete button opens the confirmation
        // dialog.
        rows.getView(0, null, list).findViewById(R.id.delete).performClick();
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btnRight).performClick();
        // The success toast marks the server's answer; after it, the store must hold no
        // travellers.
        waitFor(() -> "删除成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertTrue(server.store().list("travellers").isEmpty());
    }

    @Test
    public void aTravellerDeletedFromAScrolledRowIsTheOneItShows() {
        JSONObject second = traveller();
        // The second traveller gets its own id, name and certificate number so the two rows can be
        // told apart.
        second.put("id", "2");
        second.put("firstname", "小红");
        second.put("identity_num", "E87654321");
        server.store().add("travellers", traveller());
        server.store().add("travellers", second);
        Activity travellers = Robolectric.buildActivity(TravelListSwipActivity.class, fromPersonalInfo(R.id.tv_passenger_info)).setup().get();
        ListView list = travellers.findViewById(Consts.lvId);
        waitFor(() -> list.getAdapter().getCount() > 1 && list.getAdapter().getItem(1) != null);
        // The id of row 0 is the traveller that must survive the delete.
        String kept = ((TravellerBean) list.getAdapter().getItem(0)).getId();
        android.widget.BaseAdapter rows = (android.widget.BaseAdapter) rows(list.getAdapter());
        // Scrolled, the first row's view comes back for the second traveller.
        android.view.View row = rows.getView(0, null, list);
        // Row 0's view is passed back as the recycled view for position 1. Its delete button must
        // then act on traveller 2 and not on the traveller the view was first built for.
        rows.getView(1, row, list).findViewById(R.id.delete).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btnRight).performClick();
        waitFor(() -> "删除成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.store().list("travellers").size());
        // Only the first traveller's id may remain in the store.
        assertEquals(kept, server.store().list("travellers").get(0).getString("id"));
    }

    /**
     * A traveller of this user with id 1 and the same certificate number that the form test types.
     */
    private JSONObject traveller() {
        JSONObject traveller = new JSONObject();
        traveller.put("id", "1");
        traveller.put("uid", user.getString("uid"));
        traveller.put("firstname", "小明");
        traveller.put("lastname", "王");
        traveller.put("identity_type", "1");
        traveller.put("identity_num", "E12345678");
        return traveller;
    }

    @Test
    public void listsTheTravellers() {
        JSONObject traveller = new JSONObject();
        traveller.put("id", "1");
        traveller.put("uid", user.getString("uid"));
        traveller.put("firstname", "小明");
        traveller.put("lastname", "王");
        traveller.put("identity_type", "1");
        traveller.put("identity_num", "E12345678");
        server.store().add("travellers", traveller);
        Activity travellers = Robolectric.buildActivity(TravelListSwipActivity.class, fromPersonalInfo(R.id.tv_passenger_info)).setup().get();
        ListView list = travellers.findViewById(Consts.lvId);
        waitFor(() -> list.getAdapter().getCount() > 0 && list.getAdapter().getItem(0) != null);
        // The list's first item must carry the stored first name.
        assertEquals("小明", ((TravellerBean) list.getAdapter().getItem(0)).getFirstname());
    }

    @Test
    public void theContactShowsTheUsersAndKeepsItsChange() {
        ContactActivity contact = Robolectric.buildActivity(ContactActivity.class, fromPersonalInfo(R.id.tv_common_info)).setup().get();
        EditText name = contact.findViewById(R.id.etContactName);
        // The name field is filled from the server with the username, so the test waits for that
        // before editing.
        waitFor(() -> user.getString("username").equals(name.getText().toString()));
        name.setText("王小明");
        type(contact, R.id.etContactWeiXin, "wxm_88");
        android.widget.LinearLayout titleRight = contact.getTitleRightView();
        // The last child of the title bar's right-hand area is the save action.
        titleRight.getChildAt(titleRight.getChildCount() - 1).performClick();
        waitFor(() -> !server.store().list("contacts").isEmpty());
        assertEquals("王小明", server.store().list("contacts").get(0).getString("name"));
        // The phone is never typed, so the saved contact must take it from the user's mobile
        // number.
        assertEquals(user.getString("mobile"), server.store().list("contacts").get(0).getString("phone"));
        // A fresh contact screen is opened through the personal info page, so the WeChat value can
        // only come back from what was saved.
        contact = Robolectric.buildActivity(ContactActivity.class, fromPersonalInfo(R.id.tv_common_info)).setup().get();
        EditText weixin = contact.findViewById(R.id.etContactWeiXin);
        waitFor(() -> "wxm_88".equals(weixin.getText().toString()));
    }

    @Test
    public void aCouponAddedFromTheCouponListIsTheUsers() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CouponListActivity.start(host);
        Activity coupons = Robolectric.buildActivity(CouponListActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        coupons.findViewById(R.id.tvAddCoupon).performClick();
        CouponAddActivity add = Robolectric.buildActivity(CouponAddActivity.class, shadowOf(coupons).getNextStartedActivity()).setup().get();
        ((EditText) add.findViewById(R.id.etCouponNum)).setText("WINTER50");
        ((EditText) add.findViewById(R.id.etCouponPwd)).setText("8888");
        add.findViewById(R.id.tvCouponAdd).performClick();
        // The success toast marks the server's answer, after which the new coupon must belong to
        // this user.
        waitFor(() -> "添加成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals(user.getString("uid"), server.store().find("coupons", "code", "WINTER50").getString("uid"));
        // The main looper's clock is advanced three seconds so that delayed work posted after the
        // toast runs; the page is expected to have finished by then.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertTrue(add.isFinishing());
        // The result carries hasSuccess, so the coupon list can tell that a coupon was added.
        assertTrue(shadowOf(add).getResultIntent().getBooleanExtra("hasSuccess", false));
    }

    /** A deal's consultations as its detail page opens them, with a question written and published. */
    private ConsultationPublishActivity ask(String question) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The consultations are opened for deal 5001, the lid that the published question must
        // carry.
        ConsultationDetailActivity.start(host, "5001", "400-800-1234", 111);
        Activity consultations = Robolectric.buildActivity(ConsultationDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        consultations.findViewById(R.id.tvPublishConsultation).performClick();
        // The publish screen is started after a posted callback, so the test waits for its intent.
        waitFor(() -> shadowOf(consultations).peekNextStartedActivity() != null);
        ConsultationPublishActivity publish = Robolectric.buildActivity(ConsultationPublishActivity.class,
                shadowOf(consultations).getNextStartedActivity()).setup().get();
        ((EditText) publish.findViewById(R.id.ed_content)).setText(question);
        android.widget.LinearLayout titleRight = publish.getTitleRightView();
        // The last child of the title-right area publishes. The helper returns without waiting, so
        // callers can check either a rejection or a success.
        titleRight.getChildAt(titleRight.getChildCount() - 1).performClick();
        return publish;
    }

    @Test
    public void aQuestionAskedOnADealIsKeptAsTheUsersConsultation() {
        ConsultationPublishActivity publish = ask("请问这个行程可以带两岁的儿童吗？");
        // The success toast appears once the server has accepted the question.
        waitFor(() -> publish.getString(R.string.bbs_reply_success).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // Finishing is delayed after the toast, so one second of looper time is run before
        // checking it.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(publish.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(publish).getResultCode());
        // The newest consultation is the store's last entry; it must hold the question and deal
        // 5001.
        JSONObject asked = server.store().list("consultations").get(server.store().list("consultations").size() - 1);
        assertEquals("请问这个行程可以带两岁的儿童吗？", asked.getString("content"));
        assertEquals("5001", asked.getString("lid"));
    }

    @Test
    public void aQuestionUnderTenCharactersIsNotSent() {
        // A five-character question; the test expects questions under ten characters to be
        // rejected.
        ConsultationPublishActivity publish = ask("能带儿童吗");
        // The toast is read with no wait, so the length check runs while the publish click is
        // handled and nothing is sent.
        assertEquals(publish.getString(R.string.user_publish_content_invalid), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(server.store().list("consultations").isEmpty());
    }
}
