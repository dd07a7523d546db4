/*
 * One Robolectric test fills the deal list's more-filters pop-up with departure and travel-time
 * choices and shows it below a plain view. It then taps a city and a month. It checks that the
 * choices stay in the pop-up until OK is pressed. Pressing OK then writes them into the
 * DealListParamsHelper and calls the listener set through setOnClickListener.
 */
package com.torbelio.android.lastminute.window.pop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.torbelio.android.lastminute.QyerApplication;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.bean.deal.DealCategoryAll;
import com.torbelio.android.lastminute.bean.deal.DealDeparture;
import com.torbelio.android.lastminute.bean.deal.DealTimes;
import com.torbelio.android.lastminute.httptask.DealListParamsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** The deal list's more-filters pop-up: a departure and a travel time chosen, applied only on OK. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QyerApplication.class)
public class DealMoreSelectPopWindowTest {

    @Test
    public void theChosenDepartureAndTimeReachTheListFilterOnOk() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DealListParamsHelper helper = new DealListParamsHelper();
        DealMoreSelectPopWindow pop = new DealMoreSelectPopWindow(activity, helper);
        // A one-element array lets the lambda record that the listener ran.
        boolean[] applied = {false};
        pop.setOnClickListener(v -> applied[0] = true);
        DealCategoryAll all = new DealCategoryAll();
        ArrayList<DealDeparture> departures = new ArrayList<>();
        // Each pair is a code and its label; the empty code is the "不限" (any) entry, first as in
        // the times list.
        for (String[] city : new String[][]{{"", "不限"}, {"pek", "北京"}, {"sha", "上海"}}) {
            DealDeparture d = new DealDeparture();
            d.setCity(city[0]);
            d.setCity_des(city[1]);
            departures.add(d);
        }
        all.setDeparture(departures);
        ArrayList<DealTimes> times = new ArrayList<>();
        for (String[] time : new String[][]{{"", "不限"}, {"201701", "1月"}}) {
            DealTimes t = new DealTimes();
            t.setTimes(time[0]);
            t.setDescription(time[1]);
            times.add(t);
        }
        all.setTimes_drange(times);
        // The data goes in before initSelected and before the pop-up is shown.
        pop.updateData(all);
        pop.initSelected();
        // The pop-up needs an anchor attached to a window, so a bare view becomes the activity's
        // content.
        android.view.View anchor = new android.view.View(activity);
        activity.setContentView(anchor);
        pop.showAsDropDown(anchor);

        ViewGroup cities = pop.getContentView().findViewById(R.id.depature_container);
        ViewGroup months = pop.getContentView().findViewById(R.id.times_container);
        // The container holds one child per departure: three here.
        assertEquals(3, cities.getChildCount());
        // Child 2 is "sha" and month child 1 is "201701".
        cities.getChildAt(2).performClick();
        months.getChildAt(1).performClick();
        assertTrue(cities.getChildAt(2).isSelected());
        // Before OK the helper still holds its initial empty departure, so a tap alone changes
        // nothing.
        assertEquals("", helper.getDeparture());

        // OK copies the chosen codes into the helper and calls the listener.
        pop.getContentView().findViewById(R.id.select_ok).performClick();
        assertTrue(applied[0]);
        assertEquals("sha", helper.getDeparture());
        assertEquals("201701", helper.getTimes());
    }
}
