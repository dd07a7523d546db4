package com.torbelio.android.jinnang.activity.dest;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.main.MainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.backend.BackendServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The destinations tab of the main screen and the city, country and place pages it opens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class)
public class DestPagesTest {

    private static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static void idleUntil(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.yield();
        }
    }

    private static void collectText(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static List<String> text(View view) {
        List<String> out = new ArrayList<>();
        collectText(view, out);
        return out;
    }

    private static MainActivity openDestTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rlDest).performClick();
        return main;
    }

    /** The destinations tab shows the home city (Bangkok when none was visited) with its name and its tab. */
    @Test
    public void destTabShowsHomeCityPage() {
        MainActivity main = openDestTab();
        Fragment city = main.getSupportFragmentManager().getFragments().get(1).getChildFragmentManager()
                .findFragmentByTag("CityDetailFragment");
        idleUntil(() -> text(city.getView()).contains("玩乐攻略"));
        List<String> shown = text(city.getView());
        assertTrue(shown.toString(), shown.contains("曼谷") && shown.contains("玩乐攻略"));
    }
}
