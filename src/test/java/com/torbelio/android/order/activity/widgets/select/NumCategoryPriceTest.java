/*
 * Builds a NumCategoryWidget on a plain activity and talks to it only through the default
 * EventBus. Tests post a ProductBuyReqCompleteEvent holding buy info and an optional discount,
 * then tap add buttons. They read the last OrderPriceEvent, which the test receives as a
 * subscriber. Registration happens after the widget is attached and is undone in tearDown,
 * together with the widget's onDestroy. Prices are compared as the strings the event carries, so
 * their format, whole or with two decimals, is part of each check.
 */
package com.torbelio.android.order.activity.widgets.select;

import com.torbelio.android.ButterKnifeClicks;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.torbelio.android.order.bean.NumCategory;
import com.torbelio.android.order.bean.OrderDiscountReportInfo;
import com.torbelio.android.order.bean.OrderProductsBuyInfo;
import com.torbelio.android.order.event.OrderPriceEvent;
import com.torbelio.android.order.event.ProductBuyReqCompleteEvent;
import com.torbelio.order.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.Arrays;

/**
 * The price of the chosen numbers on the select screen: the number rows come from the buy info, taps on their add
 * buttons price them, and the discount of the product is taken off by its rule.
 */
@RunWith(RobolectricTestRunner.class)
public class NumCategoryPriceTest {

    private Activity activity;
    private NumCategoryWidget widget;
    /**
     * The latest price event seen. Each post overwrites it, so asserts read the price after the
     * last tap.
     */
    private OrderPriceEvent lastPrice;

    @Subscribe
    public void onPrice(OrderPriceEvent event) {
        lastPrice = event;
    }

    @Before
    public void setUp() {
        ButterKnifeClicks.enable();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        widget = new NumCategoryWidget(activity);
        activity.setContentView(widget.getContentView());
        // Runs whatever is pending on the main looper after attaching, before the test posts any
        // event.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // The default bus is shared by the whole process, so a test left registered would keep
        // receiving later tests' events.
        EventBus.getDefault().unregister(this);
        widget.onDestroy();
    }

    private static NumCategory category(String key, String price) {
        // A row keyed and named by key, with no deposit, up to 10 units in steps of 1, and
        // is_pricedown set to 1.
        NumCategory category = new NumCategory();
        category.setCompon_key(key);
        category.setCompon_name(key);
        category.setPrice(price);
        category.setDeposit("0");
        category.setMax(10);
        category.setStep(1);
        category.setIs_pricedown(1);
        return category;
    }

    /** Two adults at 100 and a child at 60, under the given discount. */
    private void chooseTwoAdultsAndAChild(OrderDiscountReportInfo discount) {
        OrderProductsBuyInfo buyInfo = new OrderProductsBuyInfo();
        buyInfo.setCompon_list(Arrays.asList(category("adult", "100"), category("child", "60")));
        ProductBuyReqCompleteEvent event = new ProductBuyReqCompleteEvent();
        event.setCompon_id(1);
        event.setBuyInfo(buyInfo);
        event.setDiscountReportInfo(discount);
        EventBus.getDefault().post(event);
        ViewGroup rows = widget.getContentView().findViewById(R.id.ll_content);
        // Two adults and one child give 2 × 100 + 60 = 260 before any discount.
        tap(rows.getChildAt(0).findViewById(R.id.flAddBtn));
        tap(rows.getChildAt(0).findViewById(R.id.flAddBtn));
        tap(rows.getChildAt(1).findViewById(R.id.flAddBtn));
    }

    private static void tap(View button) {
        button.performClick();
        // a tap is taken once a frame
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private static OrderDiscountReportInfo discount(int type) {
        // One set of values serves every rule, and the type picks which one applies. As the tests
        // below show, type 1 is step price down (20 off per step of 2), type 2 is the step rebate
        // at rate 9, and type 3 is the app cut of 15 per unit.
        OrderDiscountReportInfo discount = new OrderDiscountReportInfo();
        discount.setCurrentDiscountType(type);
        discount.setStep("2");
        discount.setStepPriceDown("20");
        discount.setStepPriceRebate("9");
        discount.setAppCut("15");
        return discount;
    }

    @Test
    public void withoutDiscountThePriceIsEachUnitTimesItsNumber() {
        chooseTwoAdultsAndAChild(null);
        // 2 × 100 + 60 = 260.
        assertEquals("260", lastPrice.getPrice());
    }

    @Test
    public void stepPriceDownTakesTheSumOffEverySecondUnitByPrice() {
        // units by price: 100, 100, 60; the second of each step of 2 is 100, so 20 off once
        chooseTwoAdultsAndAChild(discount(1));
        assertEquals("240", lastPrice.getPrice());
        // The discount is reported apart from the price: 260 − 20 = 240.
        assertEquals("20", lastPrice.getDiscountPrice());
    }

    @Test
    public void stepRebateSellsEverySecondUnitAtItsRate() {
        // the second unit (100) at 9/10: 10.00 off
        chooseTwoAdultsAndAChild(discount(2));
        // The rebate result keeps two decimals: 260 − 10.00 = 250.00.
        assertEquals("250.00", lastPrice.getPrice());
    }

    @Test
    public void appCutTakesItsSumOffEveryUnit() {
        chooseTwoAdultsAndAChild(discount(3));
        // Three units at 15 off each: 260 − 3 × 15 = 215.
        assertEquals("215", lastPrice.getPrice());
    }

    /** A day whose buy info sells no category (its placeholder has no deposit) shows one row to choose a date, at 0. */
    @Test
    public void aDayWithoutCategoriesShowsThePlaceholderRow() {
        ProductBuyReqCompleteEvent event = new ProductBuyReqCompleteEvent();
        // No compon id is set, and the buy info holds no categories.
        event.setBuyInfo(new OrderProductsBuyInfo());
        EventBus.getDefault().post(event);
        assertEquals(1, ((ViewGroup) widget.getContentView().findViewById(R.id.ll_content)).getChildCount());
        // The price event arrives without any tap.
        assertEquals("0", lastPrice.getPrice());
    }

    @Test
    public void aRoomsRowWithoutARoomTypeStillPricesThePeople() {
        // A rooms row priced 0 whose beds are held by adults, with a room difference of 50.
        NumCategory rooms = category("rooms", "0");
        rooms.setHold_beds(Arrays.asList("adult"));
        rooms.setRoom_diff("50");
        OrderProductsBuyInfo buyInfo = new OrderProductsBuyInfo();
        buyInfo.setCompon_list(Arrays.asList(category("adult", "100"), rooms));
        ProductBuyReqCompleteEvent event = new ProductBuyReqCompleteEvent();
        event.setCompon_id(1);
        event.setBuyInfo(buyInfo);
        EventBus.getDefault().post(event);
        ViewGroup rows = widget.getContentView().findViewById(R.id.ll_content);
        tap(rows.getChildAt(0).findViewById(R.id.flAddBtn));
        // One adult at 100 gives 100; the rooms row, with no room type chosen, adds nothing.
        assertEquals("100", lastPrice.getPrice());
    }
}
