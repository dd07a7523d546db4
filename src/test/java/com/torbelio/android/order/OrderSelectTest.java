/*
 * Follows a deal's booking from the order launcher through the type filter and the deal detail,
 * and for a rail pass the country choice, to the select sheet. It checks what the sheet prices and
 * what its intent passes to the order form. The sheet's calendar, number widgets and date dialogs
 * are driven through their views, and waitFor idles the main looper in 100 ms steps until a
 * condition holds. next follows each started screen and keeps its controller in opened, which
 * tearDown destroys newest first before the server stops.
 */
package com.torbelio.android.order;

import com.torbelio.android.ButterKnifeClicks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.order.activity.OrderDealDetailActivity;
import com.torbelio.android.order.activity.OrderToSelectActivity;
import com.torbelio.android.order.activity.OrderToSubmitActivity;
import com.torbelio.android.order.activity.OrderTypeFilterActivity;
import com.torbelio.android.order.adapter.PriceDateViewPagerAadpter;
import com.torbelio.android.order.bean.PriceDateCategory;
import com.torbelio.android.order.bean.SubmitOrderInfoVersion2;
import com.torbelio.order.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;

/** Booking a deal: from the deal's order page to the select sheet, where a product, a day and the numbers are chosen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class)
public class OrderSelectTest {

    private BackendServer server;

    @Before
    public void setUp() {
        ButterKnifeClicks.enable();
        server = BackendServer.start();
    }

    /**
     * Controllers built by next; screens built directly, like the bare caller activities, are not
     * kept.
     */
    private final java.util.List<org.robolectric.android.controller.ActivityController<?>> opened = new java.util.ArrayList<>();

    @After
    public void tearDown() {
        // the screens close, newest first, as a user leaves them: their widgets leave the event bus
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
        server.stop();
    }

    /**
     * idleFor also advances the looper's clock, so work posted with a delay runs too. The final
     * check is returned instead of asserted, and callers wrap it in assertTrue.
     */
    private static boolean waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.yield();
        }
        return done.getAsBoolean();
    }

    @SuppressWarnings("unchecked")
    private <T extends Activity> T next(Activity caller, Class<T> screen) {
        assertTrue(waitFor(() -> shadowOf(caller).peekNextStartedActivity() != null));
        // Popped so the next wait on the same caller sees only newer starts.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        org.robolectric.android.controller.ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /**
     * Finds the first ViewPager with pages, depth-first, and returns its page 0 when that page is
     * a GridView. Its adapter must be a PriceDateViewPagerAadpter, or the cast fails. A pager
     * whose page 0 is not a grid yields null, and the search goes on with the parent's next child.
     */
    private static GridView firstMonth(View view) {
        if (view instanceof androidx.viewpager.widget.ViewPager && ((androidx.viewpager.widget.ViewPager) view).getAdapter() != null
                && ((androidx.viewpager.widget.ViewPager) view).getAdapter().getCount() > 0) {
            Object page = ((PriceDateViewPagerAadpter) ((androidx.viewpager.widget.ViewPager) view).getAdapter()).getItem(0);
            return page instanceof GridView ? (GridView) page : null;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            GridView found = firstMonth(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theChosenProductDayAndNumbersGoToTheOrderForm() {
        JSONObject deal = server.store().byId("deals", "5001");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        OrderLauncher.startOrder(caller, "5001", deal.getString("title"), server.store().issueToken(server.store().find("users", "uid", "1001")));
        // The filter screen goes on to the deal detail by itself, with no tap.
        OrderTypeFilterActivity filter = next(caller, OrderTypeFilterActivity.class);
        OrderDealDetailActivity detail = next(filter, OrderDealDetailActivity.class);
        TextView book = detail.findViewById(R.id.order_type);
        assertTrue(waitFor(() -> book.getText().length() > 0));
        book.performClick();

        OrderToSelectActivity select = next(detail, OrderToSelectActivity.class);
        assertTrue(waitFor(() -> firstMonth(select.getWindow().getDecorView()) != null));
        GridView month = firstMonth(select.getWindow().getDecorView());
        // Scans the month's cells from the first for one holding a PriceDateCategory with a cid;
        // empty cells and days without a product are passed over.
        int day = 0;
        while (month.getAdapter().getItem(day) == null || ((PriceDateCategory) month.getAdapter().getItem(day)).getCid() == null) {
            day++;
        }
        PriceDateCategory chosen = (PriceDateCategory) month.getAdapter().getItem(day);
        // The cell's view comes from the adapter, so its own click listener picks the day as a tap
        // on the calendar would.
        month.getAdapter().getView(day, null, month).performClick();

        ViewGroup widgets = select.findViewById(R.id.ll_content);
        // The sheet's third widget holds the number rows in its own ll_content; row 0 is the
        // adults, as adult_num shows below.
        ViewGroup numbers = widgets.getChildAt(2).findViewById(R.id.ll_content);
        assertTrue(waitFor(() -> numbers.getChildCount() > 0));
        // The looper is idled between the two taps so the widget takes the second one.
        numbers.getChildAt(0).findViewById(R.id.flAddBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        numbers.getChildAt(0).findViewById(R.id.flAddBtn).performClick();
        TextView price = select.findViewById(R.id.tv_money);
        // Two adults at the deal's price, for example a price of 2999 gives "5998".
        String twoAdults = String.valueOf(2 * deal.getIntValue("price"));
        assertTrue(waitFor(() -> price.getText().toString().contains(twoAdults)));
        shadowOf(Looper.getMainLooper()).idle(); // a tap is taken once a frame

        select.findViewById(R.id.tvSubmitOrder).performClick();
        // The sheet starts the form straight from the tap, so the intent is read without waiting;
        // a null intent fails with the toast the sheet showed.
        Intent toSubmit = shadowOf(select).getNextStartedActivity();
        assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), toSubmit != null);
        assertEquals(OrderToSubmitActivity.class.getName(), toSubmit.getComponent().getClassName());
        // The choice arrives as a serialized SubmitOrderInfoVersion2 under submit_order_info: the
        // chosen day's cid, the total and the numbers as JSON.
        SubmitOrderInfoVersion2 info = (SubmitOrderInfoVersion2) toSubmit.getSerializableExtra("submit_order_info");
        assertEquals(chosen.getCid(), info.getCid());
        assertEquals(twoAdults, info.getPrice());
        assertEquals(2, JSON.parseObject(info.getCompon_data()).getIntValue("adult_num"));
    }

    @Test
    public void theOrderFormIsNotOpenedBeforeADayIsChosen() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens the sheet directly, without the launcher or a token.
        OrderToSelectActivity.startActivity(caller, "5001", "东京5日自由行", null);
        OrderToSelectActivity select = next(caller, OrderToSelectActivity.class);
        assertTrue(waitFor(() -> firstMonth(select.getWindow().getDecorView()) != null));
        // A submit before any day is picked must show qyorder_select_product_first and start
        // nothing.
        select.findViewById(R.id.tvSubmitOrder).performClick();
        assertEquals(select.getString(R.string.qyorder_select_product_first), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(select).getNextStartedActivity());
    }

    @Test
    public void aRailPassTakesAsManyCountriesAsItCoversToItsOrderSheet() {
        // A copy of deal 5001 made into a rail pass covering 2 of 3 countries.
        JSONObject pass = server.store().byId("deals", "5001").clone();
        pass.put("id", 5902);
        pass.put("title", "欧洲铁路通票 两国");
        pass.put("euro_country_count", "2");
        pass.put("euro_countries", JSON.parseArray("[{\"code\":\"FR\",\"name\":\"法国\"},{\"code\":\"DE\",\"name\":\"德国\"},"
                + "{\"code\":\"IT\",\"name\":\"意大利\"}]"));
        server.store().add("deals", pass);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        OrderLauncher.startOrder(caller, "5902", pass.getString("title"), server.store().issueToken(server.store().find("users", "uid", "1001")));
        OrderTypeFilterActivity filter = next(caller, OrderTypeFilterActivity.class);
        com.torbelio.android.order.activity.EuropeRailCountrySelectActivity countries =
                next(filter, com.torbelio.android.order.activity.EuropeRailCountrySelectActivity.class);
        android.widget.ListView list = countries.findViewById(R.id.lvCountry);
        assertEquals(3, list.getAdapter().getCount());
        // With one of the two needed countries checked, confirm starts no screen.
        list.setItemChecked(0, true);
        countries.findViewById(R.id.tvConfirm).performClick();
        assertEquals(null, shadowOf(countries).getNextStartedActivity());
        // A second country makes two, so confirm now opens the deal detail.
        list.setItemChecked(2, true);
        countries.findViewById(R.id.tvConfirm).performClick();

        OrderDealDetailActivity detail = next(countries, OrderDealDetailActivity.class);
        TextView book = detail.findViewById(R.id.order_type);
        assertTrue(waitFor(() -> book.getText().length() > 0));
        book.performClick();
        Intent toSelect = shadowOf(detail).getNextStartedActivity();
        assertEquals(OrderToSelectActivity.class.getName(), toSelect.getComponent().getClassName());
        // The chosen codes reach the sheet comma-joined in list order, FR then IT.
        assertEquals("FR,IT", toSelect.getStringExtra("europe_country_codes"));
    }

    /** Picks a day in the date dialog that a tap on the row opens, as its "完成" button or its date listener takes it. */
    private static void pickDay(Activity screen, int row, Calendar day) {
        shadowOf(Looper.getMainLooper()).idle(); // a tap is taken once a frame
        screen.findViewById(row).performClick();
        // The tap on the row has shown a DatePickerDialog, the latest dialog.
        android.app.DatePickerDialog dialog = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Calendar.MONTH counts from 0, as updateDate and onDateSet also do, so it passes through
        // unchanged.
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // When the screen set a date listener it is called with the day directly; otherwise the
        // positive button is clicked so the dialog's own handling takes the day.
        if (shadowOf(dialog).getOnDateSetListenerCallback() != null) {
            shadowOf(dialog).getOnDateSetListenerCallback().onDateSet(dialog.getDatePicker(),
                    day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        } else {
            dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // Dismissed and idled so the screen's updates from the new date run before the next pick.
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Today plus days in the default time zone, keeping the current time of day.
     */
    private static Calendar daysAhead(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        return day;
    }

    @Test
    public void aWifiRentalIsPricedByItsDaysAndTheyGoToTheOrderForm() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        OrderToSelectActivity.startActivity(caller, "5101", "日本随身WiFi 按天租", null);
        OrderToSelectActivity select = next(caller, OrderToSelectActivity.class);
        // The start date row and the add button are built from the deal's data, so both are waited
        // for.
        assertTrue(waitFor(() -> select.findViewById(R.id.rlStartDate) != null && select.findViewById(R.id.flAddBtn) != null));
        // One add tap gives one set, the wifi_num checked below.
        select.findViewById(R.id.flAddBtn).performClick();
        Calendar start = daysAhead(10); // taken once: a midnight passing during the test must not move it
        pickDay(select, R.id.rlStartDate, start);
        // Days 10 to 14 ahead counting both ends: 14 - 10 + 1 = 5 days.
        pickDay(select, R.id.rlEndDate, daysAhead(14));
        TextView price = select.findViewById(R.id.tv_money);
        assertTrue(price.getText().toString(), waitFor(() -> price.getText().toString().endsWith("125"))); // 5 days at 25

        select.findViewById(R.id.tvSubmitOrder).performClick();
        Intent toSubmit = shadowOf(select).getNextStartedActivity();
        assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), toSubmit != null);
        JSONObject choice = JSON.parseObject(((SubmitOrderInfoVersion2) toSubmit.getSerializableExtra("submit_order_info")).getCompon_data());
        // The start day reaches the form as yyyy-MM-dd.
        assertEquals(String.format(java.util.Locale.US, "%1$tY-%1$tm-%1$td", start), choice.getString("startdate"));
        assertEquals(1, choice.getIntValue("wifi_num"));
    }

    @Test
    public void aDayInsurancesDatesPickItsPriceUnit() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        OrderToSelectActivity.startActivity(caller, "5102", "境外旅游意外险 按天计价", null);
        OrderToSelectActivity select = next(caller, OrderToSelectActivity.class);
        assertTrue(waitFor(() -> select.findViewById(R.id.rlGetInsuranceStartDate) != null && select.findViewById(R.id.flAddBtn) != null));
        select.findViewById(R.id.flAddBtn).performClick();
        // Start 3 and end 12 days ahead: 12 - 3 + 1 = 10 days.
        pickDay(select, R.id.rlGetInsuranceStartDate, daysAhead(3));
        Calendar end = daysAhead(12); // taken once: a midnight passing during the test must not move it
        pickDay(select, R.id.rlGetInsuranceEndDate, end);
        assertEquals(String.format(java.util.Locale.US, "%1$tY-%1$tm-%1$td", end),
                ((TextView) select.findViewById(R.id.tvGetInsuranceEndDate)).getText().toString());
        // 40 for the unit's first 7 days plus 3 x 5 for days 8 to 10 gives 55.
        TextView price = select.findViewById(R.id.tv_money);
        // 10 days: the 8-30 day unit, 40 and 5 for each day from its 8th
        assertTrue(price.getText().toString(), waitFor(() -> price.getText().toString().endsWith("55")));
    }
}
