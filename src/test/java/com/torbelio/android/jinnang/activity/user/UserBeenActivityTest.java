/*
 * Opens the been-to page for user "1002" from the intent that startActivityByTA records. The test
 * finds the ExpandableListView by type and waits until two countries are loaded, with the first
 * country's cities loaded as well. Clicking a city row opens UserBeenPoiListActivity, which must
 * list two places. Picking the third category from the title's pop window must filter the list
 * down to one place. Every controller goes through open, so tearDown can pause, stop and destroy
 * them in the order they were opened.
 */
package com.torbelio.android.jinnang.activity.user;

import static com.torbelio.android.MainLooperWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rentalor.window.pop.ExListPopWindow;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.user.BeenPoi;
import com.torbelio.android.jinnang.bean.user.FootprintCity;
import com.torbelio.android.jinnang.bean.user.FootprintCountry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import stubs.backend.BackendServer;

/** Another user's been-to lists: the countries with the cities of the opened one, then a city's places by category. */
@RunWith(RobolectricTestRunner.class)
public class UserBeenActivityTest {

    private final BackendServer server = BackendServer.start();
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void tearDown() {
        // Tears the pages down in the order they were opened, from the country page to the city
        // page.
        for (ActivityController<?> page : opened) {
            page.pause().stop().destroy();
        }
        server.stop();
    }

    /**
     * Builds and sets up the activity, then records its controller so tearDown can destroy it.
     */
    private <A extends Activity> A open(Class<A> type, Intent intent) {
        ActivityController<A> page = Robolectric.buildActivity(type, intent).setup();
        opened.add(page);
        return page.get();
    }

    /**
     * Returns the first view of the given type in depth-first pre-order, counting the view passed
     * in, or null when none matches.
     */
    private static <V extends View> V find(View view, Class<V> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void countriesOpenTheirCitiesAndACityListsItsPlacesByCategory() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UserBeenActivity.startActivityByTA(host, "1002");
        UserBeenActivity countries = open(UserBeenActivity.class, shadowOf(host).getNextStartedActivity());
        ExpandableListView list = find(countries.getWindow().getDecorView(), ExpandableListView.class);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Two groups alone are not enough. The first country's status must also be SUCCESS,
        // meaning its cities are loaded, before its children are counted.
        waitFor(() -> adapter.getGroupCount() == 2 && ((FootprintCountry) adapter.getGroup(0)).getItemStatus()
                == FootprintCountry.ItemStatusEnum.SUCCESS);
        assertEquals("泰国", ((FootprintCountry) adapter.getGroup(0)).getCnname());
        assertEquals("日本", ((FootprintCountry) adapter.getGroup(1)).getCnname());
        assertEquals(1, adapter.getChildrenCount(0));
        assertEquals("曼谷", ((FootprintCity) adapter.getChild(0, 0)).getCnname());

        // Builds the child view of country 0, city 0 directly and clicks it. The click records an
        // intent for the city's places instead of starting them.
        adapter.getChildView(0, 0, true, null, list).performClick();
        Intent cityIntent = shadowOf(countries).getNextStartedActivity();
        assertEquals(UserBeenPoiListActivity.class.getName(), cityIntent.getComponent().getClassName());
        UserBeenPoiListActivity city = open(UserBeenPoiListActivity.class, cityIntent);
        ListView poiList = find(city.getWindow().getDecorView(), ListView.class);
        // The adapter may still be null when the city page opens, so the null check guards the
        // count.
        waitFor(() -> poiList.getAdapter() != null && poiList.getAdapter().getCount() == 2);
        assertEquals("大皇宫", ((BeenPoi) poiList.getAdapter().getItem(0)).getCnname());
        assertEquals("金碧辉煌，早上开门就去人少。", ((BeenPoi) poiList.getAdapter().getItem(0)).getMy_reivew());
        assertEquals("唐人街", ((BeenPoi) poiList.getAdapter().getItem(1)).getCnname());

        // The category control is taken as the last child of the title's right-side view.
        TextView category = (TextView) city.getTitleRightView().getChildAt(city.getTitleRightView().getChildCount() - 1);
        category.performClick();
        // Robolectric records the latest popup window shown, which must be the ExListPopWindow of
        // categories.
        ExListPopWindow categories = (ExListPopWindow) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListAdapter names = categories.getListView().getAdapter();
        // Picks position 2 by building and clicking its row view directly. After that, the list
        // shrinks to one place and the control shows the poilist_food string.
        names.getView(2, null, categories.getListView()).performClick();
        waitFor(() -> poiList.getAdapter().getCount() == 1);
        assertEquals("唐人街", ((BeenPoi) poiList.getAdapter().getItem(0)).getCnname());
        assertEquals(city.getString(R.string.poilist_food), category.getText().toString());
    }
}
