/*
 * Opens DealDetailActivity the way its callers do: DealDetailActivity.start records an intent on a
 * host activity, and the screen is built from that intent. Tests run with the application class
 * and a backend stub whose deal store they edit. Loading is asynchronous, so each test polls
 * waitFor until the order button's text or the web view shows the loaded state. It then taps,
 * reads the next started intent and builds that screen in turn where the chain goes on. Tests that
 * change a deal's data do so before the screen loads.
 */
package com.torbelio.android.lastminute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.torbelio.android.lastminute.activity.common.QyerListPhotoViewActivity;
import com.torbelio.android.lastminute.activity.deal.DealDetailActivity;
import com.torbelio.android.lastminute.activity.user.consultation.ConsultationDetailActivity;
import com.torbelio.android.lastminute.activity.webview.WebBrowserCenterActivity;
import com.torbelio.android.lastminute.utils.WebViewUrlUtil;
import com.torbelio.android.order.activity.OrderDealDetailActivity;
import com.torbelio.android.order.activity.OrderTypeFilterActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendServer;

/** A deal's page shows the server's deal, offers booking by the deal's state, and opens the links of its page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QyerApplication.class)
public class LastminuteDealDetailTest {

    /**
     * A field initializer, so a stub starts for each test instance that JUnit creates, and
     * tearDown stops it.
     */
    private final BackendServer server = BackendServer.start();

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns the outcome instead of asserting, so callers wrap it in assertTrue. Each round idles
     * the main looper and sleeps 10 ms so background replies can land before the deadline.
     */
    private static boolean waitFor(java.util.function.BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return done.getAsBoolean();
    }

    /** A deal that the app sells offers 立即抢购, which opens the order module's page of the deal. */
    @Test
    public void aDealSoldInTheAppOpensTheOrderModulesPageOfTheDeal() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DealDetailActivity.start(host, "5001", "");
        Intent intent = shadowOf(host).getNextStartedActivity();
        // Kept as a controller so the screen can be taken down at the end.
        ActivityController<DealDetailActivity> detail = Robolectric.buildActivity(DealDetailActivity.class, intent).setup();
        TextView order = detail.get().findViewById(R.id.order_type);
        // Polls until the loaded deal sets the order-now label; the click below is only meaningful
        // after that.
        assertTrue(waitFor(() -> detail.get().getString(R.string.deal_detail_order_now).equals(order.getText().toString()), 10000));
        order.performClick();
        ActivityController<OrderTypeFilterActivity> filter = Robolectric.buildActivity(OrderTypeFilterActivity.class,
                shadowOf(detail.get()).getNextStartedActivity()).setup();
        // Peeks without consuming, so the intent is still there for the getNextStartedActivity
        // call that follows.
        assertTrue(waitFor(() -> shadowOf(filter.get()).peekNextStartedActivity() != null, 10000));
        Intent module = shadowOf(filter.get()).getNextStartedActivity();
        assertEquals(OrderDealDetailActivity.class.getName(), module.getComponent().getClassName());
        // The deal id passes through the filter screen into the order module page's id extra.
        assertEquals("5001", module.getStringExtra("id"));
        ActivityController<OrderDealDetailActivity> page = Robolectric.buildActivity(OrderDealDetailActivity.class, module).setup();
        TextView book = page.get().findViewById(R.id.order_type);
        // Waits for the order module page's own load, checked by its literal label.
        assertTrue(waitFor(() -> "立即抢购".equals(book.getText().toString()), 10000));
        // Takes the three screens down newest first, so each is destroyed before the one that
        // started it.
        page.pause().stop().destroy();
        filter.pause().stop().destroy();
        detail.pause().stop().destroy();
    }

    /** A sold-out deal (5001 with stock 0) reads 已售罄, and a tap opens no order page. */
    @Test
    public void aSoldOutDealReadsSoldOutAndOpensNoOrder() throws Exception {
        // Edited before the screen loads, so the first fetch already sees zero stock.
        server.store().byId("deals", "5001").put("stock", 0);
        try {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            DealDetailActivity.start(host, "5001", "");
            ActivityController<DealDetailActivity> detail = Robolectric.buildActivity(DealDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup();
            TextView order = detail.get().findViewById(R.id.order_type);
            assertTrue(waitFor(() -> detail.get().getString(R.string.deal_detail_stock_null).equals(order.getText().toString()), 10000));
            order.performClick();
            assertEquals(null, shadowOf(detail.get()).getNextStartedActivity());
            detail.pause().stop().destroy();
        } finally {
            // Removing the key in finally puts deal 5001 back even when an assertion fails.
            server.store().byId("deals", "5001").remove("stock");
        }
    }

    /** A deal that the app does not sell (5005's data) is booked by phone: its dialog lists its supplier's number. */
    @Test
    public void aDealBookedByPhoneListsItsSuppliersNumber() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DealDetailActivity.start(host, "5005", "");
        ActivityController<DealDetailActivity> detail = Robolectric.buildActivity(DealDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        TextView order = detail.get().findViewById(R.id.order_type);
        assertTrue(waitFor(() -> detail.get().getString(R.string.deal_detail_order_byphone).equals(order.getText().toString()), 10000));
        order.performClick();
        android.view.ViewGroup rows = ShadowDialog.getLatestDialog().findViewById(R.id.llRows);
        // The first row of the dialog's row list holds the booking label and the supplier number
        // from 5005's data.
        assertEquals("预订 400-800-5678", ((TextView) rows.getChildAt(0)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        detail.pause().stop().destroy();
    }

    /** Opens deal 5001's page as its caller does, taps the link in its web page, and opens the screen that it starts. */
    private Activity tapLink(String url) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DealDetailActivity.start(host, "5001", "");
        DealDetailActivity detail = Robolectric.buildActivity(DealDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        WebView web = detail.findViewById(R.id.dealdetail_web);
        // Waits until the page has a client and a last loaded URL with no "cookie" in it; only
        // then is the link tapped through that client.
        assertTrue(waitFor(() -> shadowOf(web).getWebViewClient() != null && shadowOf(web).getLastLoadedUrl() != null
                && !shadowOf(web).getLastLoadedUrl().contains("cookie"), 10000));
        // True means the client handles the link itself by starting a screen, rather than letting
        // the web view load it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url));
        Intent next = shadowOf(detail).getNextStartedActivity();
        // Builds whatever activity class the intent names, via Class.forName and asSubclass, so
        // each link test gets back the screen it started.
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
    }

    /** The launch URL preloads the page of a deal whose detail never comes (the server has no such deal): its consultation link still opens the consultation. */
    @Test
    public void aConsultationLinkWithoutTheDealsDetailOpensTheConsultation() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DealDetailActivity.start(host, "9999", server.baseUrl() + "/lastminute/deal/9999");
        DealDetailActivity detail = Robolectric.buildActivity(DealDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        WebView web = detail.findViewById(R.id.dealdetail_web);
        // The toast is the sign that the detail request came back with nothing; the link is tapped
        // only after that.
        assertTrue(waitFor(() -> "折扣不存在".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The consultation link carries the deal's id as lid.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, WebViewUrlUtil.URL_USER_CONSULTATION_ALL + "?lid=9999"));
        assertEquals(ConsultationDetailActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPictureOnTheDealsPageOpensThePhotoViewerOnIt() throws Exception {
        String picture = "http://pic1.travelsite.example/deal/5001/a.jpg";
        Activity viewer = tapLink(picture);
        assertTrue(viewer instanceof QyerListPhotoViewActivity);
        // A single tapped picture gives the viewer a single page.
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) viewer.findViewById(R.id.photoPager)).getAdapter().getCount());
    }

    @Test
    public void aTopicLinkOnTheDealsPageOpensItInTheWebPageScreen() throws Exception {
        Activity page = tapLink("http://z.travelsite.example/zt/spring");
        assertTrue(page instanceof WebBrowserCenterActivity);
        WebView web = (WebView) ((WebBrowserCenterActivity) page).getWebView().getView();
        // The topic URL is loaded by the web screen's own web view, checked by its path.
        assertTrue(waitFor(() -> shadowOf(web).getLastLoadedUrl() != null && shadowOf(web).getLastLoadedUrl().contains("/zt/spring"), 10000));
    }

    @Test
    public void aDealNotYetOnSaleSetsAReminderThatNotifiesBeforeTheSale() throws Exception {
        // Sets the sale start, in seconds, to one hour (3600 s) from now, so the button offers the
        // early-notify label.
        server.store().byId("deals", "5005").put("app_firstpay_start_time", String.valueOf(System.currentTimeMillis() / 1000 + 3600));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DealDetailActivity.start(host, "5005", "");
        DealDetailActivity detail = Robolectric.buildActivity(DealDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        TextView order = detail.findViewById(R.id.order_type);
        assertTrue(waitFor(() -> detail.getString(R.string.deal_detail_early_notify).equals(order.getText().toString()), 10000));
        order.performClick();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) detail.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // The alarm must be more than 3000 s ahead, so against a sale 3600 s away it fires at most
        // 600 s before the sale and not at once.
        assertTrue(alarm.triggerAtTime > android.os.SystemClock.elapsedRealtime() + 3000 * 1000);
        // Fires the alarm's pending intent by hand instead of waiting for it, then idles so the
        // work it triggers runs.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        java.util.List<Notification> posted = shadowOf((NotificationManager) detail.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        // The notification's text is the deal's title from the stub.
        assertEquals(server.store().byId("deals", "5005").getString("title"), shadowOf(posted.get(0)).getContentText().toString());
        detail.finish();
    }
}
