/*
 * Opens the deal channel screens from a bare host activity and checks what they show once the stub
 * backend has answered. A city's local page shows two coupons, and tapping the first opens the
 * coupon page with its title and dates. A country's page heads its list with the whole-country
 * title. The cruise channel shows a header row of three routes above three best sellers, and
 * tapping a best seller opens the order deal detail screen.
 */
package com.torbelio.android.jinnang.activity.deal.category;

import static com.torbelio.android.MainLooperWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.order.activity.OrderDealDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.backend.BackendServer;

/** The deal channels: a destination's local deals (a country's under its whole name) and coupons (each opens its page), and the cruise channel's routes and best sellers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class)
public class DealChannelsTest {

    /**
     * Started before and stopped after each test, so each test reads the backend's initial data.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = BackendServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Depth-first search for the first ListView under the given view, or null when there is none.
     */
    private static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = listIn(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    @Test
    public void aDestinationsCouponOpensItsPage() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DesLocalActivity.startActivityByCity(host, "102", "大阪", "");
        Activity local = Robolectric.buildActivity(DesLocalActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ViewPager coupons = local.findViewById(R.id.viewpager);
        // The coupon pager is filled after the network answer, so the wait is for an adapter with
        // exactly two pages.
        waitFor(() -> coupons.getAdapter() != null && coupons.getAdapter().getCount() == 2);
        assertEquals(View.VISIBLE, ((View) coupons.getParent()).getVisibility());
        // Laying out the pager gives it child views, so that child 0, the first coupon, can be
        // tapped.
        coupons.measure(0, 0);
        coupons.layout(0, 0, 1080, 200);
        coupons.getChildAt(0).performClick();

        Intent started = shadowOf(local).getNextStartedActivity();
        CouponsActivity coupon = Robolectric.buildActivity(CouponsActivity.class, started).setup().get();
        assertEquals("大阪周游卡立减券使用说明", ((TextView) coupon.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("2027-01-01至2027-03-31", ((TextView) coupon.findViewById(R.id.tvTime)).getText().toString());
    }

    @Test
    public void aCountrysLocalDealsAreHeadedAsTheWholeCountrys() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DesLocalActivity.startActivityByCountry(host, "11", "日本", "");
        Activity local = Robolectric.buildActivity(DesLocalActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // The title view is waited for because it is only found once the page has loaded.
        waitFor(() -> local.findViewById(R.id.tvDesName) != null);
        // The country's name is followed by the whole-country suffix rather than the city form.
        assertEquals("日本全境当地玩乐", ((TextView) local.findViewById(R.id.tvDesName)).getText().toString());
    }

    @Test
    public void cruiseChannelListsRoutesAndBestSellers() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CruiseChannelActivity.startActivity(host);
        CruiseChannelActivity cruise = Robolectric.buildActivity(CruiseChannelActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        ListView list = listIn(cruise.getWindow().getDecorView());
        // One header row plus three best-seller rows.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1 + 3);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        // The header row's third child holds the route entries, and the second of these is the
        // Southeast Asia route.
        ViewGroup routes = (ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(2);
        assertEquals(3, routes.getChildCount());
        assertEquals("东南亚航线", ((TextView) routes.getChildAt(1).findViewById(R.id.tvIcon)).getText().toString());
        // Child 1 is the first best seller, just after the header.
        View best = list.getChildAt(1);
        assertEquals("新加坡出发 东南亚4晚邮轮", ((TextView) best.findViewById(R.id.tvTitle)).getText().toString());
        best.performClick();
        Intent deal = shadowOf(cruise).getNextStartedActivity();
        assertEquals(OrderDealDetailActivity.class.getName(), deal.getComponent().getClassName());
    }
}
