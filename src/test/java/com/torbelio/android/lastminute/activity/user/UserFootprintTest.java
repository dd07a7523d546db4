package com.torbelio.android.lastminute.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torbelio.android.lastminute.Consts;
import com.torbelio.android.lastminute.QyerApplication;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.deal.DealDetailActivity;
import com.torbelio.android.lastminute.greendao.DealFootPrint;
import com.torbelio.android.lastminute.greendao.DealFootPrintDao;
import com.torbelio.android.lastminute.database.DealFootPrintDaoUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;

/** The deals a user has looked at, kept on the device, listed on the footprint page and cleared from it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QyerApplication.class)
public class UserFootprintTest {

    private final BackendServer server = BackendServer.start();

    @Before
    public void freshDatabase() throws Exception {
        // The footprint store keeps its database for the process; each test's application has a new one.
        dealDao().set(null, null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The footprint store's static dao field (set once its database is open). */
    private static java.lang.reflect.Field dealDao() throws NoSuchFieldException {
        java.lang.reflect.Field dao = DealFootPrintDaoUtil.class.getDeclaredField("dealDao");
        dao.setAccessible(true);
        return dao;
    }

    /** The footprint store's dao once its database is open, else null. */
    private static DealFootPrintDao storedDao() {
        try {
            return (DealFootPrintDao) dealDao().get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static boolean waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.yield();
        }
        return done.getAsBoolean();
    }

    /** The footprint page as the deal list's footprint button opens it, shown again until it lists a deal. */
    private ActivityController<UserFootprintActivity> footprints() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UserFootprintActivity.start(host);
        ActivityController<UserFootprintActivity> page = Robolectric.buildActivity(UserFootprintActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        ListView list = page.get().findViewById(Consts.lvId);
        waitFor(() -> {
            if (list.getAdapter().getCount() == 0) {
                page.pause().resume();
            }
            return list.getAdapter().getCount() > 0;
        });
        return page;
    }

    @Test
    public void aDealLookedAtIsListedFirstAndTheListIsCleared() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DealDetailActivity.start(host, "5001", "");
        DealDetailActivity detail = Robolectric.buildActivity(DealDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        TextView order = detail.findViewById(R.id.order_type);
        assertTrue(waitFor(() -> order.getText().length() > 0));
        // The page stores the deal on an io thread that opens the database first; the footprint page opened while that
        // runs would open it a second time (two helpers creating the tables, one fails), so the user opens it after.
        assertTrue(waitFor(() -> storedDao() != null && storedDao().load("5001") != null));

        UserFootprintActivity page = footprints().get();
        ListView list = page.findViewById(Consts.lvId);
        DealFootPrint first = (DealFootPrint) list.getAdapter().getItem(0);
        assertEquals("5001", first.getId());
        assertEquals(server.store().byId("deals", "5001").getString("title"), first.getTitle());

        LinearLayout titleRight = page.getTitleRightView();
        titleRight.getChildAt(titleRight.getChildCount() - 1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnRight).performClick();
        assertFalse(list.isShown());
        assertTrue(waitFor(() -> {
            final java.util.List<?>[] left = new java.util.List<?>[1];
            DealFootPrintDaoUtil.getInstance().getUserFootprint().subscribe(rows -> left[0] = rows);
            return left[0] != null && left[0].isEmpty();
        }));
    }

    /** Whether a shown text view of the page reads the text. */
    private static boolean shows(android.view.View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            if (shows(((android.view.ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aDealLookedAtAfterAnEmptyVisitIsListedWithoutTheEmptyMessage() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UserFootprintActivity.start(host);
        ActivityController<UserFootprintActivity> page = Robolectric.buildActivity(UserFootprintActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        android.view.View root = page.get().getWindow().getDecorView();
        assertTrue(waitFor(() -> shows(root, "暂无浏览历史")));

        DealDetailActivity.start(host, "5001", "");
        DealDetailActivity detail = Robolectric.buildActivity(DealDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        TextView order = detail.findViewById(R.id.order_type);
        assertTrue(waitFor(() -> order.getText().length() > 0));
        assertTrue(waitFor(() -> storedDao() != null && storedDao().load("5001") != null));

        page.pause().resume();
        ListView list = page.get().findViewById(Consts.lvId);
        assertTrue(waitFor(() -> list.getAdapter().getCount() > 0));
        assertTrue(list.isShown());
        assertFalse(shows(root, "暂无浏览历史"));
    }
}
