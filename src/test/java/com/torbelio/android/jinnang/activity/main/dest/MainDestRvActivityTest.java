package com.torbelio.android.jinnang.activity.main.dest;

import static com.torbelio.android.MainLooperWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.activity.dest.CountryDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stubs.backend.BackendServer;

/** A hot city on a country's page opens the destination page (MainDestRvActivity) on that city's guide. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class)
public class MainDestRvActivityTest {

    private BackendServer server;

    @Before
    public void setUp() {
        server = BackendServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static View shown(View page, String text) {
        page.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(12000, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 1080, 12000);
        return find(page, text);
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void countrysHotCityOpensTheCitysDestinationPage() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CountryDetailActivity.startActivity(host, "11");
        ActivityController<CountryDetailActivity> country =
                Robolectric.buildActivity(CountryDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        View page = country.get().getWindow().getDecorView();
        waitFor(() -> shown(page, "大阪") != null);
        View row = shown(page, "大阪");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();

        Intent next = shadowOf(country.get()).getNextStartedActivity();
        assertEquals(MainDestRvActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(country.get().getPackageManager().resolveActivity(next, 0));
        ActivityController<MainDestRvActivity> dest = Robolectric.buildActivity(MainDestRvActivity.class, next).setup();
        View destPage = dest.get().getWindow().getDecorView();
        waitFor(() -> shown(destPage, "玩乐攻略") != null && shown(destPage, "大阪") != null);
        dest.pause().stop().destroy();
        country.pause().stop().destroy();
    }
}
