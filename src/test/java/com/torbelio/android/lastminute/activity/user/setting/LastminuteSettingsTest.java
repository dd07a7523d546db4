/*
 * Robolectric tests of the complaint form, the more-settings page and the pay safety page, run
 * against a stub backend. Each screen is reached the way the app reaches it. A bare host activity
 * calls the screen's static start, and the intent that start fires is used to build the screen,
 * extras included. The complaint tests check the feedback record the stub stores. The settings
 * tests check the update dialog and the cache size text. The agreement test checks the URL each
 * page's web view loads.
 */
package com.torbelio.android.lastminute.activity.user.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.torbelio.android.lastminute.QyerApplication;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.view.dialog.UpdateDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;

/** The "my" page's complaint form and more-settings page (update check, clearing the cache). */
@RunWith(RobolectricTestRunner.class)
@Config(application = QyerApplication.class)
public class LastminuteSettingsTest {

    /**
     * A fresh backend starts for each test instance, and tearDown stops it.
     */
    private final BackendServer server = BackendServer.start();

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Runs only messages already due and lets real time pass with a 10 ms sleep between rounds.
     * Work on other threads can then post back, up to a 10-second limit. The final assertion turns
     * a timeout into a failure.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The complaint form as the "my" page opens it, filled in and sent. */
    private ComplainActivity complain(String advice, String contact) {
        // The host exists only to call start and capture the intent it launches.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ComplainActivity.start(host);
        ComplainActivity form = Robolectric.buildActivity(ComplainActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ((EditText) form.findViewById(R.id.etUserAdvice)).setText(advice);
        ((EditText) form.findViewById(R.id.etUserContact)).setText(contact);
        // The send action is the last child of the title bar's right area, and clicking it submits
        // the form.
        LinearLayout titleRight = form.getTitleRightView();
        titleRight.getChildAt(titleRight.getChildCount() - 1).performClick();
        return form;
    }

    @Test
    public void aComplaintReachesTheServerWithItsContactWay() throws InterruptedException {
        // The advice is Chinese text about an order page not opening, with a phone number as the
        // contact.
        ComplainActivity form = complain("订单页打不开", "13800000001");
        waitFor(form::isFinishing);
        // The stub keeps each complaint in "feedback"; its content must hold both the advice and
        // the contact.
        String sent = server.store().list("feedback").get(0).getString("content");
        // Passing the stored text as the message shows it when the check fails.
        assertTrue(sent, sent.contains("订单页打不开") && sent.contains("13800000001"));
    }

    @Test
    public void aComplaintWithAPercentSignReachesTheServerAsTyped() throws InterruptedException {
        // The percent sign in this text must arrive unchanged in the stored content.
        ComplainActivity form = complain("优惠券只抵扣了50%，请核对", "13800000001");
        waitFor(form::isFinishing);
        String sent = server.store().list("feedback").get(0).getString("content");
        assertTrue(sent, sent.contains("优惠券只抵扣了50%，请核对"));
    }

    @Test
    public void aContactWayThatIsNeitherMailNorPhoneIsRefused() {
        // The contact here is neither a mail address nor a phone number. The assertions run right
        // after the click, so the refusal happens on the click itself, before any request.
        ComplainActivity form = complain("订单页打不开", "微信号abc");
        assertEquals(form.getString(R.string.toast_contact_way_error), ShadowToast.getTextOfLatestToast());
        assertTrue(server.store().list("feedback").isEmpty());
    }

    @Test
    public void checkingForAnUpdateOffersTheServersNewerVersion() throws InterruptedException {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MoreSettingActivity.start(host);
        Activity settings = Robolectric.buildActivity(MoreSettingActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        settings.findViewById(R.id.rlUpdateApp).performClick();
        // The update check goes to the stub backend, so the test waits for an UpdateDialog to
        // become the latest dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
    }

    @Test
    public void clearingTheCacheEmptiesItsFolderAndShowsItsNewSize() throws Exception {
        // A 4096-byte file is written into the web view cache folder before the page opens, so the
        // page starts with a size above zero.
        java.io.File cached = new java.io.File(com.torbelio.android.lastminute.utils.QlStorageUtil.getWebViewCacheDir(), "page.html");
        // The folder may not exist in a fresh test environment.
        cached.getParentFile().mkdirs();
        java.nio.file.Files.write(cached.toPath(), new byte[4096]);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MoreSettingActivity.start(host);
        Activity settings = Robolectric.buildActivity(MoreSettingActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        android.widget.TextView size = settings.findViewById(R.id.tvCacheSize);
        // The size is read during setup, so it must already reflect the file written above.
        org.junit.Assert.assertNotEquals("0KB", size.getText().toString());
        settings.findViewById(R.id.rlClearCache).performClick();
        // Clearing may finish off the main thread, so the test waits for the label to read "0KB"
        // and then checks that the file is gone and the completion toast has shown.
        waitFor(() -> "0KB".equals(size.getText().toString()));
        assertTrue(!cached.exists());
        assertEquals("清除缓存完成", ShadowToast.getTextOfLatestToast());
    }

    /** The pay safety page's two rows open the self-travel and the air ticket agreements, each loading its own page. */
    @Test
    public void thePaySafetyPageOpensEachAgreementsPage() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PaySafeActivity.start(host);
        PaySafeActivity safety = Robolectric.buildActivity(PaySafeActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        safety.findViewById(R.id.rlSelfSafe).performClick();
        SelfTravelSafeAgreementActivity self = Robolectric.buildActivity(SelfTravelSafeAgreementActivity.class,
                shadowOf(safety).getNextStartedActivity()).setup().get();
        // Each agreement page loads its URL after setup, so the test waits for a loaded URL, then
        // checks its ptype, 1018 here and 1016 for the air ticket page.
        waitFor(() -> shadowOf((android.webkit.WebView) self.getWebView().getView()).getLastLoadedUrl() != null);
        assertTrue(shadowOf((android.webkit.WebView) self.getWebView().getView()).getLastLoadedUrl().endsWith("/z/regulation?ptype=1018&source=app2"));
        safety.findViewById(R.id.rlAirTicket).performClick();
        AirTicketPaySafeActivity air = Robolectric.buildActivity(AirTicketPaySafeActivity.class,
                shadowOf(safety).getNextStartedActivity()).setup().get();
        waitFor(() -> shadowOf((android.webkit.WebView) air.getWebView().getView()).getLastLoadedUrl() != null);
        assertTrue(shadowOf((android.webkit.WebView) air.getWebView().getView()).getLastLoadedUrl().endsWith("/z/regulation?ptype=1016&source=app2"));
        self.finish();
        air.finish();
        safety.finish();
    }
}
