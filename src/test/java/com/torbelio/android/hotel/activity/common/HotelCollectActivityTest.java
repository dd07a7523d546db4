/*
 * Signs a user in through the stub backend's login endpoint, opens the hotel channel, waits for
 * its collection and coupon buttons to show their counts, and follows those buttons. The
 * collection page is checked three ways: showing every collected hotel, filtered by a tapped city,
 * and after a hotel is long-pressed and deletion confirmed in the dialog. Before and after each
 * test the user managers are logged out and released, so no signed-in user carries from one test
 * to another. Waiting is done by pumping the main looper for up to five seconds.
 */
package com.torbelio.android.hotel.activity.common;

import com.torbelio.android.ButterKnifeClicks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.torbelio.android.auth.bean.User;
import com.torbelio.android.auth.manager.QyerUserManager;
import com.torbelio.android.hotel.R;
import com.torbelio.android.hotel.activity.channel.MainHotelActivity;
import com.torbelio.android.hotel.bean.HotelSubItem;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.activity.deal.coupon.CouponListActivity;
import com.torbelio.android.jinnang.manager.user.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;

/**
 * The signed-in user's collected hotels, reached from the hotel channel: all of them, then those of one city, one
 * deleted; the user's coupons, counted on the channel and opened from it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class)
public class HotelCollectActivityTest {

    private BackendServer server;

    @Before
    public void setUp() {
        ButterKnifeClicks.enable();
        // Signed-in state is cleared both here and in tearDown, so a user left by another test
        // class or a failed test cannot change the counts these tests expect.
        QyerUserManager.getInstance(QaApplication.getContext()).logout();
        QyerUserManager.releaseInstance();
        UserManager.releaseInstance();
        server = BackendServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
        QyerUserManager.getInstance(QaApplication.getContext()).logout();
        QyerUserManager.releaseInstance();
        UserManager.releaseInstance();
    }

    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Posts the credentials to the stub's login endpoint, waits for the User to come back, and
     * stores it as the signed-in user; UserManager is released after the user is set.
     */
    private static void signIn(String account, String password) {
        Map<String, String> params = QyerReqFactory.getDefaultParams();
        params.put("username", account);
        params.put("password", password);
        QyerRequest<User> login = QyerReqFactory.newPost("https://open.api.example/app/user/login", User.class, params);
        // A one-element array lets the subscriber lambda hand the user out, since a captured local
        // cannot be assigned.
        User[] user = new User[1];
        JoyHttp.getLauncher().launchRefreshOnly(login).subscribe(u -> user[0] = u);
        waitFor(() -> user[0] != null);
        QyerUserManager.getInstance(QaApplication.getContext()).setUser(user[0]);
        UserManager.releaseInstance();
    }

    /**
     * Casts every row to HotelSubItem, so it only works on lists that hold nothing but hotel rows,
     * as the collection list does here.
     */
    private static List<String> names(BaseRvAdapter<?, ?> adapter) {
        List<String> names = new ArrayList<>();
        for (Object item : adapter.getData()) {
            names.add(((HotelSubItem) item).getCn_name());
        }
        return names;
    }

    /** The signed-in user's collection, opened from the hotel channel's button that counts it. */
    private static HotelCollectActivity openCollection() {
        // The stub account used here has two collected hotels and two coupons; the button texts
        // below are built from those counts.
        signIn("86-13800000001", "wang2024");
        MainHotelActivity channel = Robolectric.buildActivity(MainHotelActivity.class).setup().get();
        TextView collection = channel.findViewById(R.id.collectionButton);
        // The count arrives after the channel's request returns, so the wait is on the button's
        // label; contentEquals compares it without turning it into a String.
        waitFor(() -> "收藏酒店 2".contentEquals(collection.getText()));
        collection.performClick();
        Intent intent = shadowOf(channel).getNextStartedActivity();
        assertEquals(HotelCollectActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(HotelCollectActivity.class, intent).setup().get();
    }

    private static BaseRvAdapter<?, ?> collected(HotelCollectActivity page) {
        // The fragment is found by tag, and the method returns only once both collected hotels are
        // loaded, so callers start from the full list.
        HotelCollectFragment fragment = (HotelCollectFragment) page.getSupportFragmentManager().findFragmentByTag("HotelCollectFragment");
        waitFor(() -> fragment.getRecyclerView().getAdapter() != null
                && ((BaseRvAdapter<?, ?>) fragment.getRecyclerView().getAdapter()).getData().size() == 2);
        return (BaseRvAdapter<?, ?>) fragment.getRecyclerView().getAdapter();
    }

    @Test
    public void collectedHotelsShowAllThenThoseOfThePickedCity() {
        HotelCollectActivity page = openCollection();
        BaseRvAdapter<?, ?> hotels = collected(page);
        assertEquals(Arrays.asList("东京新宿华盛顿酒店", "大阪难波瑞士南海酒店"), names(hotels));

        LinearLayout filter = page.findViewById(R.id.filterLayout);
        // The city list is the filter layout's second child and only exists once the cities are
        // loaded, so the wait is on the child count.
        waitFor(() -> filter.getChildCount() == 2);
        RecyclerView cities = (RecyclerView) filter.getChildAt(1);
        cities.measure(0, 0);
        cities.layout(0, 0, 1000, 100);
        assertEquals(3, cities.getAdapter().getItemCount());
        // Three entries for two collected hotels; tapping position 2, the last one, narrows the
        // list to the second hotel's city.
        cities.findViewHolderForAdapterPosition(2).itemView.performClick();
        // The same adapter is filtered in place, so the reference taken before the tap shows the
        // new rows.
        waitFor(() -> names(hotels).equals(Arrays.asList("大阪难波瑞士南海酒店")));
    }

    @Test
    public void longPressedHotelIsDeletedFromTheCollectionOnceConfirmed() {
        HotelCollectActivity page = openCollection();
        BaseRvAdapter<?, ?> hotels = collected(page);
        RecyclerView list = ((HotelCollectFragment) page.getSupportFragmentManager().findFragmentByTag("HotelCollectFragment")).getRecyclerView();
        list.measure(0, 0);
        list.layout(0, 0, 1000, 10000);
        // The first data row sits after any headers; a long press on it opens the confirmation
        // dialog, which is then taken as the latest dialog.
        list.findViewHolderForAdapterPosition(hotels.getHeaderLayoutCount()).itemView.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        // Deleting the first collected hotel leaves only the second.
        waitFor(() -> names(hotels).equals(Arrays.asList("大阪难波瑞士南海酒店")));
    }

    @Test
    public void couponButtonCountsTheUsersCouponsAndOpensThem() {
        signIn("86-13800000001", "wang2024");
        MainHotelActivity channel = Robolectric.buildActivity(MainHotelActivity.class).setup().get();
        TextView coupons = channel.findViewById(R.id.couponButton);
        // The coupon count also loads asynchronously, so the test waits for the label before
        // clicking.
        waitFor(() -> "优惠券 2".contentEquals(coupons.getText()));
        coupons.performClick();
        Intent intent = shadowOf(channel).getNextStartedActivity();
        assertEquals(CouponListActivity.class.getName(), intent.getComponent().getClassName());
    }
}
