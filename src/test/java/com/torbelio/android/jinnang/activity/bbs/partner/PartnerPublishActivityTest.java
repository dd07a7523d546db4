/*
 * Publishes a partner post end to end against the stub backend and then finds it among the user's
 * posts. The test signs in, fills the publish form and picks destinations in the city picker, both
 * from its list and from a search. It hands the picker's result, and a date range built in the
 * test, back to the form through receiveResult, because activities built separately don't exchange
 * results. After sending, it checks the stored partner record, then opens the partner home and its
 * my-posts entry to see the new post listed. Screens built by open() are destroyed in tearDown.
 */
package com.torbelio.android.jinnang.activity.bbs.partner;

import static com.torbelio.android.MainLooperWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.torbelio.android.auth.bean.User;
import com.torbelio.android.auth.manager.QyerUserManager;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.adapter.hotel.HotelAutoCompleteAdapter;
import com.torbelio.android.jinnang.bean.bbs.partner.CityDetail;
import com.torbelio.android.jinnang.bean.bbs.partner.PartnerItem;
import com.torbelio.android.jinnang.manager.user.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.backend.BackendServer;

/**
 * Publishing a partner post: its destinations are picked from the server's places, listed or searched, and its
 * dates from the day picker;
 * the post reaches the server under the signed-in user and shows in the user's posts, opened from the partner home.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class)
public class PartnerPublishActivityTest {

    private BackendServer server;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() {
        signOut();
        server = BackendServer.start();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        server.stop();
        signOut();
    }

    private static void signOut() {
        QyerUserManager.getInstance(QaApplication.getContext()).logout();
        QyerUserManager.releaseInstance();
        UserManager.releaseInstance();
    }

    private static void signIn(String account, String password) {
        Map<String, String> params = QyerReqFactory.getDefaultParams();
        params.put("username", account);
        params.put("password", password);
        QyerRequest<User> login = QyerReqFactory.newPost("https://open.api.example/app/user/login", User.class, params);
        User[] user = new User[1];
        JoyHttp.getLauncher().launchRefreshOnly(login).subscribe(u -> user[0] = u);
        waitFor(() -> user[0] != null);
        QyerUserManager.getInstance(QaApplication.getContext()).setUser(user[0]);
        UserManager.releaseInstance();
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * ListView wraps its adapter in a HeaderViewListAdapter when it has headers or footers;
     * unwrapping it makes indexes and item casts refer to the data rows only.
     */
    private static ListAdapter rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    @Test
    public void postReachesTheServerAndShowsInTheUsersPosts() {
        signIn("86-13800000001", "wang2024");
        // The publish form is opened with a null intent, so it gets no extras.
        PartnerPublishActivity publish = open(PartnerPublishActivity.class, null);
        ((EditText) publish.findViewById(R.id.etTitle)).setText("春节去曼谷，找人一起拼车");
        ((EditText) publish.findViewById(R.id.etContent)).setText("二月初出发，想去大城和芭提雅");

        publish.findViewById(R.id.tv_city).performClick();
        Intent cityIntent = shadowOf(publish).getNextStartedActivityForResult().intent;
        PartnerSelectCityActivity cities = open(PartnerSelectCityActivity.class, cityIntent);
        ListView places = cities.getListView();
        // Seven places are listed before any search.
        waitFor(() -> rows(places).getCount() == 7);
        // Every row whose name matches is built with getView and clicked, and the loop continues
        // after a match, so any duplicates would all be selected.
        for (int i = 0; i < rows(places).getCount(); i++) {
            if ("曼谷".equals(((CityDetail) rows(places).getItem(i)).getCnname())) {
                rows(places).getView(i, null, places).performClick();
            }
        }
        EditText search = cities.findViewById(R.id.etInput);
        search.setText("日本");
        // Running the search action swaps the list to a HotelAutoCompleteAdapter; the wait detects
        // that swap and a single result.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> rows(places) instanceof HotelAutoCompleteAdapter && rows(places).getCount() == 1);
        rows(places).getView(0, null, places).performClick();
        ViewGroup confirm = cities.getTitleRightView();
        confirm.getChildAt(confirm.getChildCount() - 1).performClick();
        // The picker's result intent is handed to the form by hand.
        shadowOf(publish).receiveResult(cityIntent, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
        // The label joins the two picks with a comma, with the searched place first.
        assertEquals("日本,曼谷", ((TextView) publish.findViewById(R.id.tv_city)).getText().toString());

        publish.findViewById(R.id.tv_time).performClick();
        Intent dayIntent = shadowOf(publish).getNextStartedActivityForResult().intent;
        // The day picker itself is never built; its result is sent straight to the form with
        // beginDate and endDate in milliseconds.
        shadowOf(publish).receiveResult(dayIntent, Activity.RESULT_OK,
                new Intent().putExtra("beginDate", 1801584000000L).putExtra("endDate", 1802016000000L));
        ViewGroup send = publish.getTitleRightView();
        send.getChildAt(send.getChildCount() - 1).performClick();
        waitFor(publish::isFinishing);
        List<JSONObject> partners = server.store().list("partners");
        JSONObject added = partners.get(partners.size() - 1);
        assertEquals("春节去曼谷，找人一起拼车", added.getString("title"));
        assertEquals("1001", added.getString("uid"));
        // The ids come from the two picks; citys_str joins the place names with a space, while the
        // form's label used a comma.
        assertEquals("11", added.getString("country_ids"));
        assertEquals("55", added.getString("city_ids"));
        assertEquals("日本 曼谷", added.getString("citys_str"));
        // The server receives seconds: 1801584000000 / 1000 = 1801584000.
        assertEquals(1801584000L, added.getLongValue("start_time"));

        Activity forum = Robolectric.buildActivity(Activity.class).setup().get();
        PartnerMainActivity.startActivity(forum);
        PartnerMainActivity home = open(PartnerMainActivity.class, shadowOf(forum).getNextStartedActivity());
        // The my-posts entry is found by its visible text.
        withText(home.getWindow().getDecorView(), "我的结伴").performClick();
        UserPartnerActivity mine = open(UserPartnerActivity.class, shadowOf(home).getNextStartedActivity());
        // The user's post list is the fragment placed in flContainer.
        UserPartnerListFragment list = (UserPartnerListFragment) mine.getSupportFragmentManager().findFragmentById(R.id.flContainer);
        // This user has two posts, and the new one is at index 1.
        waitFor(() -> rows(list.getListView()).getCount() == 2);
        assertEquals("春节去曼谷，找人一起拼车", ((PartnerItem) rows(list.getListView()).getItem(1)).getTitle());
    }
}
