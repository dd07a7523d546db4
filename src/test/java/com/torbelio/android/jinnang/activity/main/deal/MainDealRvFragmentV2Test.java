package com.torbelio.android.jinnang.activity.main.deal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.deal.ProductList;
import com.torbelio.android.jinnang.bean.main.IMainDealItemV2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;

/** The deals tab: its rows and its recommended products come from the server's market home. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class)
public class MainDealRvFragmentV2Test {

    private BackendServer server;

    @Before
    public void setUp() {
        server = BackendServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void theTabShowsTheMarketHomeRowsAndTheRecommendedProductsOfTheFirstTab() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MainDealRvFragmentV2 tab = MainDealRvFragmentV2.instantiate(host);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();

        RecyclerView rows = tab.getView().findViewById(R.id.mRecyclerview);
        waitFor(() -> rows.getAdapter().getItemCount() > 0);
        List<Integer> types = new ArrayList<>();
        for (Object row : ((BaseRvAdapter<?, ?>) rows.getAdapter()).getData()) {
            types.add(((IMainDealItemV2) row).getItemIType());
        }
        // Banner with the icons, the mini-program picture, the hot places, the welfare ad.
        assertEquals(java.util.Arrays.asList(1, 8, 5, 6), types);

        // One tab of products per recommendation: all, then each category.
        waitFor(() -> tab.getChildFragmentManager().getFragments().size() > 0);
        assertEquals(server.store().list("categories").size() + 1, ((androidx.viewpager.widget.ViewPager) tab.getView()
                .findViewById(R.id.viewpager)).getAdapter().getCount());
        MainDealProductFragment first = (MainDealProductFragment) tab.getChildFragmentManager().getFragments().get(0);
        waitFor(() -> first.getAdapter() != null && first.getAdapter().getData().size() > 0);
        assertEquals(server.store().list("deals").size(), first.getAdapter().getData().size());
        ProductList.Product product = (ProductList.Product) first.getAdapter().getData().get(0);
        assertEquals(server.store().list("deals").get(0).getString("title"), product.getTitle());
    }
}
